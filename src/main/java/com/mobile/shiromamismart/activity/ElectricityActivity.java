/*
 * Runs an electricity bill screen: on start it loads the electricity operator list into the
 * operator spinner, then lets the user look up a bill and pay it. Network calls run on plain
 * threads whose Handlers are built on the UI thread, so their replies are parsed and shown there;
 * the bill lookup uses an AsyncTask instead. The lookup turns the selected operator's Service name
 * into a short code through the parallel arrays mplanoperatorname and mplanshortcode, and its
 * reply fills the amount and name fields. Payment checks the form, needs a stored username,
 * password and device id, and shows the server's Message in a dialog. serviceNameModelsList is
 * filled only by the list request, and both click paths index it by spinner position.
 */
package com.mobile.shiromamismart.activity;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
 * Both buttons route to this class's onClick; the back arrow and the dialog buttons get their own
 * anonymous listeners.
 */
public class ElectricityActivity extends Activity implements View.OnClickListener{

	private String TAG = "ElectricityActivity";
	private Spinner spinner_service, rechspincircle;
	private EditText servicenumber, rechedtamount, billName, cusnumber;
	private Button btn_recharge, btn_billfetch;
	private Context homeContext;
	/**
	 * Filled once by the handler in doRequest, in server order, so spinner position i maps to
	 * element i; it stays empty if the list request or its parse fails.
	 */
	private ArrayList<ServiceNameModel> serviceNameModelsList = new ArrayList<>();
	/**
	 * Holds the due date from the last successful bill lookup; onPostExecute sets it and shows it
	 * in the info dialog.
	 */
	private String NextRechargeDate1 = "";
	/**
	 * Built in doRequest and shown again by DownloaderBillFetch, so doRequest must run before any
	 * bill lookup.
	 */
	private Dialog progressDialog;
	private ImageView backarrow;
	private String urloperator2billfetch;
	ProgressBar progressbar;

	/**
	 * Parallel with gujopCode, six entries each, matched index for index.
	 */
	private String[] gujop = {"PaschimGujaratVijCompanyLimited", "MadhyaGujaratVijCompanyLimited", "TorrentPower-Ahmedabad", "TorrentPower-Surat", "DakshinGujaratVijCompanyLimited", "UttarGujaratVijCompanyLimited"};

	private String[] gujopCode = {"PGVCL", "MGVCL", "TORRENTAHME", "TORRENTSURAT", "DGVCL", "UGVCL"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electricity);

		// Preferences, the network check, several Toasts and the login dialog all use this static
		// context, so HomeActivity must have set contMain before this screen opens.
		homeContext = HomeActivity.contMain;
		backarrow = findViewById(R.id.backarrow);
		progressbar = findViewById(R.id.progressbar);
		// Finishes this screen and starts a fresh HomeActivity with a slide animation, the same as
		// onBackPressed.
		backarrow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(ElectricityActivity.this, HomeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		initComponent();

		// On API levels above 9, every StrictMode thread check is lifted for the main thread.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// A missing or disconnected active network only shows the NetworkCheck dialog; the service
		// list request below still runs.
		final ConnectivityManager conMgr = (ConnectivityManager) homeContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		if (activeNetwork == null
				|| !activeNetwork.isConnectedOrConnecting()) {
			NetworkCheck.onCreateDialog(homeContext);
		}

		// A stored id of four characters or fewer counts as absent and is read again; the payment
		// path later needs more than four characters.
		String deviceid1 = PreferenceManager.getDefaultSharedPreferences(homeContext).getString("imeipref", "");
		if (deviceid1.length() <= 4) {
			try {
				String deviceid = "";
				// Above API 28 (P) this uses the Settings.Secure ANDROID_ID; older levels use the
				// telephony device id, which needs the phone-state permission.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
					deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				} else {
					TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
					deviceid = tm.getDeviceId();
				}
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(homeContext).edit();
				editor.putString("imeipref", deviceid);
				editor.commit();
			} catch (SecurityException se) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(homeContext).edit();
				editor.putString("imeipref", "");
				editor.commit();
			}
		}

		// Any failure while setting up the request is only printed; the screen stays open with an
		// empty operator spinner.
		try {
			doRequest();

		} catch (Exception se) {
			se.printStackTrace();
		}

	}

	private void doRequest() throws Exception {
		// Builds a non-cancelable progress dialog offset by a quarter of the screen height; on a
		// 1920-pixel-tall display lp.y is 480.
		progressDialog = new Dialog(ElectricityActivity.this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(ElectricityActivity.this);
		@SuppressLint("InflateParams") View customView = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(customView);
		WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
		lp.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog.getWindow().setAttributes(lp);
		progressDialog.setCancelable(false);
		progressDialog.show();

		// The Handler field below is initialised when this anonymous Thread is constructed, which
		// happens on the UI thread, so handleMessage runs on the main looper and may touch views.
		Thread t = new Thread() {
			public void run() {
				String text = "";
				try {
					// Fills the template's <Service_Type> and <SubType> placeholders with BP and
					// EB before the GET.
					String serviceListUrl = Apputils.ServiceListUrl.replaceAll("<Service_Type>", "BP").replaceAll("<SubType>", "EB");
					Log.e(TAG, "ServiceList Url   " + serviceListUrl);
					text = CustomHttpClient.executeHttpGet(serviceListUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// text stays empty if the request threw, and parsing an empty string then fails in
				// the handler.
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", text);

				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}

			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						try {
							// The reply must be a JSON array of objects, each holding Service,
							// ShortName, SubType, Circle_Image and Sqaure_Image. A missing key
							// throws, shows its message and keeps only the entries parsed before
							// it.
							String grpsms = msg.getData().getString("text").trim();
							Log.e(TAG, "grpsms   " + grpsms);
							JSONArray jArray = new JSONArray(grpsms.trim());

							for (int i = 0; i < jArray.length(); i++) {
								JSONObject json_data = jArray.getJSONObject(i);
								ServiceNameModel serviceNameModel = new ServiceNameModel();
								serviceNameModel.setService(json_data.getString("Service"));
								serviceNameModel.setShortName(json_data.getString("ShortName"));
								serviceNameModel.setSubType(json_data.getString("SubType"));
								serviceNameModel.setCircle_Image(json_data.getString("Circle_Image"));
								serviceNameModel.setSqaure_Image(json_data.getString("Sqaure_Image"));

								serviceNameModelsList.add(serviceNameModel);
							}

						} catch (Exception e) {
							Toast.makeText(ElectricityActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
						}
						// The dialog is dismissed and the adapter set whether or not parsing
						// succeeded, so the spinner may be empty; onClick checks for that.
						progressDialog.dismiss();

						ServiceAdapter adapter = new ServiceAdapter(ElectricityActivity.this, R.layout.spinner, serviceNameModelsList);
						spinner_service.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}
			};
		};
		t.start();
	}

	/**
	 * Holds one entry for each circlename entry (42 each) and goes to CustomAdapter alongside the
	 * names.
	 */
	static final Integer[] circleidarryimage = {0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0,
			0, 0};

	/**
	 * Parallel with mplanshortcode: both hold 58 entries, and onClick reads the code at the same
	 * index as the matching name.
	 */
	static final String[] mplanoperatorname = {"AdaniElectricityMumbaiLimited",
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
			"MpPoorvKshetraVidyutVitaran-Urban",
			"MSEDCLimited",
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
			"TamilNaduElectricityBoard",
			"TataPower–Delhi",
			"TataPower–Mumbai",
			"TorrentPower-Agra",
			"TorrentPower-Ahmedabad",
			"TorrentPower-Bhiwandi",
			"TorrentPower-Surat",
			"TripuraStateElectricityCorporationLtd",
			"UttarakhandPowerCorporationLimited",
			"UttarGujaratVijCompanyLimited",
			"UttarHaryanaBijliVitranNigam",
			"UttarPradeshPowerCorpLtd-RURAL",
			"UttarPradeshPowerCorpLtd-URBAN",
			"WestBengalStateElectricity"};

	/**
	 * Where an entry is an empty string, the bill-lookup URL carries an empty operator value.
	 */
	static final String[] mplanshortcode = {"",
			"NRAPDR",
			"BESCOM",
			"KEDL",
			"",
			"",
			"BSESR",
			"BSESY",
			"CESC",
			"CESCOM",
			"CSPDCL",
			"DGVCL",
			"DHBVN",
			"DNDE",
			"DNHPDCL",
			"APEPDCL",
			"GESCOM",
			"HESCOM",
			"",
			"JVVNL",
			"",
			"JDVVNL",
			"KEDL",
			"MGVCL",
			"MPPKVVCL",
			"MPPKVVCLPUR",
			"MPPKVVCLPUU",
			"MPPKVVCL",
			"MPPKVVCLPUU",
			"",
			"MPPKVVCL",
			"MPPKVVCLPUR",
			"MPPKVVCLPUU",
			"MSEDCL",
			"",
			"",
			"NBPDCL",
			"",
			"PGVCL",
			"PSPCL",
			"",
			"SBPDCL",
			"APSPDCL",
			"",
			"TNEB",
			"TATA",
			"TATA",
			"TORRENTAGRA",
			"TORRENTAHME",
			"TORRENTBHIVA",
			"TORRENTSURAT",
			"TSECL",
			"",
			"UGVCL",
			"UHBVN",
			"UPPCLR",
			"UPPCL",
			"WESCO"};

	/**
	 * Labels for rechspincircle, with a prompt at index 0. The payment request sends ALL as the
	 * circle whatever is picked here.
	 */
	static final String[] circlename = {"Select Circle...",
			"Andhra Pradesh",
			"Andaman and Nicobar Islands",
			"Arunachal Pradesh",
			"Assam",
			"Bihar",
			"Chandigarh",
			"Chhattisgarh",
			"Chennai",
			"Delhi",
			"Dadra and Nagar Haveli",
			"Daman and Diu",
			"Gujarat",
			"Goa",
			"Haryana",
			"Himachal Pradesh",
			"Jharkhand",
			"Karnataka",
			"Kerala",
			"Kolkata",
			"Lakshadweep",
			"Madhya Pradesh",
			"Maharashtra",
			"Manipur",
			"Meghalaya",
			"Mizoram",
			"Mumbai",
			"North East",
			"Nagaland",
			"Orissa",
			"Punjab",
			"Pondicherry",
			"Rajasthan",
			"Sikkim",
			"Tamil Nadu",
			"Tripura",
			"Uttar Pradesh",
			"Uttar Pradesh",
			"West Bengal",
			"ALL",
			"Jammu and Kashmir",
			"Uttaranchal"};

	/**
	 * Must run after setContentView. The circle spinner is filled here at once, while the operator
	 * spinner waits for doRequest's reply.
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

		btn_recharge.setOnClickListener(this);
		btn_billfetch.setOnClickListener(this);

		CustomAdapter cusadpter = new CustomAdapter(homeContext, R.layout.spinner, circlename, circleidarryimage);
		rechspincircle.setAdapter(cusadpter);

	}

	@Override
	public void onClick(View v) {
		// the operator list did not load: no operator is selected
		if (spinner_service.getSelectedItemPosition() < 0) {
			Toast.makeText(homeContext, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
			return;
		}

		if (v == btn_billfetch) {

			String username = PreferenceManager.getDefaultSharedPreferences(homeContext).getString("usernamepref", "");
			String service_number = servicenumber.getText().toString();
			String custname = billName.getText().toString();
			int position = spinner_service.getSelectedItemPosition();
			// The position indexes serviceNameModelsList directly because the adapter was built
			// from that list.
			String service = serviceNameModelsList.get(position).getService();

			// Consumer numbers of three characters or fewer are rejected before any lookup.
			if (service_number.length() <= 3) {
				Toast.makeText(homeContext, "Enter Valid Consumer Number", Toast.LENGTH_SHORT).show();
				return;
			}

			Log.e(TAG, "servicename   " + service);
			// Map the selected operator name to its bill-fetch short code
			String operatorCode = "";
			// The loop scans every name and returclassIdIndex scans again, so operatorCode ends as
			// the code at the last matching index. For example, a Service equal (ignoring case) to
			// mplanoperatorname[11] yields mplanshortcode[11]. With no match the code stays empty
			// and the request still goes out. A null Service makes equalsIgnoreCase throw, which
			// shows the Toast and also continues with an empty code.
			try {
				for (int i = 0; i < mplanoperatorname.length; i++) {
					Log.e(TAG, "mplanoperatorname[i]   " + mplanoperatorname[i]);
					if (service.equalsIgnoreCase(mplanoperatorname[i])) {

						Log.e(TAG, "returclassIdIndex   " + returclassIdIndex(mplanoperatorname[i]));
						operatorCode = mplanshortcode[returclassIdIndex(mplanoperatorname[i])];
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "returclassIdIndex   " + e);
				Toast.makeText(homeContext, "Bill Fetch Consumer not available. ", Toast.LENGTH_SHORT).show();
			}

			// The consumer number fills tel=; %7C is the URL-encoded pipe separating the
			// parameters embedded in Url=.
			String urloperator2billfetch = "http://api.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
			// Both values are URL-encoded before substitution; the one-argument URLEncoder.encode
			// uses the platform default charset.
			String urloperator2billfetch2 = urloperator2billfetch.replaceAll("<optr>", URLEncoder.encode(operatorCode)).replaceAll("<mobi>", URLEncoder.encode(service_number));
			Log.e(TAG, "urloperator2billfetch  " + urloperator2billfetch2);
			// DownloaderBillFetch shows progressDialog, fetches this URL off the UI thread and
			// handles the reply.
			new DownloaderBillFetch().execute(urloperator2billfetch2);
		}

		if (v == btn_recharge) {
			SharedPreferences prefsPrivate = PreferenceManager
					.getDefaultSharedPreferences(homeContext);
			String username = prefsPrivate.getString("usernamepref", "");
			String password = prefsPrivate.getString("passwordpref", "");
			String deviceid = prefsPrivate.getString("imeipref", "");
			String number = servicenumber.getText().toString();
			String mobinum = cusnumber.getText().toString().trim();
			String amount = rechedtamount.getText().toString().trim();
			// Spaces become underscores and apostrophes are dropped before the length check; for
			// example, AB CD becomes AB_CD, five characters, which passes.
			String remark = billName.getText().toString().replace(" ", "_").replace("'", "");
			int pos = rechspincircle.getSelectedItemPosition();
	
			int position = spinner_service.getSelectedItemPosition();
			String rtype = "BP";
			String opt = serviceNameModelsList.get(position).getService();

			// Checks run in this order and stop at the first failure: consumer number, name, a
			// non-empty amount, a 10-character mobile, then login data.
			if (number.length() <= 3) {
				Toast.makeText(homeContext, "Enter Valid Consumer Number", Toast.LENGTH_SHORT).show();
				return;
			}
			if (remark.length() <= 3) {
				Toast.makeText(homeContext, "Enter Valid Name", Toast.LENGTH_SHORT).show();
				return;
			}
			if (amount.length() <= 0) {
				Toast.makeText(homeContext, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
				return;
			}
			if (mobinum.length() != 10) {
				Toast.makeText(homeContext, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
				return;
			}
			// Missing credentials, or a device id of four characters or fewer, open the login
			// prompt instead of sending anything.
			if (username.length() <= 0 || password.length() <= 0 || deviceid.length() <= 4) {
				getLoginDialog();
				return;
			}

			// Remark packs name, consumer number and customer mobile for the bill payment
			remark = remark+"-"+number+"-"+"_BillPay"+"-NA"+"-"+mobinum;
			
			// Each value is URL-encoded before it replaces its placeholder; the type is fixed to
			// BP and the circle to ALL. For example, name AB_CD, consumer number 12345 and mobile
			// 9000000000 give the remark AB_CD-12345-_BillPay-NA-9000000000.
			String rechargeUrl = Apputils.RECHARGE_Url.replaceAll("<mob>", URLEncoder.encode(username)).replaceAll("<pass>", URLEncoder.encode(password)).replaceAll("<rtyp>", URLEncoder.encode(rtype)).replaceAll("<opt>", URLEncoder.encode(opt)).replaceAll("<amt>", URLEncoder.encode(amount)).replaceAll("<rmob>", URLEncoder.encode(remark)).replaceAll("<cir>", URLEncoder.encode("ALL")).replaceAll("<imei>", URLEncoder.encode(deviceid));
			progressbar.setVisibility(View.VISIBLE);
			// As in doRequest, the Handler is built with the Thread on the UI thread. Any
			// exception sends an empty text, which the handler reports as a connection error.
			Thread t = new Thread() {
				public void run() {
					Message msg = Message.obtain();
					msg.what = 2;
					try {
						String text = CustomHttpClient.executeHttpGet(rechargeUrl);
						Bundle b = new Bundle();
						b.putString("text", text);
						msg.setData(b);
					} catch (IOException e) {
						String text = "";
						Bundle b = new Bundle();
						b.putString("text", text);
						msg.setData(b);
						e.printStackTrace();
					} catch (Exception e) {
						String text = "";
						Bundle b = new Bundle();
						b.putString("text", text);
						msg.setData(b);
						e.printStackTrace();
					}
					grpmessageHandler2.sendMessage(msg);
				}
				
				private Handler grpmessageHandler2 = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == 2) {
							// The progress bar is hidden first, so it goes away on both the
							// success and the error branch.
							progressbar.setVisibility(View.GONE);
							String text = msg.getData().getString("text").trim();
							System.out.println("Response = " + text);
							if (text != null && !text.equals("")) {
								String message = "", status = "";
								try {
									// The reply is read as a single JSON object and wrapped in
									// brackets to parse as a one-element array; if it held
									// several, the last Status and Message would win. Only Message
									// is shown, and a parse failure shows the exception message
									// instead.
									String jobject = "[" + text + "]";
									JSONArray jArray = new JSONArray(jobject);
									for (int i = 0; i < jArray.length(); i++) {
										JSONObject json_data = jArray.getJSONObject(i);
										status = json_data.getString("Status").trim();
										message = json_data.getString("Message").trim();
									}
								} catch (Exception e) {
									message = e.getMessage();
								}
								Log.e(TAG, "Message  " + message);
								openResponseDialog(message);
							} else {
								Toast.makeText(homeContext, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
								}
						}
					}
				};
			};
			t.start();

			// The form is cleared as soon as the request starts; the URL already holds the values,
			// so this does not change what is sent.
			servicenumber.setText("");
			billName.setText("");
			rechedtamount.setText("");
			cusnumber.setText("");
		}
	}

	/**
	 * Fetches bill details for one URL and, on success, fills the amount and name fields that the
	 * payment path reads.
	 */
	class DownloaderBillFetch extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reuses the non-cancelable dialog built in doRequest.
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... arg) {
			// Runs off the UI thread; arg[0] is the URL built in onClick.
			return Download.getText(arg[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// An empty result goes straight to the not-available Toast.
			if (!result.equalsIgnoreCase("")) {
				try {
					// Expects tel, operator, status and a records array at the top level.
					// records[0] is read before status is checked, so a reply without records ends
					// in the catch and shows the same not-available Toast.
					JSONObject job = new JSONObject(result);
					String CustomerNumber = job.getString("tel").trim();
					String OName = job.getString("operator").trim();
					JSONArray jArray = job.getJSONArray("records");
					JSONObject jsonObject = jArray.getJSONObject(0);
					String status = job.getString("status").trim();

					// Only status 1 opens the info dialog; any other value shows the Toast.
					if (status.trim().equalsIgnoreCase("1")) {
						String billamount = jsonObject.getString("Billamount").trim();
						String customername = jsonObject.getString("CustomerName").trim();
						NextRechargeDate1 = jsonObject.getString("Duedate").trim();
						String Billdate = jsonObject.getString("Billdate").trim();

						final Dialog dialog = new Dialog(ElectricityActivity.this);
						Window window = dialog.getWindow();
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dthcustinfodialog);
						dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						dialog.setCancelable(true);
						TextView custhdrtxt = dialog.findViewById(R.id.textcustinfottl);
						TextView dthoperator = dialog.findViewById(R.id.textdthoperator);
						TextView dthcustname = dialog.findViewById(R.id.textdthcustname);
						TextView textdthstatus = dialog.findViewById(R.id.textdthstatus);
						TextView textdthnetwork = dialog.findViewById(R.id.textdthmonthrech);
						TextView textdthcirclename = dialog.findViewById(R.id.textdthbalance);
						TextView textdthdate = dialog.findViewById(R.id.textdthplan);
						TextView textdthenddate = dialog.findViewById(R.id.textdthnextrech);
						Button textdthcustclose = dialog.findViewById(R.id.textdthcustclose);

						custhdrtxt.setText("Electricity Customer Info");
						dthoperator.setText(CustomerNumber + " - " + OName);

						dthcustname.setText("Name : " + customername);
						// The layout's fields get bill labels: the status and next-recharge lines
						// are blanked, and the others show amount, bill date and due date.
						textdthstatus.setText("");
						textdthnetwork.setText("Bill Amount : " + billamount.replace("\\u00a0", "").trim());
						System.out.println("text==" + billamount.replace("\\u00a0", "").trim());
						textdthcirclename.setText("Bill Date : " + Billdate);
						textdthdate.setText("Due Date : " + NextRechargeDate1);
						textdthenddate.setText("");
						// The raw amount is written first, so the field keeps it if parsing below
						// fails.
						rechedtamount.setText("" + billamount.trim());
						billName.setText("" + customername.trim());
						// Strip currency text, separators and surrounding whitespace before parsing the amount
						String	amountText = "" + billamount.replace("\\u00a0", "").replace(" ", "").replace(",", "").replace("Rs.", "").trim().replaceAll("(^\\h*)|(\\h*$)", "");
						try {

							// The cleanup's last replaceAll strips leading and trailing horizontal
							// whitespace, which in Java regex includes the no-break space. For
							// example, Rs. 1,234.50 becomes 1234.50, and Math.ceil rounds it up to
							// 1235. A value that still fails Double.parseDouble leaves the raw
							// amount in place.
							int amount = (int) Math.ceil(Double.parseDouble(amountText));
							rechedtamount.setText("" + amount);
						} catch (Exception e) {
						}
						System.out.println("amttext==" + amountText);
						textdthcustclose.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

						dialog.show();
					} else {
						Toast.makeText(ElectricityActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ElectricityActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(ElectricityActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Returns the last index whose name equals Item ignoring case, or 0 when none does; onClick
	 * calls it only after a match was found.
	 */
	private int returclassIdIndex(String Item) {
		int pw = 0;
		for (int i = 0; i < mplanoperatorname.length; i++) {
			if (Item.equalsIgnoreCase(mplanoperatorname[i])) {
				pw = i;
			}
		}
		return pw;
	}

	/**
	 * Same lookup over gujop: the last matching index, or 0 when nothing matches.
	 */
	private int returclassIdIndex1(String Item) {
		int pw = 0;
		for (int i = 0; i < gujop.length; i++) {
			if (Item.equalsIgnoreCase(gujop[i])) {
				pw = i;
			}
		}
		return pw;
	}

	/**
	 * Shows the payment reply's message with an OK button that only dismisses it; back also
	 * cancels it.
	 */
	private void openResponseDialog(String message) {

		final Dialog dialog = new Dialog(ElectricityActivity.this);
		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.dialog_update);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		dialog.setCancelable(true);
		Button btn_ok = dialog.findViewById(R.id.BTN_OK1);
		TextView textViewtitle = dialog.findViewById(R.id.textViewtitle12);
		textViewtitle.setText(message);
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Built on homeContext and not cancelable by back, so one of its two buttons must close it.
	 * The button with id btnsmssend is relabelled CANCEL, and btnsmscancel becomes LOGIN.
	 */
	private void getLoginDialog() {
		final Dialog dialog = new Dialog(homeContext);
		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView titleTxt = dialog.findViewById(R.id.textViewtitle1);
		titleTxt.setText("Login !!!");
		TextView statement = dialog.findViewById(R.id.textViewmsg1);
		statement.setText("You are not Login. To Recharge please Login first.");
		statement.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);
		Button cacel = dialog.findViewById(R.id.btnsmssend);
		cacel.setText("CANCEL");
		cacel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button loginbtn = dialog.findViewById(R.id.btnsmscancel);
		loginbtn.setText("LOGIN");
		loginbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// LOGIN finishes HomeActivity through its static reference before opening
				// LoginCheckActivity; this activity is not finished here.
				HomeActivity.contMain.finish();
				Intent intent = new Intent(homeContext, LoginCheckActivity.class);
				ElectricityActivity.this.startActivity(intent);
				HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		dialog.show();
	}

	/**
	 * Back does not just pop the stack: it finishes this screen and starts a new HomeActivity with
	 * the slide animation.
	 */
	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
