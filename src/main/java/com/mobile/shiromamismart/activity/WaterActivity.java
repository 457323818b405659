/*
 * Lets the user look up and pay a bill from one screen. On start, doRequest asks a service-list
 * endpoint on a background thread for billers of type BP and subtype WB, fills
 * serviceNameModelsList and binds it to the operator spinner. The bill-fetch button finds an
 * operator code, queries a bill-info endpoint through DownloaderBillFetch, prefills the amount and
 * name fields and keeps the due date in NextRechargeDate1. The pay button checks the fields and
 * builds a payment URL from the saved login preferences and that due date, sends it on a thread
 * and shows the server's message in a dialog. The progressDialog field is created by doRequest and
 * reused by DownloaderBillFetch, and homeContext must already have been set by HomeActivity.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

public class WaterActivity extends Activity implements View.OnClickListener {
    private String TAG = "WaterActivity";
    /**
     * Taken from HomeActivity.contMain in onCreate rather than this activity, and used for
     * preferences, toasts, spinner adapters and the payment dialogs.
     */
    private Context homeContext;
    private Spinner rechspincircle, spinner_service;
    private EditText servicenumber, rechedtamount, billName, cusnumber;
    private Button btn_recharge, btn_billfetch;
    /**
     * Filled only by doRequest's handler, and its order matches the operator spinner's positions,
     * so onClick reads the chosen biller with the spinner's selected position.
     */
    private ArrayList<ServiceNameModel> serviceNameModelsList = new ArrayList<ServiceNameModel>();
    private ImageView backarrow;
    /**
     * Built and shown by doRequest, then shown and dismissed again by DownloaderBillFetch, so the
     * bill-fetch task depends on doRequest having assigned it first.
     */
    private Dialog progressDialog;
    /**
     * Holds the last bill-info URL built by the bill-fetch button.
     */
    private String urloperator2billfetch;
    /**
     * Due date from the last successful bill fetch, empty until then; the payment remark embeds it
     * with each '-' changed to '/'.
     */
    private String NextRechargeDate1 = "";


    /**
     * Both this table and mplanshortcode hold 58 entries and are read in parallel: the name at
     * index i maps to the code at index i, and matching against a biller's service name ignores
     * case.
     */
    static final String[] mplanoperatorname = new String[]{"AdaniElectricityMumbaiLimited",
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
     * Code table read by the index returclassIdIndex returns for a name in mplanoperatorname;
     * several names share one code here.
     */
    static final String[] mplanshortcode = new String[]{"",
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
            "APSPDCL",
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
            "APEPDCL",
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
     * One image id for each of the 42 entries in circlename, handed together with it to
     * CustomAdapter for the circle spinner.
     */
    static final Integer[] circleidarryimage = {
            0,//Select Circle...
            0,//Andhra Pradesh
            0,//Andaman and Nicobar Islands
            0,//Arunachal Pradesh
            0,//Assam
            0,//Bihar
            0,//Chandigarh
            0,//Chhattisgarh
            0,//Chennai
            0,//Delhi
            0,//Dadra and Nagar Haveli
            0,//Daman and Diu
            0,//Gujarat
            0,//Goa
            0,//Harayana
            0,//Himachal Pradesh
            0,//Jharkhand
            0,//Karnataka
            0,//Kerala
            0,//Kolkata
            0,//Lakshadweep
            0,//Madhya Pradesh
            0,//Maharashtra
            0,//Manipur
            0,//Meghalaya
            0,//Mizoram
            0,//Mumbai
            0,//North East
            0,//Nagaland
            0,//Orissa
            0,//Punjab
            0,//Pondicherry
            0,//Rajasthan
            0,//Sikkim
            0,//Tamil Nadu
            0,//Tripura
            0,//Uttar Pradesh
            0,//Uttar Pradesh
            0,//West Bengal
            0,//All
            0,//Jammu and Kashmir
            0//Uttaranchal
    };

    /**
     * Index 0 is the prompt row, so a real circle starts at position 1.
     */
    static final String[] circlename = new String[]{"Select Circle...",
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
     * Six names, paired by position with the six codes in gujopCode; returclassIdIndex1 searches
     * this array.
     */
    private String gujop[] = {"PaschimGujaratVijCompanyLimited",
            "MadhyaGujaratVijCompanyLimited",
            "TorrentPower-Ahmedabad",
            "TorrentPower-Surat",
            "DakshinGujaratVijCompanyLimited",
            "UttarGujaratVijCompanyLimited",
    };

    private String gujopCode[] = {"PGVCL",
            "MGVCL",
            "TORRENTAHME",
            "TORRENTSURAT",
            "DGVCL",
            "UGVCL",
    };


    /**
     * Sets up the views, asks for the network dialog if offline, makes sure a device id is saved
     * and then loads the biller list; initComponent runs before doRequest because the list's
     * handler sets an adapter on spinner_service.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water);
        homeContext = HomeActivity.contMain;
        backarrow = findViewById(R.id.backarrow);
        // The back arrow closes this screen and opens HomeActivity with a slide animation, the
        // same route onBackPressed takes without the animation.
        backarrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                Intent ii = new Intent(WaterActivity.this, HomeActivity.class);
                startActivity(ii);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        initComponent();

        // Relaxes the thread policy for the UI thread so StrictMode does not flag disk or network
        // work done on it.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ConnectivityManager connMgr = (ConnectivityManager) homeContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        // With no active network only the NetworkCheck dialog is shown; doRequest still runs
        // below.
        if (activeInfo == null || !activeInfo.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(homeContext);
        }
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(homeContext);
        String imeipref = shared.getString("imeipref", "");

        // A saved id of four characters or fewer is fetched again: newer than Android P uses
        // ANDROID_ID, older versions use the telephony device id.
        if (imeipref.length() <= 4) {
            try {
                String imeistring = "";
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imeistring = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    final TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                    imeistring = telephonyManager.getDeviceId();
                }

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(homeContext).edit();
                editor.putString("imeipref", imeistring);
                editor.commit();

            } catch (SecurityException e) {

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(homeContext).edit();
                editor.putString("imeipref", "");
                editor.commit();

            }
        }
        // A failure to start the list request is only printed; the screen stays with an empty
        // operator spinner.
        try {

            doRequest();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Binds the form views, routes both buttons to this activity's onClick and fills the circle
     * spinner from the two static tables.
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

        CustomAdapter spinnerArrayAdapter = new CustomAdapter(homeContext, R.layout.spinner, circlename, circleidarryimage);
        rechspincircle.setAdapter(spinnerArrayAdapter);

    }


    /**
     * Chooses the action by which button was pressed; both branches read the biller from
     * serviceNameModelsList at the spinner's selected position.
     */
    @Override
    public void onClick(View v) {
        // the operator list did not load: no operator is selected
        if (spinner_service.getSelectedItemPosition() < 0) {
            Toast.makeText(homeContext, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (v == btn_billfetch) {
            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(homeContext);
            String usernamepref = shared.getString("usernamepref", "");
            String numberr = servicenumber.getText().toString();
            String billNameTxt = billName.getText().toString();
            int optrpos = spinner_service.getSelectedItemPosition();
            String servicename = serviceNameModelsList.get(optrpos).getService();
            // A service number needs at least four characters, so "1234" passes and "123" shows
            // the toast.
            if (numberr.length() <= 3) {
                Toast.makeText(homeContext, "Enter Valid Service Number", Toast.LENGTH_SHORT).show();
                return;
            }

            Log.e(TAG, "servicename   " + servicename);
            // the biller's own code from the service list: the name table holds electricity boards alone
            String operatorcode = serviceNameModelsList.get(optrpos).getShortName();
            // For each name equal to the service name, ignoring case, the code is replaced from
            // mplanshortcode; the names are distinct, so returclassIdIndex gives back i itself,
            // e.g. a match at i = 7 takes mplanshortcode[7].
            try {
                for (int i = 0; i < mplanoperatorname.length; i++) {
                    Log.e(TAG, "mplanoperatorname[i]   " + mplanoperatorname[i]);
                    if (servicename.equalsIgnoreCase(mplanoperatorname[i])) {
                        Log.e(TAG, "returclassIdIndex   " + returclassIdIndex(mplanoperatorname[i]));
                        operatorcode = mplanshortcode[returclassIdIndex(mplanoperatorname[i])];
                    }
                }
            } catch (Exception r) {

                Log.e(TAG, "returclassIdIndex   " + r);
                Toast.makeText(homeContext, "Bill Fetch Service not available. ", Toast.LENGTH_SHORT).show();
            }

            // Fills <optr> and <mobi> with URL-encoded values; URLEncoder output has no '$' or
            // '\', so replaceAll treats them as plain text.
            urloperator2billfetch = "http://billinfo.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                    .replaceAll("<optr>", URLEncoder.encode(operatorcode))
                    .replaceAll("<mobi>", URLEncoder.encode(numberr));

            Log.e(TAG, "urloperator2billfetch  " + urloperator2billfetch);
            // The task shows and dismisses the shared progressDialog field created by doRequest.
            new DownloaderBillFetch().execute(urloperator2billfetch);


        }
        // Payment path: checks the fields in order, then either sends the payment request or asks
        // the user to log in.
        if (v == btn_recharge) {
            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(homeContext);
            String usernamepref = shared.getString("usernamepref", "");
            String passwordpref = shared.getString("passwordpref", "");
            String imeipref = shared.getString("imeipref", "");
            String numberr = servicenumber.getText().toString();
            String customermobile = cusnumber.getText().toString().trim();
            // Spaces become underscores before the length check, so the name "Ab c" turns into
            // "Ab_c" with length 4 and passes.
            String billNameTxt = billName.getText().toString().replace(" ", "_");
            int circlepos = rechspincircle.getSelectedItemPosition();
            int optrpos = spinner_service.getSelectedItemPosition();
            String rechargetype = "";
            String rechargecircle = "";
            String servicename = serviceNameModelsList.get(optrpos).getService();
            String amnt = rechedtamount.getText().toString().trim();
            if (numberr.length() <= 3) {
                Toast.makeText(homeContext, "Enter Valid Service Number", Toast.LENGTH_SHORT).show();
                return;
            } else if (billNameTxt.length() <= 3) {
                Toast.makeText(homeContext, "Enter Valid Name", Toast.LENGTH_SHORT).show();
                return;
            } else if (customermobile.length() != 10) {
                Toast.makeText(homeContext, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                return;
            } else if (amnt.length() <= 0) {
                Toast.makeText(homeContext, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
                return;
            }


            // Payment needs a saved username, a saved password and a device id longer than four
            // characters; otherwise getLoginDialog is shown.
            if (usernamepref.length() > 0 && passwordpref.length() > 0 && imeipref.length() > 4) {

                // Bill payments always go out with type BP and circle All.
                rechargecircle = "All";
                rechargetype = "BP";

                // With name "AB CD", service number 12345 and a ten-digit mobile M, the remark is
                // "AB_CD-12345-" plus the due date with slashes, then "_BillPay-NA-" plus M.
                String remark = billNameTxt + "-" + numberr + "-" + NextRechargeDate1.replace("-", "/") + "_BillPay-NA-" + customermobile;

                // The operator placeholder gets the biller's full service name, not its short
                // code; every value is URL-encoded before it replaces its tag.
                String rechargeUrl = Apputils.RECHARGE_Url.
                        replaceAll("<mob>", URLEncoder.encode(usernamepref))
                        .replaceAll("<pass>", URLEncoder.encode(passwordpref))
                        .replaceAll("<rtyp>", URLEncoder.encode(rechargetype))
                        .replaceAll("<opt>", URLEncoder.encode(servicename))
                        .replaceAll("<amt>", URLEncoder.encode(amnt))
                        .replaceAll("<rmob>", URLEncoder.encode(remark))
                        .replaceAll("<cir>", URLEncoder.encode(rechargecircle))
                        .replaceAll("<imei>", URLEncoder.encode(imeipref));
                // A local dialog that shadows the progressDialog field; it cannot be cancelled and
                // sits a quarter of the screen height down, e.g. y = 500 on a 2000-pixel display.
                final Dialog progressDialog = new Dialog(homeContext, R.style.TransparentProgressDialogWithPngImage);
                LayoutInflater layoutInflater = LayoutInflater.from(homeContext);
                View view = layoutInflater.inflate(R.layout.remove_border_pdialog, null);
                progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(view);
                WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                int height = getResources().getDisplayMetrics().heightPixels;
                wmlp.y = height / 4;
                progressDialog.getWindow().setAttributes(wmlp);
                progressDialog.setCancelable(false);
                progressDialog.show();

                // The network call runs on this thread, and the handler posts the reply back for
                // parsing and the dialog.
                Thread t = new Thread() {
                    // Created on the UI thread, so the response is handled there
                    final Handler grpmessageHandler2 = new Handler() {
                        // Acts only on what == 2, the value run sets; it dismisses the spinner
                        // dialog before reading the reply.
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case 2:
                                    progressDialog.dismiss();
                                    String response = msg.getData().getString("text").trim();
                                    System.out.println("Response = " + response);
                                    if (response != null && !response.equals("")) {
                                        String message = "";
                                        // The brackets let a single JSON object be parsed as a
                                        // one-element array; message ends up as the last element's
                                        // Message, or the exception text if parsing fails.
                                        response = "[" + response + "]";

                                        try {
                                            JSONArray jsonArray = new JSONArray(response);
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject obj = jsonArray.getJSONObject(i);
                                                String Status = obj.getString("Status").trim();
                                                message = obj.getString("Message").trim();
                                            }
                                        } catch (Exception e) {
                                            message = e.getMessage();
                                        }
                                        Log.e(TAG, "Message  " + message);

                                        openResponseDialog(message);


                                    } else {

                                        // An empty reply, which is what run sends after any
                                        // exception, ends in this toast instead of the dialog.
                                        Toast.makeText(homeContext, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();

                                    }

                                    break;
                            }
                        }
                    };

                    // text stays "" when executeHttpGet throws, so every path still sends a
                    // message with a "text" entry and the dialog is always dismissed.
                    public void run() {
                        Message message = Message.obtain();

                        String text = "";
                        message.what = 2;
                        try {
                            text = CustomHttpClient.executeHttpGet(rechargeUrl);
                            Bundle b = new Bundle();
                            b.putString("text", text);
                            message.setData(b);
                        } catch (IOException e1) {
                            Bundle b = new Bundle();
                            b.putString("text", text);
                            message.setData(b);
                            e1.printStackTrace();
                        } catch (Exception e) {
                            Bundle b = new Bundle();
                            b.putString("text", text);
                            message.setData(b);
                            e.printStackTrace();
                        }
                        grpmessageHandler2.sendMessage(message);

                    }
                };
                t.start();


                // The form is cleared right after the thread starts, before any reply comes back.
                servicenumber.setText("");
                billName.setText("");
                rechedtamount.setText("");
                cusnumber.setText("");
            } else {
                getLoginDialog();
            }

        }
    }

    /**
     * Linear search that returns the last index whose name equals s, ignoring case; it returns 0
     * both for a match at index 0 and for no match.
     */
    private int returclassIdIndex(String s) {

        int position = 0;
        for (int i = 0; i < mplanoperatorname.length; i++) {

            if (s.equalsIgnoreCase(mplanoperatorname[i])) {
                position = i;
            }
        }

        return position;

    }


    /**
     * Same search over gujop: last matching index, or 0 when nothing matches.
     */
    private int returclassIdIndex1(String s) {

        int position = 0;
        for (int i = 0; i < gujop.length; i++) {

            if (s.equalsIgnoreCase(gujop[i])) {
                position = i;
            }
        }

        return position;

    }


    /**
     * Shows the server's payment message; OK closes the dialog and this activity, while back or an
     * outside tap only closes the dialog.
     */
    private void openResponseDialog(String lastresp) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.setCancelable(true);
        Button BTN_OK1 = dialog.findViewById(R.id.BTN_OK1);


        TextView textViewtitle12 = dialog.findViewById(R.id.textViewtitle12);
        textViewtitle12.setText(lastresp);
        BTN_OK1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();

    }


    /**
     * Non-cancellable prompt shown when credentials or device id are missing; the button with id
     * btnsmssend is labelled CANCEL and only dismisses, and btnsmscancel is labelled LOGIN.
     */
    private void getLoginDialog() {
        final Dialog dialog = new Dialog(homeContext);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        TextView textViewtitle1 = dialog.findViewById(R.id.textViewtitle1);
        textViewtitle1.setText("Login !!!");
        TextView textViewmsg1 = dialog.findViewById(R.id.textViewmsg1);
        textViewmsg1.setText("You are not Login. To Recharge please Login first.");
        textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        Button btnsmssend = dialog.findViewById(R.id.btnsmssend);
        btnsmssend.setText("CANCEL");
        btnsmssend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnsmscancel = dialog.findViewById(R.id.btnsmscancel);
        btnsmscancel.setText("LOGIN");
        btnsmscancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Login finishes HomeActivity, not this activity, and opens LoginCheckActivity
                // with HomeActivity's slide animation.
                dialog.dismiss();
                HomeActivity.contMain.finish();
                Intent ii = new Intent(homeContext, LoginCheckActivity.class);
                startActivity(ii);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });
        dialog.show();

    }


    /**
     * Assigns and shows the shared progressDialog, then loads the biller list on a background
     * thread; the handler fills serviceNameModelsList and binds ServiceAdapter to the operator
     * spinner.
     */
    private void doRequest() throws Exception {
        progressDialog = new Dialog(WaterActivity.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater layoutInflater = LayoutInflater.from(WaterActivity.this);
        View view = layoutInflater.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(view);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();

        int height = getResources().getDisplayMetrics().heightPixels;

        wmlp.y = height / 4;

        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Thread t = new Thread() {
            // Created on the UI thread, so the service list is handled there
            final Handler grpmessageHandler2 = new Handler() {
                // Only what == 2, set in run, is handled; the dialog is dismissed and the adapter
                // bound even when parsing fails.
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:
                            try {

                                // Each element must have Service, ShortName, SubType, Circle_Image
                                // and Sqaure_Image, or getString throws and the rest of the list
                                // is skipped.
                                String grpsms = msg.getData().getString("text").trim();
                                Log.e(TAG, "grpsms   " + grpsms);
                                JSONArray jsonArray = new JSONArray(grpsms.trim());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    //getting the json object of the particular index inside the array
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    ServiceNameModel serviceNameModel = new ServiceNameModel();
                                    serviceNameModel.setService(obj.getString("Service"));
                                    serviceNameModel.setShortName(obj.getString("ShortName"));
                                    serviceNameModel.setSubType(obj.getString("SubType"));
                                    serviceNameModel.setCircle_Image(obj.getString("Circle_Image"));
                                    serviceNameModel.setSqaure_Image(obj.getString("Sqaure_Image"));
                                    serviceNameModelsList.add(serviceNameModel);
                                }

                            } catch (final Exception e) {
                                // With an empty or bad reply the list can stay empty; the spinner
                                // then has no selection and onClick's first check stops both
                                // buttons.
                                Toast.makeText(WaterActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            progressDialog.dismiss();
                            ServiceAdapter spinnerArrayAdapter = new ServiceAdapter(WaterActivity.this, R.layout.spinner, serviceNameModelsList);
                            spinner_service.setAdapter(spinnerArrayAdapter);
                            spinnerArrayAdapter.notifyDataSetChanged();

                            break;
                    }
                }
            };

            public void run() {
                String text = "";
                Message message = Message.obtain();
                message.what = 2;
                try {
                    // Asks only for billers with Service_Type BP and SubType WB.
                    String urlget = Apputils.ServiceListUrl.
                            replaceAll("<Service_Type>", "BP").
                            replaceAll("<SubType>", "WB");
                    Log.e(TAG, "ServiceList Url   " + urlget);
                    text = CustomHttpClient.executeHttpGet(urlget);
                } catch (Exception e) {
                    e.printStackTrace();
                    text = "";
                }
                Bundle b = new Bundle();
                b.putString("text", text);
                message.setData(b);
                // The message is sent on every path, with "" as the text after any failure, so the
                // dialog is always dismissed.
                grpmessageHandler2.sendMessage(message);
            }
        };
        t.start();


    }


    /**
     * Like the back arrow, this closes the screen and reopens HomeActivity.
     */
    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, HomeActivity.class));
    }

    /**
     * Fetches bill details for the URL passed to execute and shows them in a dialog; its progress
     * spinner is the field doRequest created.
     */
    class DownloaderBillFetch extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... f_url) {

            // Only the first URL argument is used.
            return Download.getText(f_url[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // dismiss the dialog once done
            progressDialog.dismiss();

            // The reply must carry tel, operator, status and a records array with at least one
            // entry; records[0] is read before status, so a reply missing it falls to the catch
            // even when status is not 1.
            if (!result.equalsIgnoreCase("")) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String tel = jsonObj.getString("tel").trim();
                    String operator = jsonObj.getString("operator").trim();
                    JSONArray jsonrecord = jsonObj.getJSONArray("records");
                    JSONObject jsonobj = jsonrecord.getJSONObject(0);
                    String status = jsonObj.getString("status").trim();
                    // Only status "1" shows the details; any other value shows the "not available"
                    // toast.
                    if (status.trim().equalsIgnoreCase("1")){
                        String Billamount = jsonobj.getString("Billamount").trim();
                        String CustomerName = jsonobj.getString("CustomerName").trim();
                        // Kept for the payment remark built in onClick.
                        NextRechargeDate1 = jsonobj.getString("Duedate").trim();
                        String Billdate = jsonobj.getString("Billdate").trim();
                        final Dialog dialog = new Dialog(WaterActivity.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dthcustinfodialog);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT);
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
                        textdthoperator.setText(tel + " - " + operator);
                        textdthcustname.setText("Name : " + CustomerName);
                        textdthstatus.setText("");
                        textdthmonthrech.setText("Bill Amount : " + Billamount.replace("\\u00a0", "").trim());
                        System.out.println("text==" + Billamount.replace("\\u00a0", "").trim());
                        textdthbalance.setText("Bill Date : " + Billdate);

                        textdthplan.setText("Due Date : " + NextRechargeDate1);
                        textdthnextrech.setText("");

                        // Prefills amount and name; a cleanly parsed amount overwrites the amount
                        // just below.
                        rechedtamount.setText("" + Billamount.trim());
                        billName.setText("" + CustomerName.trim());

                        // Strips spaces, commas and "Rs.", then leading and trailing horizontal
                        // whitespace, e.g. "Rs. 1,234.50" becomes "1234.50".
                        String text = "" + Billamount.replace("\\u00a0", "").replace(" ", "").replace(",", "").replace("Rs.","").trim().replaceAll("(^\\h*)|(\\h*$)","");
                        try {
                            // Rounds up to whole units, so 1234.50 becomes 1235; if parsing fails
                            // the field keeps the trimmed raw amount.
                            int amtrndint      = (int)Math.ceil(Double.parseDouble(text));
                            rechedtamount.setText("" + amtrndint);
                        } catch (Exception e) { }
                        System.out.println("amttext=="+text);

                        // Closing only dismisses the details dialog; the prefilled fields remain.
                        textdthcustclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();

                            }
                        });
                        dialog.show();




                    } else {
                        Toast.makeText(WaterActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Any missing key or JSON error shows the same toast as a non-1 status.
                    Toast.makeText(WaterActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(WaterActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
            }

        }


    }


}
