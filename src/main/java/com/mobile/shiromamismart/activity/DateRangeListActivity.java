/*
 * Fetches a list on a background thread and shows it through the subclass hooks. onCreate, submit
 * and clear all call getLoadRequest. getLoadRequest checks the stored login prefs, fills the URL,
 * opens a dialog and starts a thread. The thread posts the raw reply to a Handler on the main
 * thread, which clears the shared list, fills it through parse and sets a new adapter whose
 * getView calls bind. The date fields get yyyy-MM-dd text from a date picker.
 */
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
import com.mobile.shiromamismart.util.AppUtilsCommon;
import com.mobile.shiromamismart.util.NetworkCheck;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The date-range list screen that DailyStatementActivity, LasttxnActivity and LoadBalanceRequestlistActivity
 * extend: a date range (start, end, submit,
 * clear), the login gate, the list read from a URL with <mob><pass><imei><stdt><eddt>, one row per JSON
 * object; back returns to HomeActivity. Each screen gives its title, its URL and its row.
 */
public abstract class DateRangeListActivity<T> extends Activity implements View.OnClickListener {

	/**
	 * String resource id of the title, given by the subclass.
	 */
	private final int title;
	/**
	 * The template is never changed; each request fills a fresh copy.
	 */
	private final String url;

	private EditText edtStartDT, edtEndDT;
	private ListView ListViewlast;
	/**
	 * The same list object is cleared and refilled by the handler and held by every adapter.
	 */
	private List<T> lastlist = new ArrayList<T>();

	protected DateRangeListActivity(int title, String url) {
		this.title = title;
		this.url = url;
	}

	/** One row of the list from one JSON object of the answer. */
	protected abstract T parse(JSONObject jobj) throws JSONException;

	/** Shows one row in aepshistory_row. */
	protected abstract void bind(View row, T item);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aepshistory);
		((TextView) findViewById(R.id.historytitle)).setText(title);
		edtStartDT = findViewById(R.id.edtStartDT);
		edtEndDT = findViewById(R.id.edtEndDT);
		ListViewlast = findViewById(R.id.ListViewlast);
		// One listener serves all five views; onClick tells them apart by id.
		for (int id : new int[] { R.id.backarrow, R.id.edtStartDT, R.id.edtEndDT, R.id.btnSubmit, R.id.btnClear }) {
			findViewById(id).setOnClickListener(this);
		}

		NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network this only calls NetworkCheck.onCreateDialog; the load below still
		// runs.
		if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
			NetworkCheck.onCreateDialog(this);
		}
		// The first load runs at once with empty dates, so <stdt> and <eddt> are blank.
		getLoadRequest();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backarrow) {
			onBackPressed();
		} else if (v.getId() == R.id.edtStartDT || v.getId() == R.id.edtEndDT) {
			// final so the picker callback writes into whichever field was tapped.
			final EditText edt = (EditText) v;
			Calendar mcurrentDate = Calendar.getInstance();
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// DatePicker months count from 0, hence +1; month index 2 and day 5 become
					// "-03-05".
					edt.setText(String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day));
				}
			}, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH), mcurrentDate.get(Calendar.DAY_OF_MONTH)).show();
		} else {
			// Clear empties both dates before reloading; submit reloads with the dates as they
			// stand.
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
		// A missing user or pin, or a device id of four characters or fewer, counts as not logged
		// in: the login dialog shows and no request is sent.
		if (userName.length() == 0 || pin.length() == 0 || imeipref.length() <= 4) {
			getLoginDialog();
			return;
		}
		// Dates are trimmed, then every value is URL-encoded so spaces or & cannot split the
		// query.
		final String listUrl = url.replaceAll("<mob>", URLEncoder.encode(userName))
				.replaceAll("<pass>", URLEncoder.encode(pin))
				.replaceAll("<imei>", URLEncoder.encode(imeipref))
				.replaceAll("<stdt>", URLEncoder.encode(edtStartDT.getText().toString().trim()))
				.replaceAll("<eddt>", URLEncoder.encode(edtEndDT.getText().toString().trim()));

		// Dismissed by the handler once any reply, even an empty one, arrives.
		final Dialog pdialog = AppUtilsCommon.showDialogProgressBarNew(this);

		// Created on the main thread, so handleMessage runs there and can touch views.
		final Handler grpmessageHandler2 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 2) {
					pdialog.dismiss();
					lastlist.clear();
					// The thread always sends a string, empty on failure, so this is not null.
					String recText = msg.getData().getString("text").trim();
					// An empty reply shows a toast but does not return; the JSONArray parse then
					// fails and an empty list is shown.
					if (recText.equals("")) {
						Toast.makeText(DateRangeListActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
					}
					// A failure at any object stops the loop; rows parsed before it stay.
					try {
						JSONArray jsonarray = new JSONArray(recText);
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject jobj = jsonarray.getJSONObject(i);
							lastlist.add(parse(jobj));
						}
					} catch (Exception e) {
					}
					ListViewlast.setAdapter(new TansAdapter(lastlist));
				}
			}
		};
		new Thread() {
			public void run() {
				// Stays empty if the request throws, which the handler reports as a connection
				// error.
				String resp_text = "";
				try {
					resp_text = CustomHttpClient.executeHttpGet(listUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				// 2 is the only code the handler acts on.
				msg.what = 2;
				Bundle bnd = new Bundle();
				bnd.putString("text", resp_text);
				msg.setData(bnd);
				grpmessageHandler2.sendMessage(msg);
			}
		}.start();
	}

	public class TansAdapter extends BaseAdapter {
		private List<T> lastlist2;

		public TansAdapter(List<T> list) {
			lastlist2 = list;
		}

		public int getCount() {
			return lastlist2.size();
		}

		/**
		 * Returns the position itself, not the list element.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated once and reused; textprint is hidden only at inflation.
				convertView = getLayoutInflater().inflate(R.layout.aepshistory_row, parent, false);
				convertView.findViewById(R.id.textprint).setVisibility(View.GONE);
			}
			// bind must set every field it uses, or a reused row keeps the previous item's text.
			bind(convertView, lastlist2.get(position));
			return convertView;
		}
	}

	/** A "/Date(millis)/" date as yyyy/MM/dd HH:mm:ss; any other text as it is. */
	protected static void showDate(View row, String date) {
		try {
			// Parses the digits between the last "(" and the last ")" as epoch milliseconds, so
			// "/Date(123)/" reads 123 ms. Text without both parentheses throws and is shown
			// unchanged.
			date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(Long.parseLong(date.substring(date.lastIndexOf("(") + 1, date.lastIndexOf(")")))));
		} catch (Exception e) {
		}
		((TextView) row.findViewById(R.id.textdatetime)).setText(date);
	}

	/** The status, red when FAILED and green when SUCCESS, as the history screens colour it. */
	protected static void showStatus(View row, String status) {
		TextView statusText = row.findViewById(R.id.textinsentive);
		statusText.setText(status);
		// FAILED is checked before SUCCESS, so a status containing both shows red; any other
		// status is grey.
		statusText.setTextColor(Color.parseColor(status.contains("FAILED") ? "#ff0000" : status.contains("SUCCESS") ? "#00e500" : "#d1d1d1"));
	}

	/**
	 * Renders the subclass's HTML-styled summary in the info slot.
	 */
	protected static void showInfo(View row, String html) {
		((TextView) row.findViewById(R.id.textinfo)).setText(Html.fromHtml(html));
	}

	/**
	 * The dialog cannot be cancelled by tapping outside. CANCEL only closes it and leaves the
	 * empty list screen; LOGIN goes to the login check.
	 */
	private void getLoginDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		((TextView) dialog.findViewById(R.id.textViewtitle1)).setText("Login !!!");
		((TextView) dialog.findViewById(R.id.textViewmsg1)).setText("You are not Login. To see Statement please Login first.");
		dialog.setCancelable(false);
		Button btncancel = dialog.findViewById(R.id.btnsmssend);
		btncancel.setText("CANCEL");
		btncancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button btnlogin = dialog.findViewById(R.id.btnsmscancel);
		btnlogin.setText("LOGIN");
		btnlogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// Finishes the home screen held in HomeActivity.contMain before opening
				// LoginCheckActivity, so home is not left under it.
				HomeActivity.contMain.finish();
				startActivity(new Intent(DateRangeListActivity.this, LoginCheckActivity.class));
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// Back finishes this screen and starts a new HomeActivity instead of returning to what lay
		// below.
		finish();
		startActivity(new Intent(this, HomeActivity.class));
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
