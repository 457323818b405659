/*
 * Shows the signed-in user's AEPS transaction history for an optional date range, and lets each
 * row be saved and shared as a one-page PDF receipt. onCreate reads the stored credentials from
 * the default SharedPreferences, fills in a device id when the stored one is too short, and wires
 * up the date pickers and buttons. It then loads the history right away if the credentials pass,
 * or shows a login prompt if they don't. getLoadRequest fills a URL template, runs the GET on a
 * worker thread and hands the response to a main-thread Handler. That Handler parses a JSON array
 * into lastlist and binds it to the list through TansAdapter. Each row's print link calls
 * generateReceiptPdf, which draws the receipt and starts a send intent through a FileProvider URI.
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
import com.mobile.shiromamismart.util.Apputils;
import com.mobile.shiromamismart.util.NetworkCheck;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AEPS_Transaction_HistoryActivity extends Activity {


	private EditText edtStartDT, edtEndDT;
	private Button btnSubmit, btnClear;

	/**
	 * Last date picked in each picker, seeded with today in onCreate, so reopening a picker starts
	 * at the previous choice. The month values are zero-based, as Calendar and DatePicker give
	 * them.
	 */
	private int mYear1, mMonth1, mDay1, mYear2, mMonth2, mDay2;
	private  ImageView backarrow;
	private  ListView ListViewlast;
	private String imeipref;
	/**
	 * Zero-padded day strings indexed by day minus one, so day 7 gives "07".
	 */
	private  String[] arrDay = { "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18",
			"19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
			"30", "31" };

	/**
	 * Indexed by the zero-based month, so month index 2 gives "03".
	 */
	private String[] arrMonth = { "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12" };


	/**
	 * Shared by the response Handler, which clears and refills it, and by every TansAdapter, which
	 * holds this same list rather than a copy.
	 */
	private List<AEPS_Transaction_HistoryModel> lastlist = new ArrayList<>();

	String TAG="AEPS_Transaction_HistoryActivity";
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_aepshistory);

		backarrow = findViewById(R.id.backarrow);

		btnClear = findViewById(R.id.btnClear);
		edtStartDT = findViewById(R.id.edtStartDT);
		edtEndDT = findViewById(R.id.edtEndDT);
		btnSubmit = findViewById(R.id.btnSubmit);
		ListViewlast= findViewById(R.id.ListViewlast);

		// Relaxes the StrictMode thread policy for the main thread, so disk or network use there
		// is not flagged.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();


		// Only shows the no-network dialog; onCreate carries on and still attempts the load below.
		if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {

			NetworkCheck.onCreateDialog(this);
		}
		SharedPreferences loginPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		final String userName = loginPreferences.getString("usernamepref", "");
		final String pin = loginPreferences.getString("passwordpref", "");
		imeipref = loginPreferences.getString("imeipref", "");
		// A stored id of four characters or fewer counts as missing. Above Android 9 the id comes
		// from Settings.Secure.ANDROID_ID, and on older versions it comes from TelephonyManager,
		// which needs the phone-state permission.
		if (imeipref.length()<=4) {
			try {
				String deviceId;

				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
					deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				} else {
					TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
					deviceId = telephonyManager.getDeviceId();

				}

				SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
				edit.putString("imeipref", deviceId);
				edit.commit();

			} catch (SecurityException e) {

				// Without the permission an empty id is stored, so imeipref stays short and the
				// credential check sends the user to the login prompt.
				SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
				edit.putString("imeipref", "");
				edit.commit();
			}
			// Re-read after the commit so the field holds what was actually saved, including the
			// empty fallback.
			imeipref = loginPreferences.getString("imeipref", "");
		}

		// date fields
		edtStartDT.setText("");
		// Blank fields mean the request sends empty start and end values until a date is picked.
		edtEndDT.setText("");

		// Both pickers open on today's date the first time.
		final Calendar mcurrentDate = Calendar.getInstance();
		mYear1 = mcurrentDate.get(Calendar.YEAR);
		mMonth1 = mcurrentDate.get(Calendar.MONTH);
		mDay1 = mcurrentDate.get(Calendar.DAY_OF_MONTH);

		mYear2 = mcurrentDate.get(Calendar.YEAR);
		mMonth2 = mcurrentDate.get(Calendar.MONTH);
		mDay2 = mcurrentDate.get(Calendar.DAY_OF_MONTH);
		edtStartDT.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Opens at mYear1/mMonth1/mDay1, which datePickerListener1 updates after every
				// pick.
				DatePickerDialog datedialog = new DatePickerDialog(
						AEPS_Transaction_HistoryActivity.this, datePickerListener1, mYear1,
						mMonth1, mDay1);
				datedialog.show();

			}
		});

		edtEndDT.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				DatePickerDialog datedialog = new DatePickerDialog(
						AEPS_Transaction_HistoryActivity.this, datePickerListener2,
						mYear2, mMonth2, mDay2);
				datedialog.show();

			}
		});

		// Clear empties both dates and reloads at once, so the list shows the result of a request
		// with empty date values.
		btnClear.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				edtStartDT.setText("");
				edtEndDT.setText("");
				// The same credential rule is applied in three places: the user name and password
				// must be non-empty and the device id must be longer than four characters.
				if (userName.length()>0&&pin.length()>0&&imeipref.length()>4) {
					getLoadRequest();
				} else {
					getLoginDialog();
				}
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (userName.length()>0&&pin.length()>0&&imeipref.length()>4) {
					getLoadRequest();
				} else {
					getLoginDialog();
				}
			}
		});
		// Finishes this screen and starts HomeActivity with a slide animation, the same as
		// onBackPressed.
		backarrow.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				finish();
				Intent in = new Intent(AEPS_Transaction_HistoryActivity.this, HomeActivity.class);
				startActivity(in);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});


		// Initial load when the screen opens, under the same credential rule as the buttons.
		if (userName.length()>0&&pin.length()>0&&imeipref.length()>4) {
			getLoadRequest();
		} else {
			getLoginDialog();
		}
	}

	/**
	 * Writes the start date as year-month-day. For example, year Y, month index 2 and day 7 become
	 * "Y-03-07", and that text is sent as the start date.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			mYear1 = selectedYear;
			mMonth1 = selectedMonth;
			mDay1 = selectedDay;

			if (edtStartDT != null) {
				edtStartDT.setText(new StringBuilder().append(mYear1)
						.append("-").append(arrMonth[mMonth1]).append("-")
						.append(arrDay[mDay1 - 1]));
			}
		}
	};
	/**
	 * Same format as the start picker, but it writes the end date and the mYear2/mMonth2/mDay2
	 * state.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear2,
				int selectedMonth2, int selectedDay2) {

			mYear2 = selectedYear2;
			mMonth2 = selectedMonth2;
			mDay2 = selectedDay2;

			if (edtEndDT != null) {
				edtEndDT.setText(new StringBuilder().append(mYear2).append("-")
						.append(arrMonth[mMonth2]).append("-")
						.append(arrDay[mDay2 - 1]));
			}
		}
	};

	/**
	 * Reads the credentials again from preferences rather than using the onCreate locals, so the
	 * latest saved values are sent. It then replaces each angle-bracket placeholder in the URL
	 * template with its URL-encoded value.
	 */
	private void getLoadRequest() {
		SharedPreferences loginPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		final String userName = loginPreferences.getString("usernamepref", "");
		final String pin = loginPreferences.getString("passwordpref", "");
		final String imeipref = loginPreferences.getString("imeipref", "");
		loginPreferences.getString("usrnmpref", "");
		final String usrtyp = loginPreferences.getString("usrtyppref", "");

		String historyUrl = Apputils.AEPS_Transaction_History_Url;
		// URLEncoder output never contains '$' or '\', so replaceAll's replacement syntax leaves
		// the encoded values unchanged.
		historyUrl = historyUrl.replaceAll("<mob>", URLEncoder.encode(userName));
		final String start_date=edtStartDT.getText().toString().trim();
		final String end_date=edtEndDT .getText().toString().trim();
		historyUrl = historyUrl.replaceAll("<pass>", URLEncoder.encode(pin));
		historyUrl = historyUrl.replaceAll("<imei>", URLEncoder.encode(imeipref));
		historyUrl = historyUrl.replaceAll("<usrtyp>",URLEncoder.encode(usrtyp));
	 	historyUrl = historyUrl.replaceAll("<stdt>",URLEncoder.encode(start_date));
		historyUrl = historyUrl.replaceAll("<eddt>",URLEncoder.encode(end_date));
		// the password is masked before the URL is logged
		String encodedPin = URLEncoder.encode(pin);
		// The length check matters because replace("") on an empty password would insert "****"
		// between every character of the URL.
		Log.e(TAG,"AEPS_Transaction_History_Url   "+(encodedPin.length() > 0 ? historyUrl.replace(encodedPin, "****") : historyUrl));
		final String urlFinal = historyUrl;
		// A borderless, non-cancellable progress dialog that blocks input until the Handler
		// dismisses it.
		final Dialog pdialog = new Dialog(this,  R.style.TransparentProgressDialogWithPngImage);
		View vew=LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
		pdialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		pdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pdialog.setContentView(vew);
		WindowManager.LayoutParams params = pdialog.getWindow().getAttributes();
		// Pushes the dialog a quarter of the screen height below centre; on a 2000-pixel-high
		// screen y becomes 500.
		params.y = this.getResources().getDisplayMetrics().heightPixels / 4;
		pdialog.getWindow().setAttributes(params);
		pdialog.setCancelable(false);
		pdialog.show();
		// Runs the GET off the main thread. A message with what == 2 is sent even if the call
		// throws, with empty text in that case, so the Handler always runs and always dismisses
		// the dialog.
		Thread historyThread = new Thread()
		{
			public void run() {
				String resp_text = "";
				Message msg = Message.obtain();
				msg.what = 2;
				try {
					resp_text = CustomHttpClient.executeHttpGet(urlFinal);

					Bundle bnd = new Bundle();
					bnd.putString("text", resp_text);
					msg.setData(bnd);
				} catch (IOException e1) {
					Bundle bnd = new Bundle();
					bnd.putString("text", resp_text);
					msg.setData(bnd);
					e1.printStackTrace();
				} catch (Exception e) {
					Bundle bnd = new Bundle();
					bnd.putString("text", resp_text);
					msg.setData(bnd);

					e.printStackTrace();
				}
				grpmessageHandler2.sendMessage(msg);
			}

			// This field is initialized while the Thread object is built inside getLoadRequest on
			// the UI thread. The Handler therefore binds to the main looper, and handleMessage may
			// touch views.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						// Clearing first means an empty or unparseable response leaves an empty
						// list instead of the previous rows.
						lastlist.clear();

						pdialog.dismiss();
						Bundle bundle = msg.getData();
						String recText = bundle.getString("text");
						recText = recText.trim();
						System.out.println("Response = " + recText);
						// An empty body, which is also what a failed request produces, shows a
						// toast. The empty list is still bound below, so the old rows disappear.
						if (recText != null && !recText.equals("")) {
							try {

								// Expects a top-level array of objects with nine string keys.
								// getString throws on a missing key, which stops parsing at that
								// item while keeping the items already added.
								JSONArray jsonarray = new JSONArray(recText);
								for (int i = 0; i < jsonarray.length(); i++) {
									JSONObject jsonobject = jsonarray.getJSONObject(i);

									AEPS_Transaction_HistoryModel cmodel=new AEPS_Transaction_HistoryModel();
									cmodel.setAutono(jsonobject.getString("autono"));
									cmodel.setUsername(jsonobject.getString("username"));
									cmodel.setRequest_id(jsonobject.getString("request_id"));
									cmodel.setStatus(jsonobject.getString("status"));
									cmodel.setAmount(jsonobject.getString("amount"));
									cmodel.setPanno(jsonobject.getString("panno"));
									cmodel.setMode(jsonobject.getString("mode"));
									cmodel.setSub_type(jsonobject.getString("sub_type"));
									cmodel.setDatetime(jsonobject.getString("datetime"));

									lastlist.add(cmodel);

								}


							} catch (Exception e) {

							}
						} else {
							Toast.makeText(AEPS_Transaction_HistoryActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();

						}
						// A new adapter is made on each response but wraps the same lastlist
						// instance.
						TansAdapter myadapter=new TansAdapter(AEPS_Transaction_HistoryActivity.this,lastlist);
						ListViewlast.setAdapter(myadapter);
						myadapter.notifyDataSetChanged();
					}
				}
			};
		};
		historyThread.start();
	}



	/**
	 * Binds each history record to an aepshistory_row view, showing the time, a colour-coded
	 * status, an HTML detail block and a print link.
	 */
	public class TansAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<AEPS_Transaction_HistoryModel> lastlist2;


		/**
		 * Stores the caller's list by reference, so later changes to lastlist show up after
		 * notifyDataSetChanged.
		 */
		public TansAdapter(Context applicationContext, List<AEPS_Transaction_HistoryModel> list) {

			context = applicationContext;
			lastlist2=list;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return lastlist2.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View converView, ViewGroup viewGroup) {
			ViewHolder holder;
			// Inflates and caches the row's child views in a ViewHolder only when no recycled view
			// is passed in. Recycled views reuse the holder stored in their tag.
			if (converView == null) {
				converView = inflater.inflate(R.layout.aepshistory_row, viewGroup, false);
				holder = new ViewHolder();
				holder.tableRowsucfail = converView.findViewById(R.id.tableRowsucfail);
				holder.row00 = converView.findViewById(R.id.textdatetime);
				holder.row11 = converView.findViewById(R.id.textinsentive);
				holder.textinfo = converView.findViewById(R.id.textinfo);
				holder.ivcheck = converView.findViewById(R.id.ivcheck);
				holder.textprint = converView.findViewById(R.id.textprint);
				converView.setTag(holder);
			} else {
				holder = (ViewHolder) converView.getTag();
			}


			final AEPS_Transaction_HistoryModel cmodel = lastlist2.get(position);
			String datetime=cmodel.getDatetime();


			holder.row00.setText("" + (datetime));
			holder.row11.setText("" + cmodel.getStatus());
			// Model values are inserted into the HTML as received, and each label is coloured by
			// its font tag.
			holder.textinfo.setText(Html.fromHtml("<font color=#0277BD>AutoNo: </font>"+cmodel.getAutono()+"</font><br><font color=#0277BD>PaymentMode: </font><font color=#ffdd4b39>"+cmodel.getMode()+"</font><br><font color=#0277BD>PAN NO: </font>"+cmodel.getPanno()+"<br><font color=#0277BD>PaymentType: </font>"+cmodel.getSub_type()+"<br><font color=#0277BD>Amount: </font>Rs. " + cmodel.getAmount() + "<br><font color=#0277BD>Request Id: </font>"+cmodel.getRequest_id()+ "<br><font color=#0277BD>Username : </font>" + cmodel.getUsername()));

			// The match is a case-sensitive substring test, and "FAILED" is checked first. So "TXN
			// SUCCESS" turns green, a status containing both words turns red, and anything else
			// turns grey. Every branch sets a colour, so a recycled row never keeps its old
			// colour.
			String status=cmodel.getStatus();
			if (status.contains("FAILED")){

				holder.row11.setTextColor(android.graphics.Color.parseColor("#ff0000"));
			}
			else if (status.contains("SUCCESS")){

				holder.row11.setTextColor(android.graphics.Color.parseColor("#00e500"));
			}else {
				holder.row11.setTextColor(android.graphics.Color.parseColor("#d1d1d1"));
			}
			// Rebound on every getView so the listener captures this position's model and not the
			// one from a recycled row.
			holder.textprint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The file name joins "DMR", the request id and a ddMMyyyy_hhmmss stamp, so
					// request id 55 gives DMR55_ followed by the stamp and ".pdf". The hour is on
					// a 12-hour clock.
					String timestamp = new SimpleDateFormat("ddMMyyyy_hhmmss").format(new Date());
					String RImagename = "DMR" + cmodel.getRequest_id() + "_" + timestamp + ".pdf";
					String streenpath = String.valueOf(getExternalFilesDir(null));
					File mydir = new File(streenpath + "/ShiromaniSmart");
					// mkdir creates only one level, so the parent folder is made before
					// ReceiptFolder. A false result for an existing folder is ignored.
					mydir.mkdir();
					String streenpath2 = String.valueOf(getExternalFilesDir(null)) + "/ShiromaniSmart";
					File mydir2 = new File(streenpath2 + "/ReceiptFolder");
					mydir2.mkdir();

					try {

						// Receipts go under the app-specific external files directory, so no
						// storage permission is requested here.
						generateReceiptPdf(streenpath2 + "/ReceiptFolder/" + RImagename, cmodel);

					} catch (Exception io) {

						Log.e(TAG, "Exception  " +io);
						io.printStackTrace();
					}

				}
			});

			return converView;
		}


		/**
		 * Caches the row's child views so getView avoids repeated findViewById calls.
		 */
		public class ViewHolder {
			public TableRow tableRowsucfail;
			public TextView row00, row11, textinfo, textprint;
			public ImageView ivcheck;



		}

	}
	/**
	 * Shows a non-cancellable prompt, so the user must press one of its two buttons. The button
	 * with id btnsmssend is relabelled CANCEL and btnsmscancel is relabelled LOGIN.
	 */
	private void getLoginDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView textViewtitle = dialog.findViewById(R.id.textViewtitle1);
		textViewtitle.setText("Login !!!");
		TextView textViewmsg = dialog.findViewById(R.id.textViewmsg1);

		textViewmsg.setText("You are not Login. To see Statement please Login first.");
		textViewmsg.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);

		Button btnCancel = dialog.findViewById(R.id.btnsmssend);
		btnCancel.setText("CANCEL");
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel only closes the prompt and leaves this screen open with no request made.
				dialog.dismiss();
			}
		});
		Button btnLogin = dialog.findViewById(R.id.btnsmscancel);
		btnLogin.setText("LOGIN");
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Finishes the activity held in HomeActivity.contMain, then opens
				// LoginCheckActivity. The slide animation is applied through that same activity.
				HomeActivity.contMain.finish();
				Intent ihome = new Intent(AEPS_Transaction_HistoryActivity.this, LoginCheckActivity.class);
				startActivity(ihome);
				HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);

			}
		});
		dialog.show();
	}
	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(AEPS_Transaction_HistoryActivity.this, HomeActivity.class));
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}
	/**
	 * Lays out fixed-position labels on an A4 portrait page with a 30-point margin, writes the
	 * file to the given path and then offers it through a send chooser. Any failure is only
	 * logged.
	 */
	private void generateReceiptPdf(String filename, AEPS_Transaction_HistoryModel csmodel) {


		try {
			String titleText = getResources().getString(R.string.app_name);
			Document recDocument = new Document();
			recDocument.setCreator(titleText);
			recDocument.setAuthor(titleText);
			recDocument.setTitle("pdf");
			Label label = null;
			Page recPage1 = new Page(PageSize.A4, PageOrientation.PORTRAIT, 30);
			// Each label is 580 points wide at x = 0, and the rows step down in 30-point gaps from
			// y = 90.
			label = new Label(titleText, 0, 0, 580, 25, Font.getHelveticaBold(), 30, TextAlign.CENTER, Color.a("blue"));
			recPage1.getElements().add(label);
			label = new Label("AEPS Transaction Receipt", 0, 60, 580, 25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
			recPage1.getElements().add(label);
			label = new Label("--------------------------------", 0, 70, 580, 25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
			recPage1.getElements().add(label);
			String receiptDate=csmodel.getDatetime();
			String dateLine = "Date : " +csmodel.getDatetime() ;
			// Strips backslashes, slashes, the word "Date", parentheses and spaces. A value such
			// as "/Date(123456789012)/" becomes "123456789012".
			receiptDate = receiptDate.replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", "").replace(" ","").trim();

			// Only a remaining string longer than 8 characters is treated as epoch milliseconds.
			// If parseLong fails on any other character, the raw "Date : ..." line is kept.
			if (receiptDate.length()>8) {
				try {

					// Formats the parsed instant on a 24-hour clock in the device's default time
					// zone.
					DateFormat sfd = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
					long receiptStamp = Long.parseLong(receiptDate);

					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(receiptStamp);

					dateLine = "Date : " + sfd.format(cal.getTime());

				} catch (Exception e) {

				}
			}
			label = new Label(dateLine, 0, 90, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
			recPage1.getElements().add(label);

			String serviceNumber = "Service Name/Number : " +csmodel.getUsername();
			label = new Label(serviceNumber, 0, 120, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
			recPage1.getElements().add(label);

			String rechargeType = "RechargeType : AEPS ";
			label = new Label(rechargeType, 0, 150, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
			recPage1.getElements().add(label);
			String rechargeId = "Recharge Id  : " + csmodel.getAutono();
			label = new Label(rechargeId, 0, 180, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
			recPage1.getElements().add(label);

			String amount = "Amount : " + csmodel.getAmount();
			label = new Label(amount, 0, 210, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
			recPage1.getElements().add(label);

			String status = "Status : " + csmodel.getStatus();
			label = new Label(status, 0, 240, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
			recPage1.getElements().add(label);

			String txnId = "Txn. Id : : " +  csmodel.getRequest_id().trim();
			label = new Label(txnId, 0, 270, 580, 25, Font.getHelveticaBold(), 14, TextAlign.LEFT, Color.a("blue"));
			recPage1.getElements().add(label);

			label = new Label("Retailer Info", 0, 310, 580, 25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
			recPage1.getElements().add(label);
			label = new Label("--------------------------------", 0, 320, 580, 25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
			recPage1.getElements().add(label);

			SharedPreferences lpf = PreferenceManager.getDefaultSharedPreferences(AEPS_Transaction_HistoryActivity.this);
			// The retailer name comes from the stored "usrnmpref" value, not from the transaction
			// record.
			String userName = lpf.getString("usrnmpref","");
			String rName = "Name : " + userName;
			label = new Label(rName, 0, 340, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
			recPage1.getElements().add(label);
			String rPanNo =  "PAN No : " + csmodel.getPanno();
			label = new Label(rPanNo, 0, 370, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
			recPage1.getElements().add(label);

			recDocument.getPages().add(recPage1);
			// Writes the whole document to the given path. A failure here skips sharing and is
			// logged by the outer catch.
			recDocument.draw(filename);
			File pdfDoc =null;
			try {
				pdfDoc = new File(filename);
				// Shares only if the file was actually written.
				if (pdfDoc.exists()) {
					// getUriForFile throws if no provider with this authority is configured or the
					// path lies outside its shared paths. The inner catch logs that case.
					Uri uri = FileProvider.getUriForFile(AEPS_Transaction_HistoryActivity.this, "com.mobile.shiromamismart.provider", pdfDoc);
					Intent share = new Intent(Intent.ACTION_SEND);
					share.putExtra(Intent.EXTRA_STREAM, uri);
					share.putExtra(Intent.EXTRA_TEXT, "");
					share.setType("application/pdf");
					// NEW_TASK lets the send chooser start in its own task.
					share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(share);
				}
			} catch (Exception e1) {
				Log.e(TAG, "Exception  inn 1 " + e1);
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception  inn  " + e);
			e.printStackTrace();

		}

	}



}
