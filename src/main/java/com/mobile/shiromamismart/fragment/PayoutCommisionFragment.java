/*
 * Fetches commission slab rows for the logged-in user from an HTTP endpoint and lists them.
 * onCreateView sets up the RecyclerView over commissionList and shows the NetworkCheck dialog if
 * no network is active. It then calls getCommissionList when saved credentials look complete, and
 * otherwise opens a login dialog. getCommissionList fills the stored credentials into the URL
 * template and shows a progress dialog. It runs the GET on a worker thread and passes the response
 * text to a main-thread Handler, which parses a JSON array into CommissionModel items and
 * refreshes the adapter. The adapter and the Handler share one list object, which is cleared and
 * refilled in place.
 */
package com.mobile.shiromamismart.fragment;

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
import com.mobile.shiromamismart.adapter.CommonAdapter;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.model.CommissionModel;
import com.mobile.shiromamismart.util.Apputils;
import com.mobile.shiromamismart.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayoutCommisionFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recycler_view;
    private CommonAdapter adapter;
    private Context context;
    private String TAG="PayoutCommisionFragment";
    /**
     * Given to CommonAdapter by reference. The Handler clears and refills this same list, so
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<CommissionModel> commissionList=new ArrayList<CommissionModel>();

    /**
     * Stores the text in the arguments bundle under "msg". Arguments survive the fragment being
     * recreated.
     */
    public static PayoutCommisionFragment newInstance(String text)
    {
        PayoutCommisionFragment fragment = new PayoutCommisionFragment();
        Bundle args = new Bundle();
        args.putString("msg", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_commissions, container, false);

        context=getActivity();

        // Stored in the field because initComponent reads rootView from the field, not from the
        // local variable of the same name.
        this.rootView=rootView;
        //Initialize recyclerview
        initComponent();

        // On API levels above 9, replaces this thread's StrictMode policy with one that permits
        // every operation, including disk and network access.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // get Network Info
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // Only shows a dialog. Execution continues, so the credential check and the request below
        // still run without a connection.
        if (!(netInfo != null && netInfo.isConnectedOrConnecting())) {
            NetworkCheck.onCreateDialog(context);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String username = prefs.getString("usernamepref", "");
        String password = prefs.getString("passwordpref", "");
        String deviceImei = prefs.getString("imeipref", "");

        // Credentials count as present only when username and password are non-empty and the IMEI
        // has at least five characters. For example, an IMEI of "1234" leads to the login dialog.
        if(username.length()>0 && password.length()>0 && deviceImei.length()>4){
            getCommissionList();
        }else{
            getLoginDialog();
        }

        return rootView;
    }
    private void initComponent() {
        recycler_view = rootView.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(recycler_view.getContext()));
        adapter = new CommonAdapter(getActivity(), commissionList);
        recycler_view.setAdapter(adapter);
    }

    private void getCommissionList() {

        // Reads the credentials again from preferences instead of taking them as parameters, so
        // this method has no inputs besides the stored values.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String username = prefs.getString("usernamepref", "");
        String password = prefs.getString("passwordpref", "");
	    String deviceImei = prefs.getString("imeipref", "");

	    String urlStr = Apputils.Payout_COMMISSION_Url;

        prefs.getString("usrtyppref", "");
	    // replaceAll treats the placeholder as a regex and the replacement as a pattern where $
	    // and \ are special. The placeholders have no regex characters. URLEncoder turns $ into
	    // %24 and \ into %5C, so each encoded value is inserted exactly as encoded.
	    urlStr = urlStr.replaceAll("<mob>",URLEncoder.encode(username));
	    urlStr = urlStr.replaceAll("<pass>",URLEncoder.encode(password));
	    urlStr = urlStr.replaceAll("<imei>",URLEncoder.encode(deviceImei));
        final String commissionUrl = urlStr;

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.remove_border_pdialog,null);
        final Dialog progressDialog = new Dialog(getActivity(),R.style.TransparentProgressDialogWithPngImage);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(contentView);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        // Moves the dialog down by a quarter of the screen height. On a display 2000 pixels tall,
        // wmlp.y becomes 500.
        wmlp.y = this.getResources().getDisplayMetrics().heightPixels / 4;   //y position
        progressDialog.getWindow().setAttributes(wmlp);
        // Cannot be dismissed by the user. It stays until the Handler dismisses it when the
        // response message arrives.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Created on the main thread, so handleMessage runs there and may update views and the
        // adapter directly.
        final Handler grpmessageHandler2 = new Handler(){
            public void handleMessage(Message msg){

                super.handleMessage(msg);

                // The message is ignored if the fragment is no longer attached to an activity. In
                // that case the list is not cleared and the dialog is not dismissed here.
                if(msg.what==2 && getActivity()!=null){
                    // Cleared before parsing, so a repeated fetch replaces the rows instead of
                    // adding to them.
                    commissionList.clear();
                    progressDialog.dismiss();
                    Bundle bundle = msg.getData();
                    String response = bundle.getString("text");
                    response = response.trim();
                    System.out.println("Response = "+response);
                    // An empty body, which is also what every failed request produces, shows the
                    // connection toast and leaves the list empty.
                    if (response!=null && !response.equals("")){
                        try {
                            // Expects a top-level JSON array of objects, each with all seven keys
                            // read below. A missing key throws. Items parsed before the bad
                            // element stay in the list, and the rest are skipped.
                            JSONArray mainarray=new JSONArray(response);
                            for(int i=0;i<mainarray.length();i++){
                                JSONObject j = mainarray.getJSONObject(i);
                                String min = j.getString("Min_Amount").trim();
                                String max = j.getString("Max_Amount").trim();
                                String surcharge_to = j.getString("Surcharge_To_User").trim();
                                String commission_to = j.getString("Commission_To_User").trim();
                                String user_val = j.getString("User_Value").trim();
                                String flat = j.getString("Flat").trim();
                                String perc = j.getString("Perc").trim();

                                CommissionModel item=new CommissionModel();
                                item.setMin_Amount(min);
                                item.setMax_Amount(max);
                                item.setSurcharge_To_User(surcharge_to);
                                item.setCommission_To_User(commission_to);
                                item.setUser_Value(user_val);
                                item.setFlat(flat);
                                item.setPerc(perc);
                                commissionList.add(item);
                            }
                        }catch (Exception e){

                            Log.e(TAG,"Exception   "+e);
                        }
                    }else{
                        Toast ts = Toast.makeText(getActivity(), "Sorry!! Error to connect.",Toast.LENGTH_SHORT);
                        ts.show();
                    }
                    // Runs in both branches, so the list is redrawn whether it was refilled or
                    // left empty.
                    adapter.notifyDataSetChanged();
                }
            }
        };

        new Thread(){
            // The blocking GET runs off the main thread. The result reaches the UI only through
            // the Handler message.
            public void run(){
                String responseData = "";
                Message grpmsg = Message.obtain();
                // Must match the what == 2 check in the Handler, or the response is dropped.
                grpmsg.what=2;
                try{
                    responseData = CustomHttpClient.executeHttpGet(commissionUrl);
                    Bundle bundle = new Bundle();
                    bundle.putString("text",responseData);
                    grpmsg.setData(bundle);
                }catch (IOException ie){
                    Bundle bundle = new Bundle();
                    bundle.putString("text",responseData);
                    grpmsg.setData(bundle);
                    ie.printStackTrace();
                }catch(Exception e){
                    Bundle bundle = new Bundle();
                    bundle.putString("text",responseData);
                    grpmsg.setData(bundle);
                    e.printStackTrace();
                }
                // Sent on every path, success or failure, so the progress dialog is always given
                // the chance to close.
                grpmessageHandler2.sendMessage(grpmsg);
            }
        }.start();
    }
    /**
     * Shows a dialog that cannot be cancelled, so the user can leave it only through its two
     * buttons.
     */
    private void getLoginDialog() {
        final Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        // Requesting no title must come before setContentView, because window features cannot be
        // requested after content is added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textview = dialog.findViewById(R.id.textViewtitle1);
        textview.setText("Login !!!");

        TextView message = dialog.findViewById(R.id.textViewmsg1);
        message.setText("You are not Login. To Recharge please Login first.");
        message.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);

        //Button cancel
        Button btnCancel = dialog.findViewById(R.id.btnsmssend);
        // The labels are set here in code. The view btnsmssend becomes CANCEL, and btnsmscancel
        // below becomes LOGIN.
        btnCancel.setText("CANCEL");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //Button login
        Button btnLogin = dialog.findViewById(R.id.btnsmscancel);
        btnLogin.setText("LOGIN");
        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

                // Finishes the activity held in HomeActivity.contMain, starts LoginCheckActivity,
                // then applies the slide transition through that same activity.
                HomeActivity.contMain.finish();
                Intent intent =new Intent(context, LoginCheckActivity.class);
                startActivity(intent);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        dialog.show();
    }
}
