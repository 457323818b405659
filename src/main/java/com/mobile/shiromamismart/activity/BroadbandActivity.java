/*
 * A screen for paying broadband bills. onCreate builds the views, stores a device id in
 * preferences when none is kept, and calls doRequest, which loads the list of billers on a worker
 * thread and fills the operator spinner on the main thread. The bill-fetch button sends the
 * service number and a biller code to a lookup service through DownloaderBillFetch, which fills in
 * the amount, the name and the due date. The recharge button checks the form and the stored login,
 * builds a payment URL from Apputils.RECHARGE_Url, sends it on a worker thread and shows the
 * server's message. The progress dialog and the fetched due date are fields shared by these paths.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * The activity is its own click listener for the two action buttons, so onClick tells them apart
 * by comparing the view it receives.
 */
public class BroadbandActivity extends Activity implements View.OnClickListener {
    private Spinner spinner_service, rechspincircle;
    private Button btn_recharge, btn_billfetch;
    private EditText rechedtamount, cusnumber,billName,servicenumber;
    private ImageView backarrow;
    /**
     * Taken from HomeActivity.contMain rather than from this activity, so preferences, toasts, the
     * connectivity check and several dialogs run on that activity's context.
     */
    private Context homeContext;
    /**
     * Built by doRequest in onCreate and later shown and dismissed again by DownloaderBillFetch,
     * so bill fetch depends on doRequest having run first.
     */
    private Dialog progressDialog;
    private String urloperator2billfetch;
    private String TAG = "BroadbandActivity";
    /**
     * Filled only by the handler in doRequest, and indexed by the operator spinner's position, so
     * spinner row i is list element i.
     */
    private ArrayList<ServiceNameModel> serviceNameModelsList = new ArrayList<>();
    /**
     * Set from the Duedate field of a successful bill fetch and read when the recharge message is
     * built; it stays empty until a fetch succeeds.
     */
    private String NextRechargeDate1 = "";

    /**
     * Paired by index with gujopCode; returclassIdIndex1 returns an index into this array.
     */
    private String[] gujop = {"PaschimGujaratVijCompanyLimited", "MadhyaGujaratVijCompanyLimited", "TorrentPower-Ahmedabad", "TorrentPower-Surat", "DakshinGujaratVijCompanyLimited", "UttarGujaratVijCompanyLimited"};
    private String[] gujopCode = {"PGVCL", "MGVCL", "TORRENTAHME", "TORRENTSURAT", "DGVCL", "UGVCL"};


    /**
     * Passed to CustomAdapter together with circlename, one entry per circle, matched by position;
     * both arrays hold 42 entries.
     */
    final static Integer[] circleidarryimage = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0,};


    /**
     * Read by the same index as mplanshortcode: the code for the biller at position i of this
     * array is mplanshortcode[i]. Matching is case-insensitive and must be exact otherwise, so a
     * service name from the server only finds a code when it is spelled the same way as here.
     */
    final static String[] mplanoperatorname = {
            "AdaniElectricityMumbaiLimited",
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
            "WestBengalStateElectricity"
    };


    /**
     * One code per biller name in mplanoperatorname, at the same index. An empty entry means a
     * matched name sends an empty operator code to the bill-fetch URL.
     */
    final static String[] mplanshortcode = {
            "",//"AEML",
            "NRAPDR",//"APDCL",
            "BESCOM",
            "KEDL",//"BhaE",
            "", //"BND",
            "", //"BEST",
            "BSESR",//"BRPL",
            "BSESY",//"BYPL",
            "CESC",
            "CESCOM",
            "CSPDCL",//"CSEB",
            "DGVCL",//"DGVCL",
            "DHBVN",//"DHV",
            "DNDE",//"DDED",
            "DNHPDCL",//"DNHP",
            "APSPDCL",//"APE",
            "GESCOM",
            "HESCOM",
            "", // "IPCL",
            "JVVNL",
            "", //"JUV",
            "JDVVNL",
            "KEDL",
            "MGVCL",//"MGVCL",
            "MPPKVVCL",//"MPMKV",
            "MPPKVVCLPUR",//"MPMRV",
            "MPPKVVCLPUU",//"MPMUV",
            "MPPKVVCL",//"MPPKV",
            "MPPKVVCLPUU",//"MPPJV",
            "",//"MeSEB",
            "MPPKVVCL",//"MPWKV",
            "MPPKVVCLPUR",//"MPPRV",
            "MPPKVVCLPUU",//"MPPUV",
            "MSEDCL",//"MSED",
            "", // "MuVVN",
            "", //"NPL",
            "NBPDCL",//"NBPD",
            "",//"NDPL",
            "PGVCL",//"PGVCL",
            "PSPCL",//"PSPC",
            "",//"REL",
            "SBPDCL",//"SBPD",
            "APEPDCL",//"SPD",
            "",//"SEB",
            "TNEB",
            "TATA",//"TATAD",
            "TATA",//"TATAM",
            "TORRENTAGRA",//"TPA",
            "TORRENTAHME",//"TPA",
            "TORRENTBHIVA",//"TPB",
            "TORRENTSURAT",//"TPS",
            "TSECL",//"TSEC",
            "",//"TSECL",
            "UGVCL",//"UGVCL",
            "UHBVN",//"UHV",
            "UPPCLR",//"UPRU",
            "UPPCL",//"UPU",
            "WESCO"//"DPL"
    };

    //--Circle name
    final static String[] circlename = {
            "Select Circle...",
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
            "Uttaranchal"
    };


    /**
     * The order here matters: initComponent must run before doRequest, because the handler in
     * doRequest sets the adapter on spinner_service.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brodband);
        // Used from here on for system services and preferences, so HomeActivity.contMain must
        // already be set when this screen opens.
        homeContext = HomeActivity.contMain;
        backarrow = findViewById(R.id.backarrow);
        // Going back starts a new HomeActivity after finishing this one, with a slide animation.
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent ik = new Intent(BroadbandActivity.this, HomeActivity.class);
                startActivity(ik);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        initComponent();
        // Lifts every StrictMode thread-policy check for the main thread on all API levels above
        // 9.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // This only shows the platform dialog from NetworkCheck when there is no active or
        // connecting network; loading goes on either way.
        ConnectivityManager conmgr = (ConnectivityManager) homeContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conmgr.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(homeContext);
        }
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(homeContext);
        String myimeino = settings.getString("imeipref", "");
        // A stored id of four characters or fewer counts as missing, so an empty value is fetched
        // again on every visit.
        if (myimeino.length() <= 4) {
            try {
                String uid = "";
                // Above Android P the Settings.Secure ANDROID_ID is used; on P and below the
                // telephony device id is read, which can throw SecurityException without the
                // phone-state permission.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    uid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    final TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    uid = mTelephony.getDeviceId();
                }

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(homeContext).edit();
                editor.putString("imeipref", uid);
                editor.commit();
            } catch (SecurityException ex) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(homeContext).edit();
                editor.putString("imeipref", "");
                editor.commit();
            }
        }
        // doRequest only starts a thread and shows the progress dialog; any exception caught here
        // comes from building that dialog, not from the network.
        try {
            doRequest();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Both action buttons are routed to this activity's onClick.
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

        // The circle spinner gets the fixed circle names; the selected circle is read in onClick
        // but the recharge URL always sends "All".
        CustomAdapter adapter = new CustomAdapter(homeContext, R.layout.spinner, circlename, circleidarryimage);
        rechspincircle.setAdapter(adapter);
    }

    /**
     * Both branches index serviceNameModelsList by the spinner position, which is why the guard
     * for a negative position has to come first.
     */
    @Override
    public void onClick(View v) {
        // the operator list did not load: no operator is selected
        if (spinner_service.getSelectedItemPosition() < 0) {
            Toast.makeText(homeContext, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Bill fetch needs only a service number longer than three characters; name, mobile and
        // amount are not checked on this path.
        if (v == btn_billfetch) {
            SharedPreferences settingsa = PreferenceManager.getDefaultSharedPreferences(homeContext);
            String login_name = settingsa.getString("usernamepref", "");
            String serno = servicenumber.getText().toString();
            String brodbandname = billName.getText().toString();
            String url1 = "";
            String servicename = "";

            //--get operator name by position
            int position = spinner_service.getSelectedItemPosition();
            // Safe to index only because the spinner's adapter was built from this same list, so
            // any valid position is also a valid list index.
            servicename = serviceNameModelsList.get(position).getService();

            // For example "123" is rejected and "1234" is accepted; the check counts characters
            // only and does not look at digits.
            if (serno.length() <= 3) {
                Toast.makeText(homeContext, "Enter Valid Service Number", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e(TAG, "servicename   " + servicename);
            // the biller's own code from the service list: the name table holds electricity boards alone
            String operatorid = serviceNameModelsList.get(position).getShortName();
            // The loop keeps the last match. If no name matches, the ShortName from the server
            // stays as the code.
            try {
                //--get operator id by operator
                for (int i = 0; i < mplanoperatorname.length; i++) {
                    Log.e(TAG, "mplanoperatorname[i]   " + mplanoperatorname[i]);
                    // returclassIdIndex scans the same array again for the same name, so it
                    // returns i here, the last index with a case-insensitive match.
                    if (servicename.equalsIgnoreCase(mplanoperatorname[i])) {
                        Log.e(TAG, "returclassIdIndex   " + returclassIdIndex(mplanoperatorname[i]));
                        operatorid = mplanshortcode[returclassIdIndex(mplanoperatorname[i])];
                    }
                }
            } catch (Exception e) {
                // After this toast the fetch still goes ahead with whatever operatorid holds at
                // this point.
                Log.e(TAG, "returclassIdIndex   " + e);
                Toast.makeText(homeContext, "Bill Fetch Service not available. ", Toast.LENGTH_SHORT).show();
            }

            // The query parameters apikey, offer, tel and operator are joined with the
            // percent-encoded "|" (%7C), and the phone and operator values are filled in by the
            // placeholder replacements that follow.
            url1 = "http://mplan-api.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
            // The replacement text is run through URLEncoder first, so characters such as spaces
            // or "&" in the code do not break the query string.
            String ur = url1.replaceAll("<optr>", URLEncoder.encode(operatorid));
            ur = ur.replaceAll("<mobi>", URLEncoder.encode(serno));

            Log.e(TAG, "urloperator2billfetch  " + ur);
            // The JSON reply is handled in DownloaderBillFetch.onPostExecute on the main thread.
            new DownloaderBillFetch().execute(ur);
        }
        // The checks run in a fixed order and stop at the first failure, so the user sees only one
        // message at a time.
        if (v == btn_recharge) {
            final SharedPreferences settingsa = PreferenceManager.getDefaultSharedPreferences(homeContext);
            String login_name = settingsa.getString("usernamepref", "");
            String login_pass = settingsa.getString("passwordpref", "");
            String myimeino = settingsa.getString("imeipref", "");
            String serno = servicenumber.getText().toString();
            String cusnum1 = cusnumber.getText().toString().trim();
            // Spaces become underscores, so the name fits into the dash-separated message; the
            // length check that follows is unaffected because each space is swapped for one
            // character.
            String brodbandname = billName.getText().toString().replace(" ", "_");
            String servicename = "";

            //--get circle by position
            int circlePosition = rechspincircle.getSelectedItemPosition();

            //--get operator name by posiiton
            int position = spinner_service.getSelectedItemPosition();
            servicename = serviceNameModelsList.get(position).getService();
            String amount = rechedtamount.getText().toString().trim();

            String ur1;
            // The mobile number must be exactly 10 characters after trimming; the amount only has
            // to be non-empty, so "0" or "abc" pass this check.
            if (serno.length() <= 3) {
                Toast.makeText(homeContext, "Enter Valid Service Number", Toast.LENGTH_SHORT).show();
                return;
            } else if (brodbandname.length() <= 3) {
                Toast.makeText(homeContext, "Enter Valid Name", Toast.LENGTH_SHORT).show();
                return;
            } else if (cusnum1.length() != 10) {
                Toast.makeText(homeContext, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                return;
            } else if (amount.length() <= 0) {
                Toast.makeText(homeContext, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
                return;
            } else if (login_name.length() <= 0 || login_pass.length() <= 0 || myimeino.length() <= 4) {
                getLoginDialog();
            } else {

                // name-service number-due date_BillPay-NA-customer mobile
                String messsagreq = brodbandname + "-" + serno + "-" + NextRechargeDate1.replace("-", "/") + "_" + "BillPay-NA-" + cusnum1;

                // Each placeholder in the template is replaced with a URL-encoded value. The
                // message sent as <rmob> looks like "Home_Net-12345-_BillPay-NA-" followed by the
                // mobile number when no bill fetch has set a due date; after a fetch, dashes in
                // the due date are turned into slashes.
                ur1 = Apputils.RECHARGE_Url.replaceAll("<mob>", URLEncoder.encode(login_name));
                ur1 = ur1.replaceAll("<pass>", URLEncoder.encode(login_pass));
                ur1 = ur1.replaceAll("<rtyp>", URLEncoder.encode("BP"));
                ur1 = ur1.replaceAll("<opt>", URLEncoder.encode(servicename));
                ur1 = ur1.replaceAll("<amt>", URLEncoder.encode(amount));
                ur1 = ur1.replaceAll("<rmob>", URLEncoder.encode(messsagreq));
                ur1 = ur1.replaceAll("<cir>", URLEncoder.encode("All"));
                ur1 = ur1.replaceAll("<imei>", URLEncoder.encode(myimeino));
                final String rechargeUrl = ur1;
                // A local progress dialog, separate from the shared field, so an open bill fetch
                // and a recharge do not dismiss each other's spinner.
                final Dialog progressDialog = new Dialog(homeContext, R.style.TransparentProgressDialogWithPngImage);
                LayoutInflater inflater = LayoutInflater.from(homeContext);
                View view = inflater.inflate(R.layout.remove_border_pdialog, null);
                progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(view);
                WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                DisplayMetrics metrics = this.getResources().getDisplayMetrics();
                int screenHeight = metrics.heightPixels;
                // Moves the dialog down by a quarter of the screen height, for example y = 480 on
                // a 1920-pixel-high screen.
                wmlp.y = screenHeight / 4;
                progressDialog.getWindow().setAttributes(wmlp);
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The HTTP call runs on this thread. The result comes back to the UI as message
                // code 2 with the body under the "text" key, and an empty body is sent when the
                // call fails.
                Thread t2 = new Thread() {
                    public void run() {
                        String grpsms = "";
                        Message msgobj3 = Message.obtain();
                        msgobj3.what = 2;
                        try {
                            // On an exception grpsms is still "", so the handler treats it as a
                            // failed connection.
                            grpsms = CustomHttpClient.executeHttpGet(rechargeUrl);
                            Bundle b = new Bundle();
                            b.putString("text", grpsms);
                            msgobj3.setData(b);
                        } catch (IOException e) {
                            Bundle b = new Bundle();
                            b.putString("text", grpsms);
                            msgobj3.setData(b);
                            e.printStackTrace();
                        } catch (Exception e) {
                            Bundle b = new Bundle();
                            b.putString("text", grpsms);
                            msgobj3.setData(b);
                            e.printStackTrace();
                        }
                        // The handler is a field of this Thread, and field initializers run when
                        // the Thread object is built on the main thread, so handleMessage runs on
                        // the main looper and can touch views.
                        grpmessageHandler2.sendMessage(msgobj3);
                    }

                    private Handler grpmessageHandler2 = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 2) {
                                progressDialog.dismiss();
                                // The progress dialog is dismissed before parsing, so it closes
                                // whatever the reply holds.
                                String text = msg.getData().getString("text").trim();
                                System.out.println("Response = " + text);
                                if (text == null || text.equals("")) {
                                    Toast.makeText(homeContext, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                } else {
                                    String resp = "", msgdesc = "";
                                    // The reply is wrapped in brackets so that a single JSON
                                    // object parses as an array of one; with several objects, the
                                    // Status and Message of the last one are kept.
                                    String jsonText = "[" + text + "]";
                                    try {
                                        JSONArray json = new JSONArray(jsonText);
                                        // A reply such as {"Status":"1","Message":"Done"} yields
                                        // msgdesc "Done"; when parsing fails, the exception text
                                        // is shown instead.
                                        for (int i = 0; i < json.length(); i++) {
                                            JSONObject obj = json.getJSONObject(i);
                                            resp = obj.getString("Status").trim();
                                            msgdesc = obj.getString("Message").trim();
                                        }

                                    } catch (Exception e) {
                                        msgdesc = e.getMessage();
                                    }
                                    Log.e(TAG, "Message  " + msgdesc);
                                    // The status is not checked here; success and failure both end
                                    // in the same dialog, whose OK button closes this screen.
                                    openResponseDialog(msgdesc);
                                }
                            }
                        }
                    };
                };
                t2.start();
                // The form is cleared as soon as the thread starts, before any reply arrives, so a
                // failed payment has to be typed in again.
                servicenumber.setText("");
                billName.setText("");
                rechedtamount.setText("");
                cusnumber.setText("");
            }
        }
    }

    /**
     * Returns the index of the last case-insensitive match in mplanoperatorname, and 0 when
     * nothing matches, which is also the index of the first biller.
     */
    private int returclassIdIndex(String lnm) {
        int index = 0;
        for (int i = 0; i < mplanoperatorname.length; i++) {
            if (lnm.equalsIgnoreCase(mplanoperatorname[i])) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Same lookup over gujop: the index of the last case-insensitive match, or 0 when the name is
     * not found.
     */
    private int returclassIdIndex1(String lnm) {
        int index = 0;
        for (int i = 0; i < gujop.length; i++) {
            if (lnm.equalsIgnoreCase(gujop[i])) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Uses this activity as the dialog context, so the dialog belongs to this screen rather than
     * to HomeActivity.
     */
    private void openResponseDialog(String meesage) {
        final Dialog d = new Dialog(BroadbandActivity.this);
        d.getWindow();
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_update);
        d.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        d.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        // Back or an outside tap only dismisses the dialog; only the OK button also finishes the
        // activity.
        d.setCancelable(true);

        Button ok = d.findViewById(R.id.BTN_OK1);
        TextView txt = d.findViewById(R.id.textViewtitle12);
        txt.setText(meesage);
        // Pressing OK finishes this screen without starting HomeActivity, unlike the back arrow
        // and onBackPressed.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
                finish();
            }
        });
        d.show();

    }


    /**
     * Cannot be cancelled, so the user has to choose one of its two buttons.
     */
    private void getLoginDialog() {
        final Dialog d = new Dialog(homeContext);
        d.getWindow();
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.customdialog);
        d.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tittle = d.findViewById(R.id.textViewtitle1);
        tittle.setText("Login !!!");
        TextView msg = d.findViewById(R.id.textViewmsg1);
        msg.setText("You are not Login. To Recharge please Login first.");
        msg.setMovementMethod(new ScrollingMovementMethod());
        d.setCancelable(false);
        // The view with the send-style id is labelled CANCEL and only closes the dialog.
        Button cancel = d.findViewById(R.id.btnsmssend);
        cancel.setText("CANCEL");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        // The view with the cancel-style id is labelled LOGIN and leaves for the login screen.
        Button ok = d.findViewById(R.id.btnsmscancel);
        ok.setText("LOGIN");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                // Finishes the shared HomeActivity as well, so the login screen opens without a
                // home screen underneath it.
                HomeActivity.contMain.finish();
                Intent intent = new Intent(homeContext, LoginCheckActivity.class);
                startActivity(intent);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        d.show();
    }

    /**
     * Called once from onCreate. The result reaches the spinner through a Handler on the main
     * thread, and bill fetch and recharge both depend on the list it fills.
     */
    private void doRequest() throws Exception {

        // Stored in the field, not a local, because DownloaderBillFetch shows and hides this same
        // dialog later.
        progressDialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(view);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;
        // Places the dialog a quarter of the screen height below its default position, as in the
        // recharge path.
        wmlp.y = screenHeight / 4;
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Fetches the biller list on a background thread and passes the raw body to the handler as
        // message code 2.
        Thread t2 = new Thread() {
            public void run() {
                String grpsms = "";
                try {
                    String serviceListUrl = "";
                    serviceListUrl = Apputils.ServiceListUrl;
                    // BP and BB are the service type and sub-type sent to the server for this
                    // screen's list.
                    serviceListUrl = serviceListUrl.replaceAll("<Service_Type>", "BP");
                    serviceListUrl = serviceListUrl.replaceAll("<SubType>", "BB");
                    Log.e(TAG, "ServiceList Url   " + serviceListUrl);
                    // When this throws, grpsms stays "" and the handler's JSON parse fails, so the
                    // user sees the exception message in a toast.
                    grpsms = CustomHttpClient.executeHttpGet(serviceListUrl);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is sent on success and on failure alike, so the progress dialog is
                // always dismissed.
                Message msgobj3 = Message.obtain();
                msgobj3.what = 2;
                Bundle b = new Bundle();
                b.putString("text", grpsms);
                msgobj3.setData(b);
                grpmessageHandler2.sendMessage(msgobj3);
            }

            // Created with the Thread object on the main thread, so it handles messages on the
            // main looper.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        try {
                            // The body must be a JSON array of objects; anything else jumps to the
                            // catch.
                            String grpsms = msg.getData().getString("text").trim();
                            Log.e(TAG, "grpsms   " + grpsms);
                            // Each element needs all five keys. A missing key throws partway
                            // through, and the elements parsed before it stay in the list.
                            JSONArray json = new JSONArray(grpsms.trim());

                            for (int i = 0; i < json.length(); i++) {
                                JSONObject d = json.getJSONObject(i);
                                ServiceNameModel broadmaster = new ServiceNameModel();

                                broadmaster.setService(d.getString("Service"));
                                broadmaster.setShortName(d.getString("ShortName"));
                                broadmaster.setSubType(d.getString("SubType"));
                                broadmaster.setCircle_Image(d.getString("Circle_Image"));
                                broadmaster.setSqaure_Image(d.getString("Sqaure_Image"));

                                // Entries are appended without clearing first, and the list order
                                // becomes the spinner order.
                                serviceNameModelsList.add(broadmaster);
                            }

                        } catch (Exception e) {
                            // The spinner is still bound in the following lines, even after an
                            // error, so it may end up empty; onClick then sees a negative position
                            // and shows an error.
                            Toast.makeText(BroadbandActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        progressDialog.dismiss();
                        // Binding here, after parsing, is what makes spinner positions line up
                        // with serviceNameModelsList indexes.
                        ServiceAdapter adapter = new ServiceAdapter(BroadbandActivity.this, R.layout.spinner, serviceNameModelsList);
                        spinner_service.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            };

        };
        t2.start();
    }

    /**
     * Replaces the default back behaviour: this screen closes and a new HomeActivity is started,
     * without a slide animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(BroadbandActivity.this, HomeActivity.class);
        startActivity(intent);
    }

    /**
     * An inner class, so it reads and writes the activity's fields: the shared progressDialog,
     * NextRechargeDate1 and the form fields.
     */
    class DownloaderBillFetch extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Relies on the progressDialog field built in doRequest; it runs on the main thread
            // before doInBackground.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the first URL is used; the body comes back as a string for onPostExecute.
            return Download.getText(strings[0]);
        }


        /**
         * An empty body shows "Customer Info Not Available" right away. Otherwise tel, operator
         * and the first record are read before the status check, so a reply without them also ends
         * in that same toast through the catch.
         */
        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            if (!s.equalsIgnoreCase("")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String tel = jsonObject.getString("tel").trim();
                    String operator = jsonObject.getString("operator").trim();
                    JSONArray records = jsonObject.getJSONArray("records");
                    JSONObject c = records.getJSONObject(0);
                    String status = jsonObject.getString("status").trim();
                    // Only status "1" counts as success; any other value shows the not-available
                    // toast and leaves the form as it was.
                    if (status.equalsIgnoreCase("1")) {
                        String billamount = c.getString("Billamount").trim();
                        String name = c.getString("CustomerName").trim();
                        // Kept in the field so the next recharge message carries this due date.
                        NextRechargeDate1 = c.getString("Duedate").trim();
                        String billdate = c.getString("Billdate").trim();
                        final Dialog d = new Dialog(BroadbandActivity.this);
                        d.getWindow();
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.dthcustinfodialog);
                        d.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        d.setCancelable(true);
                        TextView heading = d.findViewById(R.id.textcustinfottl);
                        TextView titletv1 = d.findViewById(R.id.textdthoperator);
                        TextView msgtv1 = d.findViewById(R.id.textdthcustname);
                        TextView titletv2 = d.findViewById(R.id.textdthstatus);
                        TextView msgtv2 = d.findViewById(R.id.textdthmonthrech);
                        TextView titletv3 = d.findViewById(R.id.textdthbalance);
                        TextView msgtv3 = d.findViewById(R.id.textdthplan);
                        TextView titletv4 = d.findViewById(R.id.textdthnextrech);
                        Button close = d.findViewById(R.id.textdthcustclose);
                        heading.setText("Electricity Customer Info");
                        titletv1.setText(tel + " - " + operator);
                        msgtv1.setText("Name : " + name);
                        titletv2.setText("");
                        msgtv2.setText("Bill Amount : " + billamount.replace("\\u00a0", "").trim());
                        System.out.println("text==" + billamount.replace("\\u00a0", "").trim());
                        titletv3.setText("Bill Date : " + billdate);
                        msgtv3.setText("Due Date : " + NextRechargeDate1);
                        titletv4.setText("");
                        // The raw amount and name are written first, so the form holds usable text
                        // even if the numeric parse that follows fails.
                        rechedtamount.setText("" + billamount.trim());
                        billName.setText("" + name.trim());
                        // Strips spaces, commas and "Rs." and then trims horizontal whitespace at
                        // both ends; \h also matches the non-breaking space. For example "Rs.
                        // 1,234.50" becomes "1234.50".
                        String text = "" + billamount.replace("\\u00a0", "").replace(" ", "").replace(",", "").replace("Rs.", "").trim().replaceAll("(^\\h*)|(\\h*$)", "");
                        try {
                            double amount = Double.parseDouble(text);
                            // The amount is rounded up to a whole rupee, so 1234.50 becomes 1235
                            // and 1234.00 stays 1234.
                            int amount1 = (int) Math.ceil(amount);
                            rechedtamount.setText("" + amount1);
                            rechedtamount.setVisibility(View.VISIBLE);
                            // After a parse that succeeds, the amount can no longer be edited, so
                            // the paid amount matches the fetched bill.
                            rechedtamount.setFocusable(false);
                        } catch (Exception e) {
                            // If the parse fails, the raw text set earlier stays and the field can
                            // still be edited by touch.
                            rechedtamount.setVisibility(View.VISIBLE);
                            rechedtamount.setFocusableInTouchMode(true);
                        }

                        System.out.println("amttext==" + text);

                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                d.dismiss();
                            }
                        });
                        // The dialog only shows the fetched details; closing it leaves the filled
                        // form in place for the recharge button.
                        d.show();
                    } else {
                        Toast.makeText(BroadbandActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(BroadbandActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(BroadbandActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
            }

        }
    }
}
