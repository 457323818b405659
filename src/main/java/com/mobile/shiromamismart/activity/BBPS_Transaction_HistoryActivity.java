/*
 * Shows a list of transaction history records fetched from a server, optionally limited to a start
 * and end date. onCreate reads the stored user name, PIN and device id from the default shared
 * preferences and wires up the date pickers and buttons. It then either calls getLoadRequest or
 * shows the login dialog. getLoadRequest fills placeholders in a URL template and runs the HTTP
 * GET on a background thread. The result goes to a Handler that parses a JSON array into lastlist
 * and binds TansAdapter, whose print link passes one record to PrintActivity.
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

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.model.BBPS_Transaction_HistoryModel;
import com.mobile.shiromamismart.util.Apputils;
import com.mobile.shiromamismart.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BBPS_Transaction_HistoryActivity extends Activity {

	private ImageView backarrow;
	private Button btnClear;
	private EditText edtStartDT, edtEndDT;
	private Button btnSubmit;

	/**
	 * The pickers open on these values: today at first, then the last date chosen. Months are
	 * zero-based, as Calendar returns them.
	 */
	private int mYear1, mMonth1, mDay1, mYear2, mMonth2, mDay2;
	/**
	 * Indexed by day minus one to get a two-digit day, e.g. day 9 reads arrDay[8] = "09".
	 */
	private String[] arrDay = { "01", "02", "03", "04", "05", "06", "07", "08",
			"09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
			"20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30",
			"31" };
	/**
	 * Indexed by the zero-based month, e.g. month 2 reads arrMonth[2] = "03".
	 */
	private String[] arrMonth = { "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12" };

	private ListView ListViewlast;
	private String imeipref;

	/**
	 * Shared by the response Handler, which clears and refills it, and by TansAdapter, which reads
	 * the same list object.
	 */
	private List<BBPS_Transaction_HistoryModel> lastlist = new ArrayList<BBPS_Transaction_HistoryModel>();
	String TAG = "BBPS_Transaction_HistoryActivity";

	/**
	 * Keeps the chosen start date so the picker reopens on it, and writes it as year-MM-dd; month
	 * 2 and day 9 become "-03-09" after the year.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker picker, int year, int month,
							  int day) {
			mYear1 = year;
			mMonth1 = month;
			mDay1 = day;
			if (edtStartDT != null) {
				edtStartDT.setText(mYear1 + "-" + arrMonth[mMonth1] + "-"
						+ arrDay[mDay1 - 1]);
			}
		}
	};

	/**
	 * Works the same way for the end date. Nothing here checks that the end date comes after the
	 * start date.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker picker, int year, int month,
							  int day) {
			mYear2 = year;
			mMonth2 = month;
			mDay2 = day;
			if (edtEndDT != null) {
				edtEndDT.setText(mYear2 + "-" + arrMonth[mMonth2] + "-"
						+ arrDay[mDay2 - 1]);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbpshistory);

		backarrow = findViewById(R.id.backarrow);
		btnClear = findViewById(R.id.btnClear);
		edtStartDT = findViewById(R.id.edtStartDT);
		edtEndDT = findViewById(R.id.edtEndDT);
		btnSubmit = findViewById(R.id.btnSubmit);
		ListViewlast = findViewById(R.id.ListViewlast);

		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// With no active network only a dialog is shown; onCreate still goes on and attempts the
		// request below.
		if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
			NetworkCheck.onCreateDialog(this);
		}

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		final String userName = prefs.getString("usernamepref", "");
		final String pin = prefs.getString("passwordpref", "");
		imeipref = prefs.getString("imeipref", "");
		// A new device id is looked up only when the stored one is 4 characters or shorter; longer
		// stored values are kept as they are.
		if (imeipref.length() > 4) {

		} else {
			try {
				String deviceid;
				// Newer releases use ANDROID_ID. Older ones ask TelephonyManager, which throws
				// SecurityException without the phone permission; that case stores an empty id.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
					deviceid = Settings.Secure.getString(
							getContentResolver(), Settings.Secure.ANDROID_ID);

				} else {
					TelephonyManager telephonyManager = (TelephonyManager) this
							.getSystemService(Context.TELEPHONY_SERVICE);
					deviceid = telephonyManager.getDeviceId();
				}

				SharedPreferences prfs = PreferenceManager
						.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = prfs.edit();
				editor.putString("imeipref", deviceid);
				editor.commit();
			} catch (SecurityException e) {
				SharedPreferences prfs = PreferenceManager
						.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = prfs.edit();
				editor.putString("imeipref", "");
				editor.commit();
			}

			// Re-reads the value committed above. commit writes synchronously, so the new id is
			// visible here.
			imeipref = prefs.getString("imeipref", "");
		}
		// The dates start empty, so the first request sends empty start and end dates.
		edtStartDT.setText("");
		edtEndDT.setText("");

		// Seeds both pickers with today's date.
		final Calendar c = Calendar.getInstance();
		mYear1 = c.get(Calendar.YEAR);
		mMonth1 = c.get(Calendar.MONTH);
		mDay1 = c.get(Calendar.DAY_OF_MONTH);

		mYear2 = c.get(Calendar.YEAR);
		mMonth2 = c.get(Calendar.MONTH);
		mDay2 = c.get(Calendar.DAY_OF_MONTH);

		edtStartDT.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				DatePickerDialog dp1 = new DatePickerDialog(
						BBPS_Transaction_HistoryActivity.this,
						datePickerListener1, mYear1, mMonth1, mDay1);
				dp1.show();

			}
		});

		edtEndDT.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				DatePickerDialog dp2 = new DatePickerDialog(
						BBPS_Transaction_HistoryActivity.this,
						datePickerListener2, mYear2, mMonth2, mDay2);
				dp2.show();
			}
		});

		// Clear empties both dates and reloads, which re-runs the request with empty dates.
		btnClear.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				edtStartDT.setText("");
				edtEndDT.setText("");

				// userName and pin were captured once in onCreate, so later changes to those
				// preferences are not seen by this check. imeipref is a field and reflects the
				// value read in onCreate.
				if (userName.length() > 0 && pin.length() > 0
						&& imeipref.length() > 4) {

					getLoadRequest();
				} else {
					getLoginDialog();
				}
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (userName.length() > 0 && pin.length() > 0
						&& imeipref.length() > 4) {

					getLoadRequest();
				} else {
					getLoginDialog();
				}
			}
		});

		// Back finishes this screen and explicitly starts HomeActivity, rather than relying on the
		// back stack.
		backarrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				finish();

				Intent intent = new Intent(BBPS_Transaction_HistoryActivity.this,
						HomeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);

			}
		});

		if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4) {

			getLoadRequest();
		} else {
			getLoginDialog();
		}

	}

	/**
	 * Reads the credentials from preferences again on every call, separately from the values
	 * captured in onCreate.
	 */
	private void getLoadRequest() {

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(BBPS_Transaction_HistoryActivity.this);
		String userName = pref.getString("usernamepref", "");
		String mpin = pref.getString("passwordpref", "");
		String imei = pref.getString("imeipref", "");
		pref.getString("usrnmpref", "");
		String usrtyp = pref.getString("usrtyppref", "");
		String StartDate, EndDate;
		String historyUrl;
		// replaceAll treats its replacement as a regex replacement, where $ and \ are special.
		// URLEncoder turns those into %24 and %5C, so encoded values pass through literally. The
		// one-argument encode uses the platform default charset.
		String historyUrlForUser = Apputils.BBPS_Transaction_History_Url.replaceAll("<mob>",
						URLEncoder.encode(userName));

		StartDate = edtStartDT.getText().toString().trim();
		EndDate = edtEndDT.getText().toString().trim();
		historyUrl = historyUrlForUser.replaceAll("<pass>", URLEncoder.encode(mpin))
				.replaceAll("<imei>", URLEncoder.encode(imei))
				.replaceAll("<usrtyp>", URLEncoder.encode(usrtyp))
				.replaceAll("<stdt>", URLEncoder.encode(StartDate))
				.replaceAll("<eddt>", URLEncoder.encode(EndDate));

		// Log the URL template only, so the password is not written to the log
		Log.e(TAG, "BBPS_Transaction_History_Url   " + Apputils.BBPS_Transaction_History_Url);

		// The progress dialog cannot be cancelled; only the Handler's case 2 dismisses it.
		// params.y shifts it down a quarter of the screen height, e.g. 500 px on a 2000 px screen.
		final Dialog progressDialog = new Dialog(
				BBPS_Transaction_HistoryActivity.this,
				R.style.TransparentProgressDialogWithPngImage);
		View vLayout = LayoutInflater.from(BBPS_Transaction_HistoryActivity.this)
				.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow()
				.setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(vLayout);
		WindowManager.LayoutParams params = progressDialog.getWindow()
				.getAttributes();
		params.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog.getWindow().setAttributes(params);
		progressDialog.setCancelable(false);
		progressDialog.show();

		Thread thread = new Thread() {

			// This field initializer runs when the Thread object is built on the main thread, so
			// the Handler binds to the main looper and may touch views.
			Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					switch (msg.what) {
					case 2: {
						// Clearing first means the list shows only rows from this response.
						lastlist.clear();
						progressDialog.dismiss();
						String response = "";
						response = msg.getData().getString("text");
						response = response.trim();
						System.out.println("Response = " + response);
						// An empty response is how run signals a failed request; it shows the
						// error toast.
						if (response != null && !response.equals("")) {
							try {

								// Every element must have all twelve keys read below. getString
								// throws on a missing key, and the catch then keeps only the rows
								// added before the failing element.
								JSONArray jarr = new JSONArray(response);
								for (int i = 0; i < jarr.length(); i++) {
									JSONObject jobj = jarr.getJSONObject(i);
									BBPS_Transaction_HistoryModel historyModel = new BBPS_Transaction_HistoryModel();

									historyModel.setId(jobj.getString("Id"));
									historyModel.setServiceName(jobj
											.getString("ServiceName"));
									historyModel.setServiceType(jobj
											.getString("ServiceType"));
									historyModel.setMobileNo(jobj
											.getString("MobileNo"));
									historyModel.setStatus(jobj.getString("Status"));
									historyModel.setAmount(jobj.getString("Amount"));
									// RechargeDate is kept as the request date; getView later
									// expects it in "/Date(millis)/" form.
									historyModel.setRequestDate(jobj
											.getString("RechargeDate"));
									historyModel.setTransactionId(jobj
											.getString("TransactionId"));
									historyModel.setOpeningBal(jobj
											.getString("OpeningBal"));
									historyModel.setClosingBal(jobj
											.getString("ClosingBal"));
									historyModel.setCommission(jobj
											.getString("Commission"));
									historyModel.setSurcharge(jobj
											.getString("Surcharge"));

									lastlist.add(historyModel);
								}

							} catch (Exception e) {

							}

						} else {
							Toast.makeText(
									BBPS_Transaction_HistoryActivity.this,
									"Sorry!! Error to connect.",
									Toast.LENGTH_SHORT).show();
						}
						// A new adapter is set even after an error, so a failed load shows an
						// empty list.
						TansAdapter lstadapter = new TansAdapter(
								BBPS_Transaction_HistoryActivity.this, lastlist);
						ListViewlast.setAdapter(lstadapter);
						lstadapter.notifyDataSetChanged();
					}
						break;
					}

				}
			};

			// Always sends a message with what 2, with empty text after any exception, so the
			// progress dialog is dismissed on both success and failure.
			public void run() {
				Message msg = Message.obtain();
				msg.what = 2;
				try {
					String text = CustomHttpClient.executeHttpGet(historyUrl);

					Bundle b = new Bundle();
					b.putString("text", text);
					msg.setData(b);

				} catch (IOException e) {
					Bundle b = new Bundle();
					b.putString("text", "");
					msg.setData(b);
					e.printStackTrace();
				} catch (Exception e) {
					Bundle b = new Bundle();
					b.putString("text", "");
					msg.setData(b);
					e.printStackTrace();
				}
				grpmessageHandler2.sendMessage(msg);
			}
		};
		thread.start();

	}

	/**
	 * Holds a reference to the list passed in, which is lastlist itself rather than a copy.
	 */
	public class TansAdapter extends BaseAdapter {
		private Context context;
		private List<BBPS_Transaction_HistoryModel> lastlist1;
		private LayoutInflater inflater;

		public TansAdapter(Context mainActivity,
				List<BBPS_Transaction_HistoryModel> lastlst) {
			this.context = mainActivity;
			lastlist1 = lastlst;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public int getCount() {
			return lastlist1.size();
		}

		/**
		 * Returns the position index rather than the model object.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {

			public TextView row00;
			public TextView row11;
			public TextView textinfo;
			public TextView textprint;
			public TableRow tableRowsucfail;
			public ImageView ivcheck;

		}

		/**
		 * Inflates a row only when no recycled view exists. The ViewHolder kept in the view's tag
		 * saves repeating findViewById on reuse.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aepshistory_row,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.tableRowsucfail = convertView
						.findViewById(R.id.tableRowsucfail);
				viewHolder.row00 = convertView
						.findViewById(R.id.textdatetime);
				viewHolder.row11 = convertView
						.findViewById(R.id.textinsentive);
				viewHolder.textinfo = convertView
						.findViewById(R.id.textinfo);
				viewHolder.ivcheck = convertView
						.findViewById(R.id.ivcheck);
				viewHolder.textprint = convertView
						.findViewById(R.id.textprint);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}

			final BBPS_Transaction_HistoryModel historyModel = lastlist1.get(position);

			String date = historyModel.getRequestDate();
			String mobno = historyModel.getMobileNo();
			// MobileNo must split on "-" into at least five parts, or index 4 throws. Part 0
			// serves as both name and service name, and part 4 as the mobile number, e.g.
			// "A-b-c-d-98" gives name A and mobile 98.
			String[] mobarr = mobno.split("-");

			String name = mobarr[0];
			String serviceName = mobarr[0];
			String mobile = mobarr[4];

			viewHolder.row00.setText("" + name);
			viewHolder.row11.setText("" + historyModel.getStatus());

			// Date arrives as "/Date(millis)/"; take the millis between the brackets
			String datetime = date.substring(date.lastIndexOf("(") + 1,
				     date.lastIndexOf(")"));
			
			Log.e(TAG, "datetime  " + datetime);
			
			// Anything other than digits between the brackets throws NumberFormatException. The
			// millis are formatted in the device's default time zone.
			long millis = Long.parseLong(datetime);

			SimpleDateFormat sfd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String formattedDate = sfd.format(new Date(millis));

			// Html.fromHtml turns the font tags into styled text, so every label appears in one
			// color and the service name in another.
			viewHolder.textinfo.setText(Html.fromHtml("<font color=#0277BD>AutoNo: </font>"
					+ historyModel.getId()
					+ "</font><br>"
					+ "<font color=#0277BD>ServiceName: </font><font color=#ffdd4b39>"
					+ historyModel.getServiceName()
					+ "("
					+ serviceName
					+ ")("
					+ historyModel.getServiceType()
					+ ")</font><br>"
					+ "<font color=#0277BD>Name: </font>"
					+ name
					+ "<br>"
					+ "<font color=#0277BD>Mobile Number: </font>"
					+ mobile
					+ "<br>"
					+ "<font color=#0277BD>Amount: </font>Rs. "
					+ historyModel.getAmount()
					+ "<br>"
					+ "<font color=#0277BD>Transaction Id: </font>"
					+ historyModel.getTransactionId()
					+ "<br>"
					+ "<font color=#0277BD>RequestDate : </font>"
					+ formattedDate
					));

			// The listener is set again on every bind, so a recycled row prints its current
			// record. putExtra needs the model to be Serializable or Parcelable.
			viewHolder.textprint.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent i = new Intent(BBPS_Transaction_HistoryActivity.this,
							PrintActivity.class);
					i.putExtra("BBPS_Transaction_HistoryModel", historyModel);
					startActivity(i);

				}
			});

			String status = historyModel.getStatus();

			// These are substring checks, and FAILED is tested first, so a status containing both
			// words shows red. Any other status shows grey.
			if (status.contains("FAILED")) {
				viewHolder.row11.setTextColor(Color.parseColor("#ff0000"));
			} else if (status.contains("SUCCESS")) {
				viewHolder.row11.setTextColor(Color.parseColor("#00e500"));
			} else {
				viewHolder.row11.setTextColor(Color.parseColor("#d1d1d1"));
			}

			return convertView;
		}

	}

	/**
	 * Shown when the stored user name, PIN or device id fail the checks in onCreate. CANCEL only
	 * closes the dialog and leaves the empty history screen open.
	 */
	private void getLoginDialog() {
		final Dialog dialog = new Dialog(BBPS_Transaction_HistoryActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);

		dialog.getWindow()
				.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView title = dialog.findViewById(R.id.textViewtitle1);
		title.setText("Login !!!");
		final TextView msgtext = dialog
				.findViewById(R.id.textViewmsg1);
		msgtext.setText("You are not Login. To see Statement please Login first.");
		msgtext.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);

		Button btnCancel = dialog.findViewById(R.id.btnsmssend);
		btnCancel.setText("CANCEL");
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();

			}
		});

		Button btnLogin = dialog.findViewById(R.id.btnsmscancel);
		btnLogin.setText("LOGIN");
		// LOGIN finishes the home screen through its static contMain reference, then opens
		// LoginCheckActivity. The transition animation is applied through that same reference.
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				HomeActivity.contMain.finish();
				Intent intent = new Intent(BBPS_Transaction_HistoryActivity.this,
						LoginCheckActivity.class);
				startActivity(intent);
				HomeActivity.contMain.overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);

			}
		});

		dialog.show();
	}

	/**
	 * Behaves like the back arrow: it finishes this screen and starts HomeActivity with the same
	 * slide animation.
	 */
	public void onBackPressed() {

		finish();
		startActivity(new Intent(BBPS_Transaction_HistoryActivity.this, HomeActivity.class));
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

	}

}
