/*
 * Runs a bill-payment screen: it loads a biller list from a service-list URL, lets the user fetch
 * a customer's bill by service number, and submits a payment as a GET request. On start, onCreate
 * wires the widgets, checks connectivity, stores a device id in shared preferences when none is
 * kept, and calls doRequest. doRequest fills serviceNameModelsList and the operator spinner, and
 * both buttons read from that list by spinner position. A successful bill fetch writes
 * NextRechargeDate1 and fills the amount and name fields, which the recharge branch of onClick
 * later folds into its request. Network calls run on worker threads or an AsyncTask, and their
 * results come back to UI-thread handlers that update widgets and dialogs.
 */
package com.mobile.shiromamismart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
 * Serves as the click listener for both action buttons, so onClick tells them apart by comparing
 * the clicked view with btn_billfetch and btn_recharge.
 */
public class GasActivity extends Activity
	implements OnClickListener {


	private ImageView backarrow;
	
	
   
	
	
	
	private Spinner spinner_service;
	private Spinner rechspincircle;
	
	
	private EditText servicenumber;
	private EditText rechedtamount;
	private EditText billName;
	
	private EditText cusnumber;
	private Button btn_recharge;
	private Button btn_billfetch;

	
	/**
	 * Copied from HomeActivity.contMain in onCreate, and used for preferences, toasts and most
	 * dialogs; it must be set before this screen opens, since the connectivity check dereferences
	 * it straight away.
	 */
	private Context homeContext;

	private String TAG = "GasActivity";

	
	
	
	
	/**
	 * Filled only by the doRequest handler, and then used as the spinner adapter's data, so a
	 * spinner position is also an index into this list.
	 */
	private ArrayList<ServiceNameModel> serviceNameModelsList = new ArrayList<ServiceNameModel>();

	

	/**
	 * Built once in doRequest and shown again by DownloaderBillFetch, so doRequest must run before
	 * any bill fetch starts.
	 */
	private Dialog progressDialog;

	
	private String urloperator2billfetch;
	/**
	 * Holds the due date from the last successful bill fetch; the recharge remark embeds it with
	 * '-' changed to '/', and it stays empty when no fetch has succeeded.
	 */
	private String NextRechargeDate1 = "";

	

	/**
	 * Holds one entry for each of the 42 names in circlename, because CustomAdapter receives the
	 * two arrays side by side.
	 */
	static final Integer[] circleidarryimage = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	
	
	/**
	 * Parallel to gujopCode by index: "TorrentPower-Surat" pairs with "TORRENTSURAT".
	 * returclassIdIndex1 searches this array.
	 */
	private String[] gujop ={"PaschimGujaratVijCompanyLimited","MadhyaGujaratVijCompanyLimited","TorrentPower-Ahmedabad","TorrentPower-Surat","DakshinGujaratVijCompanyLimited","UttarGujaratVijCompanyLimited"};
	private String[] gujopCode ={"PGVCL","MGVCL","TORRENTAHME","TORRENTSURAT","DGVCL","UGVCL"};
	
	/**
	 * Compared case-insensitively with the selected service name during a bill fetch, and each
	 * index selects the code at the same index in mplanshortcode.
	 */
	static final String[] mplanoperatorname =
		{"AdaniElectricityMumbaiLimited",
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
		"TataPower\u2013Delhi",
		"TataPower\u2013Mumbai",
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
	 * Aligned index for index with mplanoperatorname, as the trailing comments show, so a matched
	 * name at index i yields mplanshortcode[i].
	 */
	static final String[] mplanshortcode={
		"",//"AdaniElectricityMumbaiLimited"
		"NRAPDR",//"AssamPowerDistributionCompanyLtd"
		"BESCOM",//"BangaloreElectricitySupplyCompany"
		"KEDL",//"BharatpurElectricityServicesLtd"
		"",//"BikanerElectricitySupplyLimited"
		"",//"BrihanMumbaiElectricSupplyandTransportUndertaking"
		"BSESR",//"BSESRajdhaniPowerLimitedDelhi"
		"BSESY",//"BSESYamunaPowerLimitedDelhi"
		"CESC",//"CalcuttaElectricitySupplyLtd"
		"CESCOM",//"ChamundeshwariElectricitySupplyCorpLtd"
		"CSPDCL",//"ChhattisgarhStateElectricityBoard"
		"DGVCL",//"DakshinGujaratVijCompanyLimited"
		"DHBVN",//"DakshinHaryanaBijliVitranNigam"
		"DNDE",//"DamanandDiuElectricityDepartment"
		"DNHPDCL",//"DNHPowerDistributionCompanyLimited"
		"APSPDCL",//"EasternPowerDistributionCompanyofAndhraPradeshLimited"
		"GESCOM",//"GulbargaElectricitySupplyCompanyLimited"
		"HESCOM",//"HubliElectricitySupplyCompanyLtd"
		"",//"IndiaPowerCorporationLimited"
		"JVVNL",//"JaipurandAjmerViyutVitranNigam"
		"",//"JharkhandBijliVitranNigamLimited"
		"JDVVNL",//"JodhpurVidyutVitranNigamLtd"
		"KEDL",//"KotaElectricityDistributionLtd"
		"MGVCL",//"MadhyaGujaratVijCompanyLimited"
		"MPPKVVCL",//"MadhyaPradeshMadhyaKshetraVidyutVitaranCompany"
		"MPPKVVCLPUR",//"MadhyaPradeshMadhyaKshetraVidyutVitaranCompany-Rural"
		"MPPKVVCLPUU",//"MadhyaPradeshMadhyaKshetraVidyutVitaranCompany-Urban"
		"MPPKVVCL",//"MadhyaPradeshPaschimKshetraVidyutVitaran"
		"MPPKVVCLPUU",//"MadhyaPradeshPoorvKshetraVidyutVitaranCompanyLimited-Jabalpur"
		"",//"MeghalayaPowerDistributionCorporationLtd"
		"MPPKVVCL",//"MPPaschimKshetraVidyutVitaran-Indore"
		"MPPKVVCLPUR",//"MpPoorvKshetraVidyutVitaran-Rural"
		"MPPKVVCLPUU",//"MpPoorvKshetraVidyutVitaran-Urban"
		"MSEDCL",//"MSEDCLimited"
		"",//"MuzaffarpurVidyutVitranLimited"
		"",//"NoidaPowerCompanyLimited"
		"NBPDCL",//"NorthBiharPowerDistributionCompanyLtd"
		"",//"northdelhipowerlimited"
		"PGVCL",//"PaschimGujaratVijCompanyLimited"
		"PSPCL",//"PunjabStatePowerCorporationLtd"
		"",//"RajasthanVidyutVitranNigamLimited"
		"SBPDCL",//"SouthBiharPowerDistributionCompanyLtd"
		"APEPDCL",//"SouthernPowerDistributionCompanyLtdofAndhraPradesh"
		"",//"SouthernPowerDistributionCompanyofTelanganaLimited"
		"TNEB",//"TamilNaduElectricityBoard"
		"TATA",//"TataPower–Delhi"
		"TATA",//"TataPower–Mumbai"
		"TORRENTAGRA",//"TorrentPower-Agra"
		"TORRENTAHME",//"TorrentPower-Ahmedabad"
		"TORRENTBHIVA",//"TorrentPower-Bhiwandi"
		"TORRENTSURAT",//"TorrentPower-Surat"
		"TSECL",//"TripuraStateElectricityCorporationLtd"
		"",//"UttarakhandPowerCorporationLimited"
		"UGVCL",//"UttarGujaratVijCompanyLimited"
		"UHBVN",//"UttarHaryanaBijliVitranNigam"
		"UPPCLR",//"UttarPradeshPowerCorpLtd-RURAL"
		"UPPCL",//"UttarPradeshPowerCorpLtd-URBAN"
		"WESCO",//"WestBengalStateElectricity"
		};
	

	/**
	 * The first entry is a prompt rather than a circle, and it is the row shown at position 0 of
	 * the circle spinner.
	 */
	static final String[] circlename = { "Select Circle...", "Andhra Pradesh",
			"Andaman and Nicobar Islands", "Arunachal Pradesh", "Assam",
			"Bihar", "Chandigarh", "Chhattisgarh", "Chennai", "Delhi",
			"Dadra and Nagar Haveli", "Daman and Diu", "Gujarat", "Goa",
			"Haryana", "Himachal Pradesh", "Jharkhand", "Karnataka", "Kerala",
			"Kolkata", "Lakshadweep", "Madhya Pradesh", "Maharashtra",
			"Manipur", "Meghalaya", "Mizoram", "Mumbai", "North East",
			"Nagaland", "Orissa", "Punjab", "Pondicherry", "Rajasthan",
			"Sikkim", "Tamil Nadu", "Tripura", "Uttar Pradesh",
			"Uttar Pradesh", "West Bengal", "ALL", "Jammu and Kashmir",
			"Uttaranchal" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gas);
		// HomeActivity's static context replaces this activity's own context in the calls that
		// follow.
		homeContext = HomeActivity.contMain;

		 backarrow = findViewById(R.id.backarrow);
		backarrow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Finishing before HomeActivity starts takes this screen off the back stack, so
				// going back from home does not return here.
				finish();
				Intent gostart1 = new Intent(GasActivity.this, HomeActivity.class);
				startActivity(gostart1);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});

		// Widgets must exist before doRequest, because its handler later sets an adapter on
		// spinner_service.
		initComponent();

		// Permits every operation on the current thread under StrictMode, so blocking calls made
		// there are not flagged.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Check for Internet Connectivity

		ConnectivityManager cm = (ConnectivityManager) homeContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which the null check counts
		// as disconnected.
		boolean isConnected = activeNetwork != null
				&& activeNetwork.isConnectedOrConnecting();

		// Only a notice dialog appears here; the service-list request below still runs while
		// offline.
		if (!isConnected) {
			NetworkCheck.onCreateDialog(homeContext);
		}
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(homeContext);
		String imeinumber = sharedPrefs.getString("imeipref", "");
		// A stored id of four characters or fewer counts as missing, and the recharge branch
		// applies the same length rule before it will send a request.
		if (imeinumber.length() <= 4) {

			try {
				String deviceid = "";
				// Above Android P the code reads Settings.Secure.ANDROID_ID. Older versions read
				// TelephonyManager.getDeviceId, which throws SecurityException when the
				// phone-state permission is not granted.
				if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
					deviceid = Settings.Secure.getString(
							getContentResolver(), Settings.Secure.ANDROID_ID);
				} else {
					TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					deviceid = manager.getDeviceId();
				}
				Editor editorimei = PreferenceManager
						.getDefaultSharedPreferences(homeContext).edit();
				editorimei.putString("imeipref", deviceid);
				editorimei.commit();

			} catch (SecurityException se) {
				// When the permission is denied, an empty id is stored, so the recharge branch
				// will later route the user to the login dialog.
				Editor editorsim = PreferenceManager
						.getDefaultSharedPreferences(homeContext).edit();
				editorsim.putString("imeipref", "");
				editorsim.commit();
			}

		}

		try {
			// Any exception thrown while setting up the progress dialog or starting the thread is
			// only printed, and the screen stays open.
			doRequest();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Initializes Widget Components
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

		// The circle spinner is built from the two static parallel arrays and needs no network
		// data.
		CustomAdapter custadapter = new CustomAdapter(homeContext,
				R.layout.spinner, circlename, circleidarryimage);

		rechspincircle.setAdapter(custadapter);

	}

	@Override
	public void onClick(View v) {
		// the operator list did not load: no operator is selected
		if (spinner_service.getSelectedItemPosition() < 0) {
			Toast.makeText(homeContext, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
			return;
		}

		// A bill fetch needs only a service number longer than three characters and a loaded
		// service list; the name and amount fields are not checked here.
		if (v == btn_billfetch) {

			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(homeContext);
			String username = sharedPrefs.getString("usernamepref", "");
			String servicenumberstr = servicenumber.getText().toString();
			String billNameStr = billName.getText().toString();

			int servicePosition = spinner_service.getSelectedItemPosition();

			String service = serviceNameModelsList.get(servicePosition)
					.getService();
			if (servicenumberstr.length() <= 3) {
				Toast.makeText(homeContext, "Enter Valid Service Number",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			
			// the biller's own code from the service list: the name table holds electricity boards alone
			String operatorCode = serviceNameModelsList.get(servicePosition).getShortName();
			Log.e(TAG, "servicename   " + service);
			try {

				// Scans the whole table and leaves the server ShortName in place when no name
				// matches. For example, a service "TorrentPower-Surat" replaces it with
				// "TORRENTSURAT".
				for (int i = 0; i < mplanoperatorname.length; i++) {
					Log.e(TAG, "mplanoperatorname[i]   "
							+ mplanoperatorname[i]);
					if (service.equalsIgnoreCase(mplanoperatorname[i])) {
						Log.e(TAG,
								"returclassIdIndex   "
										+ returclassIdIndex(mplanoperatorname[i]));
						operatorCode = mplanshortcode[returclassIdIndex(mplanoperatorname[i])];

					}

				}

			} catch (Exception e) {
				// The toast warns the user, but execution continues, and the request below is sent
				// with whatever operatorCode holds at that point.
				Log.e(TAG, "returclassIdIndex   " + e);
				Toast.makeText(homeContext, "Bill Fetch Service not available. ",
						Toast.LENGTH_SHORT).show();

			}
		
			// The template carries two placeholders, <mobi> for the service number and <optr> for
			// the operator code.
			String operatorurl = "http://billinfo.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
			// replaceAll treats '$' and '\' in the replacement text as special, but URLEncoder
			// output contains neither, because it encodes them as %24 and %5C.
			operatorurl = operatorurl.replaceAll("<optr>",
					URLEncoder.encode(operatorCode));
			operatorurl = operatorurl.replaceAll("<mobi>",
					URLEncoder.encode(servicenumberstr));

			Log.e(TAG, "urloperator2billfetch  " + operatorurl);
			// Runs the request on a background thread; onPreExecute and onPostExecute show and
			// dismiss the shared progressDialog.
			new DownloaderBillFetch().execute(operatorurl);
			
			
		}

		// Checks inputs in a fixed order and stops at the first failure, then checks for stored
		// login data, and only after that builds and sends the payment request.
		if (v == btn_recharge) {

			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(homeContext);
			String username = sharedPrefs.getString("usernamepref", "");

			String password = sharedPrefs.getString("passwordpref", "");
			String imeiadd = sharedPrefs.getString("imeipref", "");

			String servicenumberstr = servicenumber.getText().toString();
		
			String cusnumberstr = cusnumber.getText().toString().trim();
			// Spaces become underscores, so the name fits the remark's '-' and '_' separated
			// layout; "AB CDE" turns into "AB_CDE".
			String billNamestr = billName.getText().toString().replace(" ", "_");

			
			String rechedtamountstr = rechedtamount.getText().toString().trim();

			int circlePosition = rechspincircle.getSelectedItemPosition();

			int servicePosition = spinner_service.getSelectedItemPosition();
			String rechtype = "";

			String service = serviceNameModelsList.get(servicePosition)
					.getService();
			// check whether the fields are valid
			if (servicenumberstr.length() <= 3) {
				Toast.makeText(homeContext, "Enter Valid Service Number",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Name must exceed three characters, the trimmed mobile number must be exactly ten
			// characters, and the amount must not be empty.
			if ((billNamestr.length() <= 3)) {
				Toast.makeText(homeContext, "Enter Valid Name", Toast.LENGTH_SHORT)
						.show();
				return;
			}else if (cusnumberstr.length() != 10) {
				Toast.makeText(homeContext, "Enter Valid Mobile Number",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			 else if (rechedtamountstr.length() <= 0) {
				Toast.makeText(homeContext, "Enter Valid Amount",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			
			
			

			// A missing username or password, or a device id of four characters or fewer, opens
			// the login prompt and sends nothing.
			if ((username.length() <= 0) || (password.length() <= 0)
					|| (imeiadd.length() <= 4)) {
				getLoginDialog();
				return;
			}

			String remark = "";

			// Layout is name-service-due_BillPay-NA-mobile. With no prior bill fetch the due part
			// is empty, giving "AB_CDE-12345-_BillPay-NA-" followed by the customer number.
			remark =billNamestr+ "-" + servicenumberstr + "-"
					+ NextRechargeDate1.replace("-", "/")
					+ "_BillPay-NA-" + cusnumberstr;

			// Every placeholder in Apputils.RECHARGE_Url is filled with a URL-encoded value, and
			// the operator is the service name, not its short code.
			String rechargeurl = Apputils.RECHARGE_Url;
			rechargeurl = rechargeurl.replaceAll("<mob>",
					URLEncoder.encode(username));
			rechargeurl = rechargeurl.replaceAll("<pass>",
					URLEncoder.encode(password));
			rechtype = "BP";
			rechargeurl = rechargeurl.replaceAll("<rtyp>",
					URLEncoder.encode(rechtype));
			rechargeurl = rechargeurl.replaceAll("<opt>",
					URLEncoder.encode(service));
			rechargeurl = rechargeurl.replaceAll("<amt>",
					URLEncoder.encode(rechedtamountstr));
			rechargeurl = rechargeurl.replaceAll("<rmob>",
					URLEncoder.encode(remark));
			// The circle is always sent as "ALL", whatever the circle spinner shows.
			rechargeurl = rechargeurl.replaceAll("<cir>", URLEncoder.encode("ALL"));
			rechargeurl = rechargeurl.replaceAll("<imei>",
					URLEncoder.encode(imeiadd));
			// The anonymous Thread subclass below can only capture a final local, so the finished
			// URL is copied into one.
			final String rechargeurlfinal = rechargeurl;

			// Open Wait dialog
			final Dialog d = new Dialog(homeContext,
					R.style.TransparentProgressDialogWithPngImage);

			LayoutInflater layoutInflater = LayoutInflater
					.from(homeContext);
			View promptView = layoutInflater.inflate(
					R.layout.remove_border_pdialog, null);

			d.getWindow().setBackgroundDrawableResource(R.color.transparent);
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);

			d.setContentView(promptView);

			WindowManager.LayoutParams lp = d.getWindow().getAttributes();
			// Moves the dialog down by a quarter of the screen height; a 1920-pixel-tall display
			// gives an offset of 480.
			lp.y = getResources().getDisplayMetrics().heightPixels / 4;
			d.getWindow().setAttributes(lp);
			// The user cannot dismiss this dialog; only the handler closes it, once the request
			// thread has posted its message.
			d.setCancelable(false);
			d.show();
			/**
			 * Send the recharge request on a background thread
			 */
			Thread r = new Thread() {
				// This field initializer runs while the Thread object is constructed on the UI
				// thread, so the Handler binds to the main looper and handleMessage can touch
				// views.
				@SuppressWarnings("unused")
				Handler grpmessageHandler2 = new Handler() {
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						// The worker always posts what = 2, on success and on failure alike.
						if (msg.what == 2) {

							d.dismiss();

							String result = msg.getData().getString("text")
									.trim();
							System.out.println("Response = " + result);
							String message = "";
							if ((result != null) && (!result.equals(""))) {
								// The response is wrapped in brackets so that a single JSON object
								// parses as a one-element array.
								result = "[" + result + "]";
								try {
									JSONArray jArray = new JSONArray(result);

									// Only the last element's Message survives the loop, and it is
									// the text shown in the response dialog.
									for (int i = 0; i < jArray.length(); i++) {
										JSONObject json_data = jArray
												.getJSONObject(i);
										String rech_Status = json_data
												.getString("Status").trim();
										message = json_data.getString(
												"Message").trim();

									}
								} catch (Exception e) {
									// A malformed response shows the parse error's own message in
									// place of a server message.
									message = e.getMessage();
								}
								Log.e(TAG, "Message  " + message);
								openResponseDialog(message);

							} else {
								// An empty response means the GET failed or returned nothing,
								// since both catch blocks below pass along the initial empty
								// string.
								Toast.makeText(homeContext,
										"Sorry!! Error to connect.",
										Toast.LENGTH_SHORT).show();
							}

						}
					};
				};

				public void run() {
					String responseText = "";
					// The message is prepared before the request, so every path below can attach a
					// bundle and post it.
					android.os.Message msg = android.os.Message.obtain();
					msg.what = 2;
					try {

						// Blocks this worker thread until the server answers or the call throws.
						responseText = CustomHttpClient
								.executeHttpGet(rechargeurlfinal);

						Bundle b = new Bundle();
						b.putString("text", responseText);
						msg.setData(b);

					} catch (IOException e) {
						// display error
						Bundle b = new Bundle();
						// When the call throws, responseText is still "", which the handler
						// reports as a connection error.
						b.putString("text", responseText);
						msg.setData(b);
						e.printStackTrace();
					} catch (Exception e) {
						// display error
						Bundle b = new Bundle();
						b.putString("text", responseText);
						msg.setData(b);
						e.printStackTrace();
					}

					// Posting through the Handler moves the result back to the UI thread.
					grpmessageHandler2.sendMessage(msg);
				}

			};
			r.start();

			

			// Clearing the fields cannot affect the request, because the URL was fully built into
			// rechargeurlfinal before the thread started.
			servicenumber.setText("");
			billName.setText("");
			rechedtamount.setText("");
			cusnumber.setText("");

			

		}

	}
	
	/**
	 * Returns the last index whose name matches case-insensitively, or 0 when nothing matches.
	 * onClick passes only names taken from the table itself, so it gets back that name's own
	 * index.
	 */
	private int returclassIdIndex(String machedseries) {

		int seriespos = 0;
		for (int i = 0; i < mplanoperatorname.length; i++) {
			if (machedseries.equalsIgnoreCase(mplanoperatorname[i])) {
				seriespos = i;
			
			}
		}
		return seriespos;

	}

	/**
	 * Works like returclassIdIndex but searches gujop, and it also returns 0 on no match.
	 */
	private int returclassIdIndex1(String machedseries) {

		int seriespos = 0;
		for (int i = 0; i < gujop.length; i++) {
			if (machedseries.equalsIgnoreCase(gujop[i])) {
				seriespos = i;
				
			}
		}
		return seriespos;

	}

	/**
	 * Shows the server's reply; pressing OK closes both the dialog and this activity.
	 */
	private void openResponseDialog(String message) {

		final Dialog updalog = new Dialog(GasActivity.this);

		Window window = updalog.getWindow();

		updalog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		updalog.setContentView(R.layout.dialog_update);

		updalog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		updalog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

		updalog.setCancelable(true);

		Button BTN_OK1 = updalog.findViewById(R.id.BTN_OK1);

		TextView title = updalog.findViewById(R.id.textViewtitle12);
		title.setText(message);

		BTN_OK1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				updalog.dismiss();
				finish();

			}
		});

		updalog.show();

	}

	/**
	 * Shows a dialog asking the user to log in
	 */
	private void getLoginDialog() {

		// Built on homeContext, not on this activity, and not cancelable, so one of its two
		// buttons must close it.
		final Dialog d = new Dialog(homeContext);

		Window window = d.getWindow();

		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.customdialog);

		d.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		TextView title = d.findViewById(R.id.textViewtitle1);
		title.setText("Login !!!");

		TextView text = d.findViewById(R.id.textViewmsg1);
		String temp = "You are not Login. To Recharge please Login first.";

		text.setText(temp);
		text.setMovementMethod(new ScrollingMovementMethod());

		d.setCancelable(false);

		// The view with id btnsmssend acts as CANCEL, while btnsmscancel below acts as LOGIN.
		Button cancel = d.findViewById(R.id.btnsmssend);
		cancel.setText("CANCEL");
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				d.dismiss();

			}
		});

		Button login = d.findViewById(R.id.btnsmscancel);
		login.setText("LOGIN");
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				d.dismiss();
				// Finishes HomeActivity through its static reference before it opens
				// LoginCheckActivity, and it reuses the same slide animation as the back arrow.
				HomeActivity.contMain.finish();
				Intent gologinscrn1 = new Intent(homeContext, LoginCheckActivity.class);
				startActivity(gologinscrn1);
				HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);

			}
		});

		d.show();

	}
	
	/**
	 * Shows the shared progress dialog, then fetches the service list on a worker thread whose
	 * UI-thread handler fills the operator spinner.
	 */
	private void doRequest() throws Exception {

		progressDialog = new Dialog(GasActivity.this,
				R.style.TransparentProgressDialogWithPngImage);

		LayoutInflater layoutInflater = LayoutInflater
				.from(GasActivity.this);
		View promptView = layoutInflater.inflate(
				R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		progressDialog.setContentView(promptView);

		WindowManager.LayoutParams lp = progressDialog.getWindow()
				.getAttributes();
		lp.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog.getWindow().setAttributes(lp);
		progressDialog.setCancelable(false);
		// Not cancelable, so it stays up until the handler dismisses it after a parse, whether the
		// parse succeeds or fails.
		progressDialog.show();

		// load the service list on a background thread
		Thread r = new Thread() {

			// Created during Thread construction on the UI thread, so handleMessage runs on the
			// main looper.
			Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						try {

							String grpsms = msg.getData().getString("text")
									.trim();

							Log.e(TAG, "grpsms   " + grpsms);

							// A failed request gives "", and new JSONArray("") throws, so the
							// catch below shows a toast and the list stays empty.
							JSONArray jsonArray = new JSONArray(grpsms.trim());

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json_data = jsonArray
										.getJSONObject(i);
								ServiceNameModel serviceNameModel = new ServiceNameModel();
								serviceNameModel
										.setService(json_data
												.getString("Service"));
								serviceNameModel.setShortName(json_data
										.getString("ShortName"));
								serviceNameModel.setSubType(json_data
										.getString("SubType"));

								serviceNameModel.setCircle_Image(json_data
										.getString("Circle_Image"));

								serviceNameModel.setSqaure_Image(json_data
										.getString("Sqaure_Image"));

								serviceNameModelsList.add(serviceNameModel);

							}

						} catch (Exception e) {
							// Items parsed before the failing one stay in serviceNameModelsList,
							// because each item is added only after all five of its fields have
							// been read.
							Toast.makeText(GasActivity.this,
									"" + e.getMessage(), Toast.LENGTH_LONG)
									.show();
						}

						// Dismissal and the adapter setup run whether or not parsing succeeded. An
						// empty list leaves the spinner with no selection, which onClick's
						// position check then rejects.
						progressDialog.dismiss();

						ServiceAdapter serviceadapter = new ServiceAdapter(
								GasActivity.this, R.layout.spinner,
								serviceNameModelsList);

						spinner_service.setAdapter(serviceadapter);

						serviceadapter.notifyDataSetChanged();

					}
				};
			};

			public void run() {

				String targeturl = "";

				String responseText = "";
				android.os.Message msg = android.os.Message.obtain();
				msg.what = 2;
				try {

					targeturl = Apputils.ServiceListUrl;
					// The service-list template's type and subtype placeholders are filled with
					// the fixed codes "BP" and "GB".
					targeturl = targeturl.replaceAll("<Service_Type>", "BP");
					targeturl = targeturl.replaceAll("<SubType>", "GB");

					Log.e(TAG, "ServiceList Url   " + targeturl);

					responseText = CustomHttpClient.executeHttpGet(targeturl);

				} catch (Exception e) {
					e.printStackTrace();

				}
				// The bundle is attached after the try block, so the handler receives text even
				// when the request threw.
				Bundle b = new Bundle();
				b.putString("text", responseText);
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}

		};
		r.start();

	}
	
	
	/**
	 * Fetches one customer's bill and, when it succeeds, fills the name and amount fields and
	 * shows the details in a dialog.
	 */
	class DownloaderBillFetch extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reuses the dialog built in doRequest, which must already exist by this point.
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// The single parameter is the fully built bill-fetch URL from onClick.
			return Download.getText(params[0]);
		}

		@Override
		protected void onPostExecute(String text) {
			progressDialog.dismiss();

			// An empty result skips parsing and goes straight to the "not available" toast.
			if (!text.equalsIgnoreCase("")) {

				try {

					JSONObject jsonObjectmain = new JSONObject(text);

					String mobileNo = jsonObjectmain.getString("tel").trim();
					String operator = jsonObjectmain.getString("operator")
							.trim();

					JSONArray jsonArray = jsonObjectmain
							.getJSONArray("records");

					// records[0] is read before the status check, so a response without records
					// throws and ends in the catch block's toast.
					JSONObject jsonObjectcustomer = jsonArray.getJSONObject(0);

					String statusCode = jsonObjectmain.getString("status")
							.trim();

					// Only a status of exactly "1", ignoring case and surrounding spaces, counts
					// as a successful fetch.
					if (statusCode.trim().equalsIgnoreCase("1")) {

						String billAmount = jsonObjectcustomer.getString(
								"Billamount").trim();

						String customerName = jsonObjectcustomer.getString(
								"CustomerName").trim();

						// Stored in the field because the recharge branch later copies it into the
						// payment remark.
						NextRechargeDate1 = jsonObjectcustomer.getString(
								"Duedate").trim();

						String billDate = jsonObjectcustomer.getString(
								"Billdate").trim();

						final Dialog d = new Dialog(GasActivity.this);
						Window window = d.getWindow();

						d.requestWindowFeature(Window.FEATURE_NO_TITLE);
						d.setContentView(R.layout.dthcustinfodialog);

						d.getWindow().setLayout(LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);

						d.setCancelable(true);

						TextView title = d
								.findViewById(R.id.textcustinfottl);
						TextView textdthoperator = d
								.findViewById(R.id.textdthoperator);
						TextView textdthcustomername = d
								.findViewById(R.id.textdthcustname);
						TextView textdthcustomerstatus = d
								.findViewById(R.id.textdthstatus);
						TextView textdthcustomermonthrecharge = d
								.findViewById(R.id.textdthmonthrech);
						TextView textdthcustomerbalance = d
								.findViewById(R.id.textdthbalance);
						TextView textdthcustomerplan = d
								.findViewById(R.id.textdthplan);
						TextView textdthcustomerNextRech = d
								.findViewById(R.id.textdthnextrech);

						Button textcustomercancel = d
								.findViewById(R.id.textdthcustclose);

						title.setText("Electricity Customer Info");

						textdthoperator.setText(mobileNo + " - " + operator);
						textdthcustomername.setText("Name : " + customerName);
						textdthcustomerstatus.setText("");
						textdthcustomermonthrecharge.setText("Bill Amount : "
								+ billAmount.replace("\\u00a0", "").trim());
						System.out.println("text=="
								+ billAmount.replace("\\u00a0", "").trim());
						textdthcustomerbalance.setText("Bill Date : "
								+ billDate);
						textdthcustomerplan.setText("Due Date : " + NextRechargeDate1);
						textdthcustomerNextRech.setText("");
						// The raw amount text is written first and kept when parsing fails; the
						// cleaned integer below overwrites it only on success.
						rechedtamount.setText("" + billAmount.trim());
						billName.setText("" + customerName.trim());
						
						String text1 = billAmount;
						text1 = text1.replace("\\u00a0", "");
						text1 = text1.replace(" ", "");
						text1 = text1.replace(",", "");
						text1 = text1.replace("Rs.", "");
						// \h matches horizontal whitespace, including non-breaking spaces, at
						// either end, which trim() leaves behind because it only removes
						// characters up to ' '.
						text1 =  text1.trim().replaceAll("(^\\h*)|(\\h*$)","");
						try{
							// "Rs. 1,234.50" loses its spaces, comma and "Rs." to become
							// "1234.50", which parses to 1234.5 and rounds up to 1235.
							double val=Double.parseDouble(text1);
							int newval = (int) (Math.ceil(val));
							rechedtamount.setText("" + newval);
							rechedtamount.setVisibility(View.VISIBLE);	
							// A cleanly parsed amount is locked against editing, so the payment
							// goes out for the whole-number bill amount.
							rechedtamount.setFocusable(false);
							
						}catch(Exception e){
							// When the amount will not parse, the field stays editable so the user
							// can type a value.
							rechedtamount.setVisibility(View.VISIBLE);
							rechedtamount.setFocusableInTouchMode(true);
						}
						System.out.println("amttext=="+text1);
						
						textcustomercancel.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								d.dismiss();

							}
						});

						d.show();

					} else {
						Toast.makeText(GasActivity.this,
								"Customer Info Not Available",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(GasActivity.this,
							"Customer Info Not Available", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(GasActivity.this, "Customer Info Not Available",
						Toast.LENGTH_LONG).show();
			}

		}
	}
	
	@Override
	public void onBackPressed() {
		
		// Mirrors the back arrow by finishing and returning to HomeActivity, but without the slide
		// animation.
		finish();
		Intent gostart1 = new Intent(GasActivity.this, HomeActivity.class);
		startActivity(gostart1);
	}

}
