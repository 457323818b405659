/*
 * Shows a logged-in user's payout transaction history, optionally filtered by a start and end date
 * picked in two date dialogs. onCreate reads the stored credentials and device id, then calls
 * getLoadRequest when all three are usable, or getLoginDialog when they are not; the Submit and
 * Clear buttons repeat that same check. getLoadRequest sends an HTTP GET on a worker thread and
 * hands the reply to a main-thread Handler. That Handler parses the JSON array into the shared
 * lastlist, which TansAdapter renders row by row. generateReceiptPdf separately lays out a
 * one-page receipt for an AEPS record and offers it through a share intent.
 */
package com.mobile.shiromamismart.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cete.dynamicpdf.Color;
import com.cete.dynamicpdf.Document;
import com.cete.dynamicpdf.Font;
import com.cete.dynamicpdf.Page;
import com.cete.dynamicpdf.PageOrientation;
import com.cete.dynamicpdf.PageSize;
import com.cete.dynamicpdf.TextAlign;
import com.cete.dynamicpdf.pageelements.Label;
import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.model.AEPS_Transaction_HistoryModel;
import com.mobile.shiromamismart.model.Payout_Transaction_HistoryModel;
import com.mobile.shiromamismart.util.Apputils;
import com.mobile.shiromamismart.util.NetworkCheck;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Payout_HistoryActivity extends Activity {
	

	private ImageView backarrow;
	private Button btnClear, btnSubmit;
	private EditText edtStartDT, edtEndDT;
	/**
	 * Start-date fields, set to today in onCreate so the first start dialog opens on the current
	 * day; datePickerListener1 overwrites them with each pick.
	 */
	private int mYear1, mMonth1, mDay1;
	/**
	 * End-date fields, kept apart from the start date so each dialog reopens on its own last pick.
	 */
	private int mYear2, mMonth2, mDay2;

	/**
	 * Zero-padded day labels indexed by day minus one, so day 7 maps to arrDay[6], which is "07".
	 */
	private String arrDay[] = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15",
			"16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31" };

	/**
	 * Zero-padded month labels indexed by the 0-based Calendar month, so index 0 gives "01" and
	 * index 11 gives "12".
	 */
	private String arrMonth[] = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };
	private ListView ListViewlast;
	/**
	 * Device id read from preferences; values of four characters or fewer count as missing and
	 * trigger a new lookup in onCreate.
	 */
	private String imeipref;

	/**
	 * Backing list shared with TansAdapter, which keeps the same reference, so clearing or
	 * refilling it here changes what the adapter shows.
	 */
	private List<Payout_Transaction_HistoryModel> lastlist = new ArrayList<Payout_Transaction_HistoryModel>();
	String TAG = "Payout_HistoryActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payouthistory);
		
		backarrow = findViewById(R.id.backarrow);
		btnClear = findViewById(R.id.btnClear);
		edtStartDT = findViewById(R.id.edtStartDT);
		edtEndDT = findViewById(R.id.edtEndDT);
		btnSubmit = findViewById(R.id.btnSubmit);
		ListViewlast = findViewById(R.id.ListViewlast);
		
		

		// Builds a thread policy with every check turned off and installs it for the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

		// Without an active or connecting network, NetworkCheck shows its dialog, but onCreate
		// still continues and may start a request.
		if (isConnected == false) {
			NetworkCheck.onCreateDialog(Payout_HistoryActivity.this);
		}

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Payout_HistoryActivity.this);

		final String userName = sharedPreferences.getString("usernamepref", "");
		final String pin = sharedPreferences.getString("passwordpref", "");

		imeipref = sharedPreferences.getString("imeipref", "");


		// A stored id of four characters or fewer is replaced: ANDROID_ID on API levels above P,
		// the telephony device id below that.
		if (imeipref.length() <= 4) {
			String deviceId = "";
			try {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {

					deviceId = Settings.Secure.getString(getContentResolver(),
							Settings.Secure.ANDROID_ID);
				} else {
					TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					deviceId = tMgr.getDeviceId();
				}

				SharedPreferences prefsApp = PreferenceManager.getDefaultSharedPreferences(Payout_HistoryActivity.this);
				SharedPreferences.Editor editorApp = prefsApp.edit();
				editorApp.putString("imeipref", deviceId);
				editorApp.commit();

			} catch (SecurityException e) {
				SharedPreferences prefsApp = PreferenceManager.getDefaultSharedPreferences(Payout_HistoryActivity.this);
				SharedPreferences.Editor editorApp = prefsApp.edit();
				editorApp.putString("imeipref", "");
				editorApp.commit();
			}
			// Reads the id back so the field matches what was just committed, including the empty
			// fallback.
			imeipref = sharedPreferences.getString("imeipref", "");
		}

		edtStartDT.setText("");
		edtEndDT.setText("");

		final Calendar c = Calendar.getInstance();
		mYear1 = c.get(Calendar.YEAR);
		mMonth1 = c.get(Calendar.MONTH);
		mDay1 = c.get(Calendar.DAY_OF_MONTH);

		mYear2 = c.get(Calendar.YEAR);
		mMonth2 = c.get(Calendar.MONTH);
		mDay2 = c.get(Calendar.DAY_OF_MONTH);

		edtStartDT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(Payout_HistoryActivity.this, datePickerListener1, mYear1, mMonth1, mDay1).show();
			}
		});
		edtEndDT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(Payout_HistoryActivity.this, datePickerListener2, mYear2, mMonth2, mDay2).show();
			}
		});

		// Clearing both dates and reloading requests the history with empty start and end values.
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edtStartDT.setText("");
				edtEndDT.setText("");
				if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4) {
					getLoadRequest();
				} else {
					getLoginDialog();
				}
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4) {
					getLoadRequest();
				} else {
					getLoginDialog();
				}
			}
		});
		
		// Back arrow and the system back button share the same path: finish this screen and open
		// HomeActivity with a slide animation.
		backarrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(Payout_HistoryActivity.this, HomeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			}
		});

		// A load needs a non-empty username and pin plus a device id longer than four characters;
		// any failure shows the login prompt instead.
		if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4) {
			getLoadRequest();
		} else {
			getLoginDialog();
		}
	}

	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			mYear1 = selectedYear;
			mMonth1 = selectedMonth;
			mDay1 = selectedDay;

			if (edtStartDT != null) {

				// Formats the pick as year-month-day using the padding tables; for example, month
				// index 2 and day 5 give the suffix "-03-05".
				edtStartDT.setText(new StringBuilder().append(mYear1).append("-").append(arrMonth[mMonth1])
						.append("-").append(arrDay[mDay1 - 1]));
			}
		}
	};
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			mYear2 = selectedYear;
			mMonth2 = selectedMonth;
			mDay2 = selectedDay;
			if (edtEndDT != null) {
				// Same formatting as the start date, written into the end-date field.
				edtEndDT.setText(new StringBuilder().append(mYear2).append("-").append(arrMonth[mMonth2]).append("-")
						.append(arrDay[mDay2 - 1]));
			}
		}
	};

	/**
	 * Reads credentials fresh from preferences on each call rather than using the values captured
	 * in onCreate.
	 */
	private void getLoadRequest() {

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Payout_HistoryActivity.this);
		String userName = sharedPreferences.getString("usernamepref", "");
		String pin = sharedPreferences.getString("passwordpref", "");
		String imeipref = sharedPreferences.getString("imeipref", "");
		sharedPreferences.getString("usrnmpref", "");
		sharedPreferences.getString("usrtyppref", "");
		
		
		String requestUrl = Apputils.PAYOUT_Transaction_History_Url;

		// Each placeholder in the URL template is filled with a URL-encoded value; encoding turns
		// characters such as $ and backslash into percent escapes, so replaceAll treats the
		// replacement text literally.
		requestUrl = requestUrl.replaceAll("<mob>", URLEncoder.encode(userName));
		
		// Dates are taken as typed into the fields, in the year-month-day form the pickers write,
		// or empty after Clear.
		String startDT = edtStartDT.getText().toString().trim();
		String endDT = edtEndDT.getText().toString().trim();

		requestUrl = requestUrl.replaceAll("<pass>", URLEncoder.encode(pin));
		requestUrl = requestUrl.replaceAll("<imei>", URLEncoder.encode(imeipref));
		requestUrl = requestUrl.replaceAll("<stdt>", URLEncoder.encode(startDT));
		requestUrl = requestUrl.replaceAll("<eddt>", URLEncoder.encode(endDT));

		final String historyUrl = requestUrl;

		// Log the URL template only, so the password and device id never reach the log
		Log.e(TAG, "PAYOUT_Transaction_History_Url   " + Apputils.PAYOUT_Transaction_History_Url);


		// Non-cancelable spinner dialog with a transparent background, shifted down by a quarter
		// of the screen height; only the Handler below dismisses it.
		final Dialog progressDialog = new Dialog(Payout_HistoryActivity.this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater li = LayoutInflater.from(Payout_HistoryActivity.this);
		View promptsView = li.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(promptsView);
		WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
		params.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog.getWindow().setAttributes(params);
		progressDialog.setCancelable(false);
		progressDialog.show();


		Thread thread = new Thread() {

			@Override
			public void run() {
				Message mes = Message.obtain();
				// Code 2 is the only case the Handler acts on, and every path through run sends
				// it.
				mes.what = 2;
				String resp_text = "";
				try {

					resp_text = CustomHttpClient.executeHttpGet(historyUrl);

					Bundle b = new Bundle();
					b.putString("text", resp_text);
					mes.setData(b);

				} catch (IOException e) {
					Bundle b = new Bundle();
					b.putString("text", resp_text);
					mes.setData(b);
					e.printStackTrace();

				} catch (Exception e) {
					Bundle b = new Bundle();
					b.putString("text", resp_text);
					mes.setData(b);
					e.printStackTrace();

				}

				// Always posted, even after an exception, so the progress dialog is dismissed on
				// every outcome.
				grpmessageHandler2.sendMessage(mes);
			}

			// Created in a field initializer, which runs on the thread that builds this Thread
			// object, so the Handler is bound to the main looper and may touch views.
			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 2:
						// Emptied first so a failed or empty reply leaves the list empty rather
						// than showing the previous results.
						lastlist.clear();

						progressDialog.dismiss();

						String recText = msg.getData().getString("text").trim();

						System.out.println("Response = " + recText);
						if (recText != null && !recText.equals("")) {
							try {
								// Expects a top-level JSON array of payout objects; getString
								// throws on a missing key, and the empty catch then stops parsing,
								// keeping the rows added before that point.
								JSONArray response = new JSONArray(recText);

								for (int i = 0; i < response.length(); i++) {
									JSONObject jsonobject = response.getJSONObject(i);

									Payout_Transaction_HistoryModel cmodel = new Payout_Transaction_HistoryModel();
									cmodel.setAutono(jsonobject.getString("autono"));
									cmodel.setPayout_id(jsonobject.getString("payout_id"));
									cmodel.setUsername(jsonobject.getString("username"));
									cmodel.setMobileno(jsonobject.getString("mobileno"));
									cmodel.setAmount(jsonobject.getString("amount"));
									cmodel.setPayout_status(jsonobject.getString("payout_status"));
									cmodel.setAccount_name(jsonobject.getString("account_name"));
									cmodel.setAccount_no(jsonobject.getString("account_no"));
									cmodel.setBank_name(jsonobject.getString("bank_name"));
									cmodel.setBank_ifsc(jsonobject.getString("bank_ifsc"));
									cmodel.setPayment_type(jsonobject.getString("payment_type"));
									cmodel.setCreated_date(jsonobject.getString("created_date"));

									lastlist.add(cmodel);
								}
							} catch (Exception e) {

							}

						} else {
							// Shown only for an empty reply; a reply that is not valid JSON ends
							// up silently as an empty list.
							Toast.makeText(Payout_HistoryActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
						}

						// A new adapter is attached on each load, wrapping the same lastlist
						// instance.
						TansAdapter tansadapter = new TansAdapter(Payout_HistoryActivity.this, lastlist);
						ListViewlast.setAdapter(tansadapter);
						tansadapter.notifyDataSetChanged();

						break;

					default:
						break;
					}
				}
			};

		};
		thread.start();
	}

	private void getLoginDialog() {

		// Confirmation dialog built from a shared layout whose button ids are reused with new
		// labels: btnsmssend becomes CANCEL and btnsmscancel becomes LOGIN.
		final Dialog dialog = new Dialog(Payout_HistoryActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView txthdr = dialog.findViewById(R.id.textViewtitle1);
		txthdr.setText("Login !!!");

		TextView text = dialog.findViewById(R.id.textViewmsg1);
		text.setText("You are not Login. To see Statement please Login first.");
		text.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(false);

		Button btncan = dialog.findViewById(R.id.btnsmssend);
		btncan.setText("CANCEL");
		btncan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		Button btnok = dialog.findViewById(R.id.btnsmscancel);
		btnok.setText("LOGIN");
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Finishes the activity held in HomeActivity.contMain before opening
				// LoginCheckActivity, and plays the slide animation on that activity.
				HomeActivity.contMain.finish();
				Intent intent = new Intent(Payout_HistoryActivity.this, LoginCheckActivity.class);
				startActivity(intent);
				HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		dialog.show();

	}

	@Override
	public void onBackPressed() {
		finish();

		Intent intent = new Intent(Payout_HistoryActivity.this, HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		return;
	}

	/**
	 * Adapter that renders each payout record as a row with date, status and an HTML detail block.
	 */
	public class TansAdapter extends BaseAdapter {

		private Context context;
		private List<Payout_Transaction_HistoryModel> lastlist2;

		private LayoutInflater inflater;

		public TansAdapter(Context context, List<Payout_Transaction_HistoryModel> lastlist2) {
			this.context = context;
			this.lastlist2 = lastlist2;
			inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return lastlist2.size();

		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the model object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {

			public TableRow tableRowsucfail;
			public TextView row00;
			public TextView row11;
			public TextView textinfo;
			public ImageView ivcheck;
			public TextView textprint;
		}

		/**
		 * Reuses a recycled row when one is given, reading its views from the ViewHolder tag
		 * instead of searching the layout again.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.payouthistory_row, parent, false);
				holder = new ViewHolder();
				holder.tableRowsucfail = convertView.findViewById(R.id.tableRowsucfail);
				holder.row00 = convertView.findViewById(R.id.textdatetime);
				holder.row11 = convertView.findViewById(R.id.textinsentive);
				holder.textinfo = convertView.findViewById(R.id.textinfo);
				holder.ivcheck = convertView.findViewById(R.id.ivcheck);
				holder.textprint = convertView.findViewById(R.id.textprint);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Payout_Transaction_HistoryModel rowitem = lastlist2.get(position);
			
			String saledate = rowitem.getCreated_date();
			
			holder.row00.setText("" + saledate);
			 
			holder.row11.setText("" +rowitem.getPayout_status());
			// Builds the detail text as HTML, with labels in one color and the payout id in a
			// second color, then renders it with Html.fromHtml.
			holder.textinfo
					.setText(Html.fromHtml(
							 "<font color=#0277BD>AutoNo: </font>"+ rowitem.getAutono() +"</font><br>"+
							 "<font color=#0277BD>Payout Id: </font><font color=#ffdd4b39>"+ rowitem.getPayout_id()+"</font><br>"
							+ "<font color=#0277BD>User Name: </font>" + rowitem.getUsername()
							+ "<br><font color=#0277BD>Mobile No : </font>" + rowitem.getMobileno()
							+ "<br><font color=#0277BD>Amount: </font>Rs. " + rowitem.getAmount()
							+ "<br><font color=#0277BD>Account Name : </font>" + rowitem.getAccount_name() 
							+ "<br><font color=#0277BD>Bank Name : </font>" + rowitem.getBank_name() 
							+ "<br><font color=#0277BD>Bank IFSC : </font>" + rowitem.getBank_ifsc() 
							+ "<br><font color=#0277BD>Payment Type : </font>" + rowitem.getPayment_type() 
							));



			
			return convertView;
		}
	}
	/**
	 * Draws a one-page A4 portrait receipt for an AEPS record into the file at dest, then opens a
	 * share chooser for it; all errors are logged and none are thrown.
	 */
	private void generateReceiptPdf(String dest, AEPS_Transaction_HistoryModel rowitem) {
		
		try {
			String appname = getResources().getString(R.string.app_name);
			Document doc = new Document();
	        doc.setCreator(appname);
	        doc.setAuthor(appname);
	        doc.setTitle("pdf");
	        Page firstPage = new Page(PageSize.A4, PageOrientation.PORTRAIT, 30.0f);
	        
	        // Vertical offset for the next label: the title sits at 0, the subtitle at 60, the
	        // divider at 70, and the date at 90, followed by 30-point steps per field.
	        int topcurrentx = 0;
	        // Each label starts at x 0 with width 580 and height 25, aligned within that box.
	        Label label1 = new Label(appname, 0, topcurrentx, 580,25, Font.getHelveticaBold(), 30, TextAlign.CENTER, Color.a("blue"));
	        firstPage.getElements().add(label1);
	        
	        topcurrentx = topcurrentx + 60;
	        String mpsname = "AEPS Transaction Receipt";
	        Label label2 = new Label(mpsname, 0, topcurrentx, 580,25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
	        firstPage.getElements().add(label2);

	        topcurrentx = topcurrentx + 10;
	        String linedata = "--------------------------------";
	        Label label3 = new Label(linedata, 0, topcurrentx, 580,25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
	        firstPage.getElements().add(label3);

	        topcurrentx = topcurrentx + 20;
	        String datetime = rowitem.getDatetime();
	        // Removes slashes, backslashes, the word Date, parentheses and spaces, so a value
	        // written as /Date(digits)/ is reduced to its digits.
	        datetime = datetime.replace("\\", "");
			datetime = datetime.replace("/", "");
			datetime = datetime.replace("Date", "");
			datetime = datetime.replace("(", "");
			datetime = datetime.replace(")", "");
			datetime = datetime.replace(" ", "");
			datetime = datetime.trim();
			
			// Only strings longer than eight characters are parsed as epoch milliseconds; a parse
			// failure is ignored.
			if (datetime.length() > 8) {

				try {

					DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

					long longdate = Long.parseLong(datetime);
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(longdate);
					formatter.format(calendar.getTime());
				} catch (Exception e) {
				}
			} 
	        // Prints the date string exactly as stored on the record.
	        String date = "Date : " + rowitem.getDatetime();
	        Label datelabel = new Label(date, 0, topcurrentx, 580,25, Font.getHelvetica(), 14, TextAlign.LEFT);
	        firstPage.getElements().add(datelabel);

	        topcurrentx = topcurrentx + 30;
	        String mnumber = "Service Name/Number : " + rowitem.getUsername();
	        Label number = new Label(mnumber, 0, topcurrentx, 580,25, Font.getHelvetica(), 14, TextAlign.LEFT);
	        firstPage.getElements().add(number);

	        topcurrentx = topcurrentx + 30;
	        String rechargetype = "RechargeType : AEPS " ;
	        Label rechrgtype = new Label(rechargetype, 0, topcurrentx, 580,25, Font.getHelvetica(), 14, TextAlign.LEFT);
	        firstPage.getElements().add(rechrgtype);

	        topcurrentx = topcurrentx + 30;
	        String rechrgid = "Recharge Id  : " + rowitem.getAutono();
	        Label rechid = new Label(rechrgid, 0, topcurrentx, 580,25, Font.getHelvetica(), 14, TextAlign.LEFT);
	        firstPage.getElements().add(rechid);

	        topcurrentx = topcurrentx + 30;
	        String amt = "Amount : " + rowitem.getAmount();
	        Label amount = new Label(amt, 0, topcurrentx, 580,25, Font.getHelvetica(), 14, TextAlign.LEFT);
	        firstPage.getElements().add(amount);

	        topcurrentx = topcurrentx + 30;
	        String stus = "Status : " + rowitem.getStatus();
	        Label status1 = new Label(stus, 0, topcurrentx, 580,25, Font.getHelvetica(), 14, TextAlign.LEFT);
	        firstPage.getElements().add(status1);

	        topcurrentx = topcurrentx + 30;
	        // Calls trim on the request id, so a null id throws and is caught by the outer
	        // handler, and no file is drawn.
	        String refid = "Txn. Id : : " +  rowitem.getRequest_id().trim();
	        Label reference = new Label(refid, 0, topcurrentx, 580,25, Font.getHelveticaBold(), 14, TextAlign.LEFT, Color.a("blue"));
	        firstPage.getElements().add(reference);
	        
	        topcurrentx = topcurrentx + 40;
	        String custname = "Retailer Info";
	        Label label11 = new Label(custname, 0, topcurrentx, 580,25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
	        firstPage.getElements().add(label11);

	        topcurrentx = topcurrentx + 10;
	        String linecustdata = "--------------------------------";
	        Label lab13 = new Label(linecustdata, 0, topcurrentx, 580,25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
	        firstPage.getElements().add(lab13);
	        
	        topcurrentx = topcurrentx + 20;
			// The retailer name comes from the usrnmpref preference, not from the transaction
			// record.
			SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(this);
			String retlrname = prefs1.getString("usrnmpref", "");
	        String retailername = "Name : " + retlrname;
	        Label retailername1 = new Label(retailername, 0, topcurrentx, 580,25, Font.getHelvetica(), 14, TextAlign.LEFT);
	        firstPage.getElements().add(retailername1);

	        topcurrentx = topcurrentx + 30;	        
	        String panno = "PAN No : " + rowitem.getPanno();
	        Label pannum = new Label(panno, 0, topcurrentx, 580,25, Font.getHelvetica(), 14, TextAlign.LEFT);
	        firstPage.getElements().add(pannum);


	        doc.getPages().add(firstPage);

	        // Writes the finished document to dest; the share step runs only if the file then
	        // exists.
	        doc.draw(dest);
	        
	        File file = new File(dest);
	        if (file.exists()) {
				try {

					Uri u1 = null;
					// Builds a content URI through the app's FileProvider authority so the
					// receiving app can read the file.
					u1 = FileProvider.getUriForFile(Payout_HistoryActivity.this,
							"com.mobile.shiromamismart.provider", file);

					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_STREAM, u1);
					sendIntent.putExtra(Intent.EXTRA_TEXT, "");
					// Sent as a text type with the new-task flag; the empty EXTRA_TEXT adds no
					// message body.
					sendIntent.setType("text/*");
					sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(sendIntent);

				} catch (Exception e) {
					Log.e(TAG, "Exception  inn 1 " + e);
				}
			}
			
			} catch (Exception e) {
				Log.e(TAG, "Exception  inn  " + e);
				e.printStackTrace();
			} 
	       
	}

}
