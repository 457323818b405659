/*
 * Shows the logged-in user's commission rates in up to five lists, one for each service type the
 * server reports: RR, PP, DTH, BP and DMR. When the view is created, it binds the views and warns
 * if no network is active. It then either fetches the rates or, if the saved credentials are
 * incomplete, offers a login dialog. The fetch builds a URL from stored preferences, runs the HTTP
 * GET on a background thread, and posts the raw text to a Handler created on the calling thread.
 * That handler parses the JSON into the five shared lists and attaches an adapter to the
 * RecyclerView of each non-empty list.
 */
package com.mobile.shiromamismart.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.activity.HomeActivity;
import com.mobile.shiromamismart.activity.LoginCheckActivity;
import com.mobile.shiromamismart.adapter.DataCommissionAdapter;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.model.CommissionData;
import com.mobile.shiromamismart.util.Apputils;
import com.mobile.shiromamismart.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllCommisionFragment extends BaseFragment {
    private  String TAG = "AllCommisionFragment";
    private Context context;
    /**
     * One RecyclerView and one container per service type. The handler only ever sets a container
     * to VISIBLE and never hides one.
     */
    private RecyclerView recyclerViewrr, recyclerViewpp, recyclerViewdth,recyclerViewbp,recyclerViewdmr;
    private LinearLayout mainrr;
    private LinearLayout mainpp;
    private LinearLayout maindth;
    private LinearLayout mainbp;
    private LinearLayout maindmr;
    /**
     * Rows parsed for each service type. The handler clears all five lists before each parse, so a
     * repeated fetch does not add duplicate entries. Each non-empty list is then handed to its own
     * adapter.
     */
    private List<CommissionData> dataRR = new ArrayList<>();
    private List<CommissionData> dataPP = new ArrayList<>();
    private List<CommissionData> dataDTH = new ArrayList<>();
    private List<CommissionData> dataBP = new ArrayList<>();
    private List<CommissionData> dataDMR = new ArrayList<>();
    private View rootView;

    /**
     * Factory that stores msg in the arguments bundle under the key "msg". Arguments set through
     * setArguments survive fragment recreation.
     */
    public static AllCommisionFragment newInstance(String msg) {
        AllCommisionFragment fragment = new AllCommisionFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_allcommision, container, false);

        context = getActivity();

        // Views are looked up before any fetch starts, because the handler in getCommissionList
        // writes to these fields.
        initComponent();
        // On any API level above 9, lifts all StrictMode thread checks for the current thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // check Internet connection
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A missing or disconnected network only shows the NetworkCheck dialog. Execution
        // continues to the credential check and the fetch either way.
        if (!((activeNetwork != null) && activeNetwork.isConnectedOrConnecting())) {

            NetworkCheck.onCreateDialog(context);
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String username = sharedPreferences.getString("usernamepref", "");
        String password = sharedPreferences.getString("passwordpref", "");
        String imeival = sharedPreferences.getString("imeipref", "");


        // All three preferences default to the empty string. The fetch starts only when the
        // username and password are non-empty and the stored IMEI value has at least five
        // characters. For example, "1234" leads to the login dialog instead.
        if ((username.length() > 0) && (password.length() > 0) && (imeival.length() > 4)) {
            getCommissionList();

        } else {
            getLoginDialog();

        }

        return rootView;

    }

    /**
     * Reads the same credentials plus usrtyppref, builds the commission URL, shows a blocking
     * progress dialog and starts the background fetch. The result is handled on the thread that
     * called this method.
     */
    private void getCommissionList() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String username = sharedPreferences.getString("usernamepref", "");
        String password = sharedPreferences.getString("passwordpref", "");
        String imeival = sharedPreferences.getString("imeipref", "");

        String urlTemplate = Apputils.MYCOMMISSION_Url;

        String UserType = sharedPreferences.getString("usrtyppref", "");
        // Each placeholder in the template is replaced by the URL-encoded preference value.
        // URLEncoder escapes '$' and '\', so the encoded text contains no group references that
        // replaceAll would interpret.
        final String commissionUrl = urlTemplate
                .replaceAll("<mob>", URLEncoder.encode(username))
                .replaceAll("<pass>", URLEncoder.encode(password))
                .replaceAll("<imei>", URLEncoder.encode(imeival))
                .replaceAll("<User>", URLEncoder.encode(UserType));

        final Dialog progressDialog = new Dialog(getActivity(), R.style.TransparentProgressDialogWithPngImage);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.remove_border_pdialog, null);

        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(view);

        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        // Moves the dialog down by a quarter of the screen height, for example 480 pixels on a
        // display 1920 pixels tall.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;   //y position
        progressDialog.getWindow().setAttributes(wmlp);
        // Not cancelable, so it stays on screen until the handler dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        Thread thread = new Thread() {
            @Override
            public void run() {

                // Stays empty if the GET throws, so the handler then takes the error branch and
                // shows the toast.
                String response = "";

                Message message = Message.obtain();

                // The handler acts only on messages whose what is 2.
                message.what = 2;

                // The success path and both catch blocks all store the text under "text" and fall
                // through to send the message, so a failed GET still reaches the handler.
                try {
                    response = CustomHttpClient.executeHttpGet(commissionUrl);
                    Bundle b = new Bundle();
                    b.putString("text", response);
                    message.setData(b);

                } catch (IOException e) {
                    Bundle b = new Bundle();
                    b.putString("text", response);
                    message.setData(b);
                    e.printStackTrace();
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", response);
                    message.setData(b);
                    e.printStackTrace();
                }
                grpmessageHandler2.sendMessage(message);
            }

            // Initialised when the anonymous Thread object is constructed, which happens on the
            // thread running getCommissionList. The no-argument Handler therefore binds to that
            // thread's Looper, and handleMessage runs there rather than on the worker thread.
            @SuppressLint("HandlerLeak")
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message msg) {

                    super.handleMessage(msg);

                    // Does nothing when the fragment is no longer attached to an activity, because
                    // getActivity() supplies the context for the toast and the adapters.
                    if (msg.what == 2 && getActivity() != null) {
                        dataRR.clear(); dataPP.clear(); dataDTH.clear(); dataBP.clear(); dataDMR.clear();
                        progressDialog.dismiss();
                        Bundle bundle = msg.getData();
                        String response = bundle.getString("text").trim();
                        System.out.println("Response = " + response);


                        if (response != null && !response.equals("")) {

                            try {


                                // The response must be a JSON array of objects. Each object has a
                                // "SeviceType" string and a "data" array whose rows carry
                                // ServiceName, Offer, Flat and Percentage.
                                JSONArray Jarray = new JSONArray(response);

                                for (int i = 0; i < Jarray.length(); i++) {

                                    JSONObject list = Jarray.getJSONObject(i);
                                    String ServiceType = list.getString("SeviceType").trim();
                                    Log.e(TAG, "ServiceName   " + ServiceType);
                                    // Service types are trimmed and then matched
                                    // case-insensitively. An object whose type matches none of the
                                    // five is skipped. For example, [{"SeviceType":" rr
                                    // ","data":[{…},{…}]}] adds two rows to dataRR.
                                    if (ServiceType.equalsIgnoreCase("BP")) {
                                        JSONArray data = list.getJSONArray("data");


                                        for (int j = 0; j < data.length(); j++) {
                                            JSONObject jsonObject = data.getJSONObject(j);
                                            CommissionData commissionData = new CommissionData();
                                            commissionData.setServiceName(jsonObject.getString("ServiceName"));
                                            commissionData.setOffer(jsonObject.getString("Offer"));
                                            commissionData.setFlat(jsonObject.getString("Flat"));
                                            commissionData.setPercentage(jsonObject.getString("Percentage"));
                                            dataBP.add(commissionData);
                                        }
                                    }
                                    if (ServiceType.equalsIgnoreCase("DMR")) {
                                        JSONArray data = list.getJSONArray("data");


                                        for (int j = 0; j < data.length(); j++) {
                                            JSONObject jsonObject = data.getJSONObject(j);
                                            CommissionData commissionData = new CommissionData();
                                            commissionData.setServiceName(jsonObject.getString("ServiceName"));
                                            commissionData.setOffer(jsonObject.getString("Offer"));
                                            commissionData.setFlat(jsonObject.getString("Flat"));
                                            commissionData.setPercentage(jsonObject.getString("Percentage"));
                                            dataDMR.add(commissionData);
                                        }
                                    }

                                    if (ServiceType.equalsIgnoreCase("DTH")) {
                                        JSONArray data = list.getJSONArray("data");


                                        for (int j = 0; j < data.length(); j++) {
                                            JSONObject jsonObject = data.getJSONObject(j);
                                            CommissionData commissionData = new CommissionData();
                                            commissionData.setServiceName(jsonObject.getString("ServiceName"));
                                            commissionData.setOffer(jsonObject.getString("Offer"));
                                            commissionData.setFlat(jsonObject.getString("Flat"));
                                            commissionData.setPercentage(jsonObject.getString("Percentage"));
                                            dataDTH.add(commissionData);
                                        }
                                    }
                                    if (ServiceType.equalsIgnoreCase("PP")) {
                                        JSONArray data = list.getJSONArray("data");


                                        for (int j = 0; j < data.length(); j++) {
                                            JSONObject jsonObject = data.getJSONObject(j);
                                            CommissionData commissionData = new CommissionData();
                                            commissionData.setServiceName(jsonObject.getString("ServiceName"));
                                            commissionData.setOffer(jsonObject.getString("Offer"));
                                            commissionData.setFlat(jsonObject.getString("Flat"));
                                            commissionData.setPercentage(jsonObject.getString("Percentage"));
                                            dataPP.add(commissionData);
                                        }
                                    }
                                    if (ServiceType.equalsIgnoreCase("RR")) {
                                        JSONArray data = list.getJSONArray("data");
                                        for (int j = 0; j < data.length(); j++) {
                                            JSONObject jsonObject = data.getJSONObject(j);
                                            CommissionData commissionData = new CommissionData();
                                            Log.e(TAG, "jsonObject.getString(\"ServiceName\")  " + jsonObject.getString("ServiceName"));
                                            commissionData.setServiceName(jsonObject.getString("ServiceName"));
                                            commissionData.setOffer(jsonObject.getString("Offer"));
                                            commissionData.setFlat(jsonObject.getString("Flat"));
                                            commissionData.setPercentage(jsonObject.getString("Percentage"));
                                            dataRR.add(commissionData);
                                        }
                                    }
                                }


                            } catch (Exception e) {
                                // Any parse failure, such as a missing key, stops parsing but
                                // keeps the rows already added, and those rows are still displayed
                                // below.
                                Log.e(TAG, "Exception   " + e);
                            }
                        } else {

                            // Reached when the trimmed response is empty, which includes the case
                            // where the GET threw.
                            Toast.makeText(getActivity(), "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        }

                        // A list gets a new layout manager and adapter only when it has rows.
                        // Service types with no rows leave their container as the layout set it.
                        if (dataRR.size() > 0) {
                            mainrr.setVisibility(View.VISIBLE);
                            recyclerViewrr.setLayoutManager(new LinearLayoutManager(recyclerViewrr.getContext()));
                            recyclerViewrr.setAdapter(new DataCommissionAdapter(getActivity(), dataRR));
                        }
                        if (dataPP.size() > 0) {
                            mainpp.setVisibility(View.VISIBLE);
                            recyclerViewpp.setLayoutManager(new LinearLayoutManager(recyclerViewpp.getContext()));
                            recyclerViewpp.setAdapter(new DataCommissionAdapter(getActivity(), dataPP));
                        }
                        if (dataDTH.size() > 0) {
                            maindth.setVisibility(View.VISIBLE);
                            recyclerViewdth.setLayoutManager(new LinearLayoutManager(recyclerViewdth.getContext()));
                            recyclerViewdth.setAdapter(new DataCommissionAdapter(getActivity(), dataDTH));
                        }
                        if (dataBP.size() > 0) {
                            mainbp.setVisibility(View.VISIBLE);
                            recyclerViewbp.setLayoutManager(new LinearLayoutManager(recyclerViewbp.getContext()));
                            recyclerViewbp.setAdapter(new DataCommissionAdapter(getActivity(), dataBP));
                        }
                        if (dataDMR.size() > 0) {
                            maindmr.setVisibility(View.VISIBLE);
                            recyclerViewdmr.setLayoutManager(new LinearLayoutManager(recyclerViewdmr.getContext()));
                            recyclerViewdmr.setAdapter(new DataCommissionAdapter(getActivity(), dataDMR));
                        }
                    }
                }
            };
        };
        thread.start();
    }

    /**
     * Looks up the five RecyclerViews and their containers in rootView, so it must run after the
     * layout is inflated.
     */
    private void initComponent() {
        recyclerViewrr = rootView.findViewById(R.id.recyclerViewTyperr);
        recyclerViewpp = rootView.findViewById(R.id.recyclerViewTypepp);
        recyclerViewdth = rootView.findViewById(R.id.recyclerViewTypedth);
        recyclerViewbp = rootView.findViewById(R.id.recyclerViewTypebp);
        recyclerViewdmr = rootView.findViewById(R.id.recyclerViewTypedmr);

        mainrr = rootView.findViewById(R.id.mainrr);
        mainpp = rootView.findViewById(R.id.mainpp);
        maindth = rootView.findViewById(R.id.maindth);
        mainbp = rootView.findViewById(R.id.mainbp);
        maindmr = rootView.findViewById(R.id.maindmr);
    }

    /**
     * Shows a non-cancelable dialog telling the user they are not logged in. One button just
     * closes it and the other switches to the login screen.
     */
    private void getLoginDialog() {

        final Dialog dialog = new Dialog(context);
        dialog.getWindow();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView txttitle = dialog.findViewById(R.id.textViewtitle1);
        txttitle.setText("Login !!!");
        TextView text = dialog.findViewById(R.id.textViewmsg1);

        text.setText("You are not Login. To Recharge please Login first.");

        text.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        // The view with id btnsmssend is labelled CANCEL and only dismisses the dialog.
        Button btnsmssned = dialog.findViewById(R.id.btnsmssend);
        btnsmssned.setText("CANCEL");
        btnsmssned.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }

        });


        // The view with id btnsmscancel is labelled LOGIN.
        Button btnsmscancl = dialog.findViewById(R.id.btnsmscancel);
        btnsmscancl.setText("LOGIN");
        btnsmscancl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Finishes the activity held in HomeActivity.contMain before starting
                // LoginCheckActivity, then applies the slide transition on that same activity.
                HomeActivity.contMain.finish();
                Intent i = new Intent(context, LoginCheckActivity.class);
                startActivity(i);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        dialog.show();

    }

}
