/*
 * Runs a bill-payment screen for one kind of biller. On start, a worker thread fetches the service
 * list for type BP and subtype IB, and the UI-thread handler turns it into ServiceNameModel
 * entries that back the operator spinner. Bill Fetch sends the service number and an operator code
 * to a bill-info endpoint through an AsyncTask. On success it fills in the name and amount and
 * stores the due date. Pay builds the recharge URL from saved credentials and the form, sends it
 * on a worker thread, and shows the server's message. serviceNameModelsList, NextRechargeDate1 and
 * the progressDialog field pass state between these paths, so doRequest must run before any fetch.
 */
package com.mobile.shiromamismart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.adapter.CustomAdapter;
import com.mobile.shiromamismart.adapter.ServiceAdapter;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.model.ServiceNameModel;
import com.mobile.shiromamismart.service.Download;
import com.mobile.shiromamismart.util.Apputils;
import com.mobile.shiromamismart.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen activity and the click listener for both action buttons. Most system services,
 * preferences, dialogs and toasts use HomeActivity's context rather than this one.
 */
public class InsuranceActivity extends Activity implements OnClickListener {

	private String TAG = "InsuranceActivity";
	/**
	 * servicenumber is the biller's account number, billName and rechedtamount are filled by a
	 * successful bill fetch, and cusnumber is the payer's mobile number, which must be 10
	 * characters.
	 */
	private EditText servicenumber,billName,rechedtamount,cusnumber;
	private Button btn_recharge,btn_billfetch;
	private ImageView backarrow;
	private Spinner spinner_service,rechspincircle;
	private Context homeContext;
	/**
	 * Filled once by doRequest's handler. onClick indexes it by spinner position, which lines up
	 * because the spinner's adapter is built from this same list.
	 */
	private ArrayList<ServiceNameModel> serviceNameModelsList = new ArrayList<ServiceNameModel>();
	/**
	 * NextRechargeDate1 stays empty until a bill fetch reads a due date, and the pay path puts it
	 * into the packed number, so a payment without a fetch carries an empty date part.
	 */
	private String NextRechargeDate1 = "",urloperator2billfetch;
	/**
	 * Created by doRequest and reused by DownloaderBillFetch to show and hide; the pay path builds
	 * its own local dialog instead.
	 */
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance);
		// Static context taken from HomeActivity; every use of homeContext below depends on that
		// activity still existing.
		homeContext=HomeActivity.contMain;
		backarrow =findViewById(R.id.backarrow);
		// Finishing before starting HomeActivity keeps this screen off the back stack; the slide
		// animation applies to the switch.
		backarrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(InsuranceActivity.this,HomeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});


		initComponent();

		// Lifts the main-thread StrictMode checks so disk and network calls on the UI thread are
		// not flagged; the requests here still run on background threads.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		ConnectivityManager conMgr = (ConnectivityManager) homeContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

		// Only shows a dialog when there is no network; the service-list request below is still
		// made and fails through its own handler.
		if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
			NetworkCheck.onCreateDialog(homeContext);
		}

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(homeContext);
		String emeistr = sharedPreferences.getString("imeipref", "");
		// An empty or short stored id (four characters or fewer) is replaced. The pay path treats
		// such a value as "not logged in", so this step must run before a payment.
		if (emeistr.length() <= 4) {
			try {
				String imei = null;
				// Above Android P the secure ANDROID_ID is stored; at P or below,
				// TelephonyManager.getDeviceId is used, which throws SecurityException without the
				// phone-state permission.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
					imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				} else {
					final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					imei = tm.getDeviceId();
				}

				SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(homeContext);
				SharedPreferences.Editor editor = sharedPreferences1.edit();
				editor.putString("imeipref", imei);
				editor.commit();
			} catch (SecurityException ex) {
				SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(homeContext);
				SharedPreferences.Editor editor = sharedPreferences1.edit();
				// Stores an empty id, so the next onCreate tries again and the pay path sends the
				// user to the login dialog.
				editor.putString("imeipref", "");
				editor.commit();
			}
		}

		// A failure here is only logged, leaving the operator spinner without an adapter; the
		// position check in onClick guards that case.
		try {
			doRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the form views, routes both buttons to onClick, and fills the circle spinner from two
	 * parallel 42-entry arrays.
	 */
	private void initComponent() {
		spinner_service = findViewById(R.id.rechspinoperator);
		rechspincircle = findViewById(R.id.rechspincircle);
		btn_recharge = findViewById(R.id.rechbtnproceed);
		btn_billfetch = findViewById(R.id.btn_billfetch);
		servicenumber = findViewById(R.id.servicenumber);

		rechedtamount = findViewById(R.id.rechedtamount);
		billName = findViewById(R.id.billName);
		cusnumber = findViewById(R.id.cusnumber);

		btn_recharge.setOnClickListener(InsuranceActivity.this);
		btn_billfetch.setOnClickListener(InsuranceActivity.this);

		CustomAdapter adapter2 = new CustomAdapter(homeContext,R.layout.spinner, circlename, circleidarryimage);
		rechspincircle.setAdapter(adapter2);
	}

	@Override
	public void onClick(View v) {
		// the operator list did not load: no operator is selected
		if (spinner_service.getSelectedItemPosition() < 0) {
			Toast.makeText(homeContext, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
			return;
		}

		if(v == btn_billfetch){
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(homeContext);
			String Username = sharedPreferences.getString("usernamepref", "");
			String Number = servicenumber.getText().toString();
			String Name = billName.getText().toString();
			int postionspinner = spinner_service.getSelectedItemPosition();
			// The Service name of the chosen model, read at the spinner's position in the shared
			// list.
			String strspinservtyp = serviceNameModelsList.get(postionspinner).getService();
			String operatorCode="";
			// Requires at least four characters: "123" is rejected and "1234" passes.
			if (Number.length() <= 3) {
				Toast.makeText(homeContext, "Enter Valid Service Number", Toast.LENGTH_SHORT).show();
				return;
			}

			Log.e(TAG, "servicename   " + strspinservtyp);

			try {
				// the biller's own code from the service list: the name table holds electricity boards alone
				operatorCode = serviceNameModelsList.get(postionspinner).getShortName();

				// Matches ignoring case. For example, a Service equal to mplanoperatorname[6] sets
				// operatorCode to mplanshortcode[6], because both tables pair by index.
				for (int i = 0; i < mplanoperatorname.length; i++) {
					Log.e(TAG, "mplanoperatorname[i]   " + mplanoperatorname[i]);
					if (strspinservtyp.equalsIgnoreCase(mplanoperatorname[i])) {
						Log.e(TAG, "returclassIdIndex   " + returclassIdIndex(mplanoperatorname[i]));
						operatorCode= mplanshortcode[returclassIdIndex(mplanoperatorname[i])];
					}
				}
			}catch (Exception e){
				Log.e(TAG, "returclassIdIndex   " + e);
				Toast.makeText(homeContext, "Bill Fetch Service not available. ", Toast.LENGTH_SHORT).show();
			}

			String urloperator2billfetches = "http://api.billfetch.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
			// URLEncoder turns '$' and '\' into percent escapes, so the replacement strings carry
			// no group references that replaceAll would interpret.
			String urloperator2billfetch = urloperator2billfetches
					.replaceAll("<optr>", URLEncoder.encode(operatorCode))
					.replaceAll("<mobi>", URLEncoder.encode(Number));

			Log.e(TAG, "urloperator2billfetch  " + urloperator2billfetch);

			// Runs on a background thread and uses the progressDialog field, which exists only
			// once doRequest has run.
			new DownloaderBillFetch().execute(urloperator2billfetch);

		}
		if (v == btn_recharge) {

			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(homeContext);
			String Username = sharedPreferences.getString("usernamepref", "");
			String Password = sharedPreferences.getString("passwordpref", "");
			String Imei = sharedPreferences.getString("imeipref", "");

			String Number = servicenumber.getText().toString();
			String customerNumber = cusnumber.getText().toString().trim();
			// Spaces become underscores before the length check, so "A B" turns into "A_B" (three
			// characters) and is rejected.
			String Name = billName.getText().toString().replace(" ","_");


			int postioncircle = rechspincircle.getSelectedItemPosition();

			int postionspinner = spinner_service.getSelectedItemPosition();
			String strspinservtyp = serviceNameModelsList.get(postionspinner).getService();

			String Amount = rechedtamount.getText().toString().trim();

			if (Number.length() <= 3) {
				Toast.makeText(homeContext, "Enter Valid Service Number", Toast.LENGTH_SHORT).show();
				return;
			}

			if (Name.length() <= 3) {
				Toast.makeText(homeContext, "Enter Valid Name", Toast.LENGTH_SHORT).show();
				return;
			}


			// Only the length is checked: the trimmed text must be exactly 10 characters.
			if (customerNumber.length() != 10) {
				Toast.makeText(homeContext, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
				return;
			}

			if (Amount.length() <= 0) {
				Toast.makeText(homeContext, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
				return;
			}

			// Missing credentials or a device id of four characters or fewer opens the login
			// dialog instead of paying.
			if (Username.length() <= 0 || Password.length() <= 0 ||  Imei.length() <= 4) {
				getLoginDialog();
				return;
			}

			// Bill details are packed into the recharge number field
			Number = Name + "-" + Number + "-" + NextRechargeDate1.replace("-","/") + "_BillPay-NA-"+customerNumber;

			// The operator sent is the Service name, not the bill-fetch operatorCode; the type is
			// fixed to BP and the circle to ALL.
			String rechargeUrl = Apputils.RECHARGE_Url
					.replaceAll("<mob>",URLEncoder.encode(Username))
					.replaceAll("<pass>",URLEncoder.encode(Password))
					.replaceAll("<rtyp>", URLEncoder.encode("BP"))
					.replaceAll("<opt>",  URLEncoder.encode(strspinservtyp))
					.replaceAll("<amt>",  URLEncoder.encode(Amount))
					.replaceAll("<rmob>", URLEncoder.encode(Number))
					.replaceAll("<cir>",  URLEncoder.encode("ALL"))
					.replaceAll("<imei>", URLEncoder.encode(Imei));

			final Dialog progressDialog = new Dialog(homeContext, R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater inflater = LayoutInflater.from(homeContext);
			View v1 = inflater.inflate(R.layout.remove_border_pdialog, null);
			progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(v1);
			Window window = progressDialog.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int windowHeight = metrics.heightPixels;
			// Moves the dialog down by a quarter of the screen height, for example 480 px on a
			// 1920 px display. It cannot be cancelled, so only the handler's case 2 hides it.
			wlp.y = windowHeight / 4;
			progressDialog.getWindow().setAttributes(wlp);
			progressDialog.setCancelable(false);
			progressDialog.show();

			Thread thread = new Thread()
			{
				// Created as a field of the thread object, so it is built on the UI thread running
				// onClick and handles messages there, not on the worker.
				private Handler grpmessageHandler2 = new Handler()
				{
					@Override
					public void handleMessage(Message msg)
					{
						super.handleMessage(msg);
						final int what = msg.what;
						switch (what)
						{
							case 0:
								break;
							case 1: 
								break;

							case 2:	
								progressDialog.dismiss();
								// run always puts a string under "text", the empty string after a
								// failure, so a failed request falls to the else branch instead of
								// throwing here.
								String grpsms = msg.getData().getString("text").trim();

								System.out.println("Response = "+grpsms);


								if (grpsms != null && !grpsms.equals("")) {
									// Wrapping in brackets lets a single JSON object parse as a
									// one-element array. The loop keeps the last element's
									// Message.
									grpsms = "[" + grpsms + "]";
									String Message = "";

									try {

										JSONArray mJsonArray = new JSONArray(grpsms);
										for (int i = 0; i < mJsonArray.length(); i++) {
											JSONObject jsonObject = mJsonArray.getJSONObject(i);
											String Status = jsonObject.getString("Status").trim();
											Message = jsonObject.getString("Message").trim();
										}


									} catch (Exception e) {
										// A reply that is not JSON, or lacks Status or Message,
										// shows the parser's error text in the dialog instead.
										Message = e.getMessage();
									}
									Log.e(TAG, "Message  " + Message);
									openResponseDialog(Message);
								}
								else {
									Toast.makeText(homeContext, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
								}
								break;
							default:
								break;
						}
					}
				};
				@Override
				public void run()
				{
					Message msg = Message.obtain();
					// Always what=2, the only case that dismisses the dialog, so the dialog closes
					// whether the request succeeded or failed.
					msg.what = 2;
					String message = "";
					try {

						message = CustomHttpClient.executeHttpGet(rechargeUrl);
						Bundle bundle = new Bundle();
						bundle.putString("text", message);
						msg.setData(bundle);
					}catch (IOException e){
						Bundle bundle = new Bundle();
						bundle.putString("text", message);
						msg.setData(bundle);
						e.printStackTrace();
					}catch (Exception e) {
						Bundle bundle = new Bundle();
						bundle.putString("text", message);
						msg.setData(bundle);
						e.printStackTrace();
					}
					grpmessageHandler2.sendMessage(msg);
				}
			};
			thread.start();

			// Clearing the form right after start is harmless to the request, because every value
			// has already been copied into rechargeUrl.
			servicenumber.setText("");
			billName.setText("");
			rechedtamount.setText("");
			cusnumber.setText("");
		}
	}
	/**
	 * Returns the last index whose name matches ignoring case, or 0 when none does. Callers pass
	 * an element of the array, so at least that entry matches.
	 */
	private int returclassIdIndex(String str) {
		int indx = 0;
		for (int i = 0; i < mplanoperatorname.length; i++) {
			if (str.equalsIgnoreCase(mplanoperatorname[i])) indx = i;
		}
		return indx;
	}
	/**
	 * Same last-match lookup over gujop, returning 0 when nothing matches.
	 */
	private int returclassIdIndex1(String str) {
		int indx = 0;
		for (int i = 0; i < gujop.length; i++) {
			if (str.equalsIgnoreCase(gujop[i])) indx = i;
		}
		return indx;
	}

	/**
	 * Shows the server's message. OK dismisses and finishes this activity, while back or an
	 * outside tap (the dialog is cancelable) only dismisses it.
	 */
	private void openResponseDialog(String Message)
	{

		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_update);


		final Button btn_submit = dialog.findViewById(R.id.BTN_OK1);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

		dialog.setCancelable(true);
		final TextView tiv = dialog.findViewById(R.id.textViewtitle12);
		tiv.setText(Message);

		btn_submit.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				InsuranceActivity.this.finish();
			}

		});
		dialog.show();

	}

	/**
	 * Non-cancelable prompt with two buttons whose labels are set here. LOGIN finishes
	 * HomeActivity and opens LoginCheckActivity, leaving this activity running.
	 */
	private void getLoginDialog(){
		final Dialog dialog = new Dialog(homeContext);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final TextView tiv = dialog.findViewById(R.id.textViewtitle1);
		tiv.setText("Login !!!");

		final TextView tiv1 = dialog.findViewById(R.id.textViewmsg1);
		tiv1.setText("You are not Login. To Recharge please Login first.");
		tiv1.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(false);

		final Button btn_cancel =dialog.findViewById(R.id.btnsmssend);
		btn_cancel.setText("CANCEL");
		btn_cancel.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(android.view.View v) {
				dialog.dismiss();
			}
		});

		final Button btn_login = dialog.findViewById(R.id.btnsmscancel);
		btn_login.setText("LOGIN");
		btn_login.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				dialog.dismiss();
				HomeActivity.contMain.finish();
				Intent intent = new Intent(homeContext,LoginCheckActivity.class);
				startActivity(intent);
				HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		dialog.show();
	}

	/**
	 * Shows the progress dialog, then fetches the service list on a worker thread and builds the
	 * operator spinner on the UI thread. The list is appended to, not cleared, so each call adds
	 * to any earlier entries.
	 */
	private void  doRequest() throws Exception {

		progressDialog = new Dialog(this,
				R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(this);

		View v = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(v);
		Window window = progressDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int windowHeight = metrics.heightPixels;
		wlp.y = windowHeight / 4;
		progressDialog.getWindow().setAttributes(wlp);
		progressDialog.setCancelable(false);
		progressDialog.show();

		Thread thread = new Thread() {
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					int what = msg.what;
					switch (what) {
						case 0:

							break;
						case 1:
							break;

						case 2:

							try {

								// Never null, because run always stores a string. An empty reply
								// makes the JSONArray constructor throw, which ends in the toast.
								String grpsms = msg.getData().getString("text").trim();

								Log.e(TAG, "grpsms   " + grpsms);

								String newres = grpsms.trim();
								JSONArray array = new JSONArray(newres);

								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.getJSONObject(i);

									ServiceNameModel sm = new ServiceNameModel();
									// Every object must carry all five keys. A missing one throws
									// and stops the loop, keeping the models added before it.
									sm.setService(obj.getString("Service"));
									sm.setShortName(obj.getString("ShortName"));
									sm.setSubType(obj.getString("SubType"));
									sm.setCircle_Image(obj.getString("Circle_Image"));
									sm.setSqaure_Image(obj.getString("Sqaure_Image"));

									serviceNameModelsList.add(sm);
								}

							} catch (Exception e) {
								Toast.makeText(InsuranceActivity.this,"" + e.getMessage(),Toast.LENGTH_LONG).show();
							}
							// Dismissal and adapter setup happen after the try, so the spinner
							// gets an adapter even when parsing failed, possibly over an empty
							// list.
							progressDialog.dismiss();

							ServiceAdapter adapter = new ServiceAdapter(InsuranceActivity.this, R.layout.spinner, serviceNameModelsList);
							spinner_service.setAdapter(adapter);
							adapter.notifyDataSetChanged();

							break;

						default:
							break;
					}
				}
			};

			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = 2;
				String message = "";
				try {

					// Fills the template tokens with type BP and subtype IB; plain replacements
					// contain no regex-special characters.
					String mURL = Apputils.ServiceListUrl;

					mURL = mURL
							.replaceAll("<Service_Type>", "BP")
							.replaceAll("<SubType>", "IB");

					Log.e(TAG, "ServiceList Url   " + mURL);
					message = CustomHttpClient.executeHttpGet(mURL);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// The bundle is filled after the try, so a failed request still delivers what=2
				// with an empty string.
				Bundle bundle = new Bundle();
				bundle.putString("text", message);
				msg.setData(bundle);
				grpmessageHandler2.sendMessage(msg);
			}
		};
		thread.start();

	}

	/**
	 * One entry per circle name (42 of each), passed with circlename to CustomAdapter so both
	 * arrays line up by position.
	 */
	static final Integer circleidarryimage[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0,0, 0, 0, 0,0, 0,
		0, 0, 0,0, 0, 0,0, 0, 0, 0, 0, 0, 0,0,  0, 0, 0, };

	static final String mplanoperatorname[] = { "AdaniElectricityMumbaiLimited",
			"AssamPowerDistributionCompanyLtd",
			"BangaloreElectricitySupplyCompany",
			"BharatpurElectricityServicesLtd",
			"BikanerElectricitySupplyLimited",
			"BrihanMumbaiElectricSupplyandTransportUndertaking",
			"BSESRajdhaniPowerLimitedDelhi",
			"BSESYamunaPowerLimitedDelhi",
			"CalcuttaElectricitySupplyLtd",
			"ChamundeshwariElectricitySupplyCorpLtd",
			"ChhattisgarhStateElectricityBoard",
			"DakshinGujaratVijCompanyLimited",
			"DakshinHaryanaBijliVitranNigam",
			"DamanandDiuElectricityDepartment",
			"DNHPowerDistributionCompanyLimited",
			"EasternPowerDistributionCompanyofAndhraPradeshLimited",
			"GulbargaElectricitySupplyCompanyLimited",
			"HubliElectricitySupplyCompanyLtd",
			"IndiaPowerCorporationLimited",
			"JaipurandAjmerViyutVitranNigam",
			"JharkhandBijliVitranNigamLimited",
			"JodhpurVidyutVitranNigamLtd",
			"KotaElectricityDistributionLtd",
			"MadhyaGujaratVijCompanyLimited",
			"MadhyaPradeshMadhyaKshetraVidyutVitaranCompany",
			"MadhyaPradeshMadhyaKshetraVidyutVitaranCompany-Rural",
			"MadhyaPradeshMadhyaKshetraVidyutVitaranCompany-Urban",
			"MadhyaPradeshPaschimKshetraVidyutVitaran",
			"MadhyaPradeshPoorvKshetraVidyutVitaranCompanyLimited-Jabalpur",
			"MeghalayaPowerDistributionCorporationLtd",
			"MPPaschimKshetraVidyutVitaran-Indore",
			"MpPoorvKshetraVidyutVitaran-Rural",
			"MpPoorvKshetraVidyutVitaran-Urban", "MSEDCLimited",
			"MuzaffarpurVidyutVitranLimited",
			"NoidaPowerCompanyLimited",
			"NorthBiharPowerDistributionCompanyLtd",
			"northdelhipowerlimited",
			"PaschimGujaratVijCompanyLimited",
			"PunjabStatePowerCorporationLtd",
			"RajasthanVidyutVitranNigamLimited",
			"SouthBiharPowerDistributionCompanyLtd",
			"SouthernPowerDistributionCompanyLtdofAndhraPradesh",
			"SouthernPowerDistributionCompanyofTelanganaLimited",
			"TamilNaduElectricityBoard", "TataPower\u2013Delhi",
			"TataPower\u2013Mumbai", "TorrentPower-Agra",
			"TorrentPower-Ahmedabad", "TorrentPower-Bhiwandi", "TorrentPower-Surat",
			"TripuraStateElectricityCorporationLtd",
			"UttarakhandPowerCorporationLimited",
			"UttarGujaratVijCompanyLimited",
			"UttarHaryanaBijliVitranNigam",
			"UttarPradeshPowerCorpLtd-RURAL",
			"UttarPradeshPowerCorpLtd-URBAN",
			"WestBengalStateElectricity" };

	/**
	 * Codes by position in mplanoperatorname. Empty entries override the model's ShortName with an
	 * empty code.
	 */
	static final String mplanshortcode[] = { "", "NRAPDR", "BESCOM", "KEDL", "",
		"", "BSESR", "BSESY", "CESC", "CESCOM", "CSPDCL",
		"DGVCL", "DHBVN", "DNDE", "DNHPDCL", "APSPDCL", "GESCOM",
		"HESCOM", "", "JVVNL", "", "JDVVNL",
		"KEDL", "MGVCL",
		"MPPKVVCL", "MPPKVVCLPUR", "MPPKVVCLPUU" ,"MPPKVVCL" ,"MPPKVVCLPUU" ,"" ,"MPPKVVCL" ,
		"MPPKVVCLPUR" ,"MPPKVVCLPUU" ,"MSEDCL" ,"" ,"" ,"NBPDCL" ,"" ,"PGVCL" ,
		"PSPCL" ,"" ,"SBPDCL" ,"APEPDCL" ,"" ,"TNEB" ,"TATA" ,"TATA" ,"TORRENTAGRA" ,"TORRENTAHME"
		,"TORRENTBHIVA"
		,"TORRENTSURAT" ,"TSECL" ,"" ,"UGVCL" ,"UHBVN" ,"UPPCLR" ,"UPPCL" ,"WESCO" };

	/**
	 * Returns to a fresh HomeActivity like the back arrow does, but without the slide animation.
	 */
	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(InsuranceActivity.this, HomeActivity.class);
		startActivity(intent);
	}

	class DownloaderBillFetch extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Uses the field dialog from doRequest, so this task must not start before onCreate
			// has called it.
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... strings) {

			// Only the first URL passed to execute is fetched.
			return Download.getText(strings[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();

			// Expects an object with tel, operator, status and a records array. records[0] is read
			// before status is checked, so an empty array throws and shows the same toast.
			if (!result.equalsIgnoreCase("")) {
				try {
					JSONObject jObj = new JSONObject(result);
					String mobileno = jObj.getString("tel").trim();
					String operator = jObj.getString("operator").trim();
					JSONArray array = jObj.getJSONArray("records");
					JSONObject obj = array.getJSONObject(0);

					String value = jObj.getString("status").trim();

					// A status of "1" marks success; any other value shows "Customer Info Not
					// Available".
					if (value.equalsIgnoreCase("1")) {

						String Billamount = obj.getString("Billamount").trim();
						String CustomerName = obj.getString("CustomerName").trim();
						// Kept in the field so a later Pay puts it into the packed number.
						NextRechargeDate1 = obj.getString("Duedate").trim();
						String Billdate = obj.getString("Billdate").trim();


						final Dialog dialog = new Dialog(InsuranceActivity.this);
						dialog.getWindow();
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

						dialog.setContentView(R.layout.dthcustinfodialog);
						dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						dialog.setCancelable(true);

						TextView textcustinfottl = dialog.findViewById(R.id.textcustinfottl);
						TextView textdthoperator = dialog.findViewById(R.id.textdthoperator);
						TextView textdthcustname = dialog.findViewById(R.id.textdthcustname);
						TextView textdthstatus = dialog.findViewById(R.id.textdthstatus);
						TextView textdthmonthrech = dialog.findViewById(R.id.textdthmonthrech);
						TextView textdthbalance = dialog.findViewById(R.id.textdthbalance);
						TextView textdthplan = dialog.findViewById(R.id.textdthplan);
						TextView textdthnextrech = dialog.findViewById(R.id.textdthnextrech);
						Button textdthcustclose = dialog.findViewById(R.id.textdthcustclose);

						textcustinfottl.setText("Electricity Customer Info");
						textdthoperator.setText(mobileno + " - " + operator);
						textdthcustname.setText("Name : " + CustomerName);
						textdthstatus.setText("");
						textdthmonthrech.setText("Bill Amount : " + Billamount.replace("\\u00a0", "").trim());
						System.out.println("text==" + Billamount.replace("\\u00a0", "").trim());
						textdthbalance.setText("Bill Date : " + Billdate);
						textdthplan.setText("Due Date : " + NextRechargeDate1);
						textdthnextrech.setText("");

						// The raw amount text is shown first and replaced below by a whole number
						// when it parses.
						rechedtamount.setText("" + Billamount.trim());
						billName.setText("" + CustomerName.trim());



						// Strips spaces, thousands commas and the "Rs." prefix, so "Rs. 1,234.50"
						// becomes "1234.50".
						String text = "" + Billamount.replace("\\u00a0", "").replace(" ","").replace(",","").replace("Rs.","").trim();

						// \h matches horizontal whitespace, including a real non-breaking space,
						// trimmed here from both ends.
						text = text.replaceAll("(^\\h*)|(\\h*$)","");

						int mplamtint;
						try{
							// Rounds any fraction up, so "1234.50" gives 1235 and "1234.00" gives
							// 1234; the field is then made non-focusable to lock the amount.
							mplamtint = (int)Math.ceil(Double.parseDouble(text));
							rechedtamount.setText("" + mplamtint);
							rechedtamount.setVisibility(View.VISIBLE);
							rechedtamount.setFocusable(false);
						}catch (Exception e){
							// An amount that will not parse keeps the raw text and makes the field
							// focusable in touch mode so it can be typed.
							rechedtamount.setVisibility(View.VISIBLE);
							rechedtamount.setFocusableInTouchMode(true);
						}

						System.out.println("amttext==" + text);

						textdthcustclose.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(android.view.View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					} else {
						Toast.makeText(InsuranceActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(InsuranceActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(InsuranceActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Six biller names paired by position with the six codes in gujopCode and searched by
	 * returclassIdIndex1.
	 */
	private String[] gujop = { "PaschimGujaratVijCompanyLimited",
			"MadhyaGujaratVijCompanyLimited",
			"TorrentPower-Ahmedabad",
			"TorrentPower-Surat",
			"DakshinGujaratVijCompanyLimited",
			"UttarGujaratVijCompanyLimited" };


	private String[] gujopCode = { "PGVCL", "MGVCL", "TORRENTAHME",
			"TORRENTSURAT", "DGVCL", "UGVCL" };

	/**
	 * Display list for the circle spinner: index 0 is a prompt, and "Uttar Pradesh" appears twice;
	 * it has the same 42 entries as circleidarryimage.
	 */
	static final String[] circlename = { "Select Circle...", "Andhra Pradesh",
			"Andaman and Nicobar Islands", "Arunachal Pradesh", "Assam",
			"Bihar", "Chandigarh", "Chhattisgarh", "Chennai", "Delhi",
			"Dadra and Nagar Haveli", "Daman and Diu", "Gujarat", "Goa",
			"Haryana", "Himachal Pradesh", "Jharkhand", "Karnataka", "Kerala",
			"Kolkata", "Lakshadweep", "Madhya Pradesh", "Maharashtra",
			"Manipur", "Meghalaya", "Mizoram", "Mumbai", "North East",
			"Nagaland", "Orissa", "Punjab", "Pondicherry", "Rajasthan",
			"Sikkim", "Tamil Nadu", "Tripura", "Uttar Pradesh", "Uttar Pradesh",
			"West Bengal", "ALL", "Jammu and Kashmir", "Uttaranchal" };
}
