package com.mobile.shiromamismart.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.model.ModelLoadRequest;
import com.mobile.shiromamismart.util.Apputils;
import com.mobile.shiromamismart.util.NetworkCheck;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadBalanceRequestlistActivity extends Activity implements View.OnClickListener {

	private EditText edtStartDT, edtEndDT;
	private ListView ListViewlast;
	private List<ModelLoadRequest> lastlist = new ArrayList<ModelLoadRequest>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aepshistory);
		((TextView) findViewById(R.id.historytitle)).setText(R.string.reports_load_requests);
		edtStartDT = (EditText) findViewById(R.id.edtStartDT);
		edtEndDT = (EditText) findViewById(R.id.edtEndDT);
		ListViewlast = (ListView) findViewById(R.id.ListViewlast);
		for (int id : new int[] { R.id.backarrow, R.id.edtStartDT, R.id.edtEndDT, R.id.btnSubmit, R.id.btnClear }) {
			findViewById(id).setOnClickListener(this);
		}

		NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
			NetworkCheck.onCreateDialog(this);
		}
		getLoadRequest();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backarrow) {
			onBackPressed();
		} else if (v.getId() == R.id.edtStartDT || v.getId() == R.id.edtEndDT) {
			final EditText edt = (EditText) v;
			Calendar mcurrentDate = Calendar.getInstance();
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int month, int day) {
					edt.setText(String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day));
				}
			}, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH), mcurrentDate.get(Calendar.DAY_OF_MONTH)).show();
		} else {
			if (v.getId() == R.id.btnClear) {
				edtStartDT.setText("");
				edtEndDT.setText("");
			}
			getLoadRequest();
		}
	}

	private void getLoadRequest() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String userName = prefs.getString("usernamepref", "");
		String pin = prefs.getString("passwordpref", "");
		String imeipref = prefs.getString("imeipref", "");
		if (userName.length() == 0 || pin.length() == 0 || imeipref.length() <= 4) {
			getLoginDialog();
			return;
		}
		final String urllogin = new String(Apputils.LoadRequest_Url).replaceAll("<mob>", URLEncoder.encode(userName))
				.replaceAll("<pass>", URLEncoder.encode(pin))
				.replaceAll("<imei>", URLEncoder.encode(imeipref))
				.replaceAll("<stdt>", URLEncoder.encode(edtStartDT.getText().toString().trim()))
				.replaceAll("<eddt>", URLEncoder.encode(edtEndDT.getText().toString().trim()));

		final Dialog pdialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
		pdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pdialog.setContentView(R.layout.remove_border_pdialog);
		pdialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		pdialog.setCancelable(false);
		pdialog.show();

		final Handler grpmessageHandler2 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 2) {
					pdialog.dismiss();
					lastlist.clear();
					String recText = msg.getData().getString("text").trim();
					if (recText.equals("")) {
						Toast.makeText(LoadBalanceRequestlistActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
					}
					try {
						JSONArray jsonarray = new JSONArray(recText);
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject jobj = jsonarray.getJSONObject(i);
							ModelLoadRequest mlt = new ModelLoadRequest();
							mlt.setAutoNo(jobj.getString("AutoNo"));
							mlt.setPaymentMode(jobj.getString("PaymentMode"));
							mlt.setCreditType(jobj.getString("CreditType"));
							mlt.setPaymentType(jobj.getString("PaymentType"));
							mlt.setAmount(jobj.getString("Amount"));
							mlt.setStatus(jobj.getString("Status"));
							mlt.setTransId(jobj.getString("TransId"));
							mlt.setCreatedDate(jobj.getString("CreatedDate"));
							lastlist.add(mlt);
						}
					} catch (Exception e) {
					}
					ListViewlast.setAdapter(new TansAdapter(lastlist));
				}
			}
		};
		new Thread() {
			public void run() {
				String resp_text = "";
				try {
					resp_text = CustomHttpClient.executeHttpGet(urllogin);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle bnd = new Bundle();
				bnd.putString("text", resp_text);
				msg.setData(bnd);
				grpmessageHandler2.sendMessage(msg);
			}
		}.start();
	}

	public class TansAdapter extends BaseAdapter {
		private List<ModelLoadRequest> lastlist2;

		public TansAdapter(List<ModelLoadRequest> list) {
			lastlist2 = list;
		}

		public int getCount() {
			return lastlist2.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.aepshistory_row, parent, false);
				convertView.findViewById(R.id.textprint).setVisibility(View.GONE);
			}
			ModelLoadRequest mlt = lastlist2.get(position);
			// CreatedDate may arrive as "/Date(millis)/"
			String date = mlt.getCreatedDate();
			try {
				date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(Long.parseLong(date.substring(date.lastIndexOf("(") + 1, date.lastIndexOf(")")))));
			} catch (Exception e) {
			}
			((TextView) convertView.findViewById(R.id.textdatetime)).setText(date);
			TextView row11 = (TextView) convertView.findViewById(R.id.textinsentive);
			row11.setText(mlt.getStatus());
			row11.setTextColor(Color.parseColor(mlt.getStatus().contains("FAILED") ? "#ff0000" : mlt.getStatus().contains("SUCCESS") ? "#00e500" : "#d1d1d1"));
			((TextView) convertView.findViewById(R.id.textinfo)).setText(Html.fromHtml("<font color=#0277BD>AutoNo: </font>" + mlt.getAutoNo()
					+ "<br><font color=#0277BD>PaymentMode: </font><font color=#ffdd4b39>" + mlt.getPaymentMode() + "</font>"
					+ "<br><font color=#0277BD>CreditType: </font>" + mlt.getCreditType()
					+ "<br><font color=#0277BD>PaymentType: </font>" + mlt.getPaymentType()
					+ "<br><font color=#0277BD>Amount: </font>Rs. " + mlt.getAmount()
					+ "<br><font color=#0277BD>Transaction Id: </font>" + mlt.getTransId()));
			return convertView;
		}
	}

	private void getLoginDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		((TextView) dialog.findViewById(R.id.textViewtitle1)).setText("Login !!!");
		((TextView) dialog.findViewById(R.id.textViewmsg1)).setText("You are not Login. To see Statement please Login first.");
		dialog.setCancelable(false);
		Button btncancel = (Button) dialog.findViewById(R.id.btnsmssend);
		btncancel.setText("CANCEL");
		btncancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button btnlogin = (Button) dialog.findViewById(R.id.btnsmscancel);
		btnlogin.setText("LOGIN");
		btnlogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				HomeActivity.contMain.finish();
				startActivity(new Intent(LoadBalanceRequestlistActivity.this, LoginCheckActivity.class));
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(this, HomeActivity.class));
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
