/*
 * Shows a table of commission slabs fetched from the server. The table is shown only when stored
 * credentials exist; otherwise a login prompt appears. The user name, password and device id are
 * read from default shared preferences and substituted into a URL template. A background thread
 * fetches the response and hands it to a Handler on the UI thread. That Handler parses a JSON
 * array into CommissionModel rows in the list the adapter already holds, then refreshes the
 * RecyclerView.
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

public class DMRCommisionFragment extends BaseFragment {

    private String TAG = "DMRCommisionFragment";
    private RecyclerView recycler_view;
    private Context context;
    private View rootView;
    /**
     * The adapter is built around this same list instance, so rows are changed by mutating it in
     * place and calling notifyDataSetChanged, never by replacing the reference.
     */
    private List<CommissionModel> commissionList = new ArrayList<>();
    private CommonAdapter adapter;

    public DMRCommisionFragment() {
    }

    /**
     * Stores the given text in the fragment arguments under the key "msg".
     */
    public static DMRCommisionFragment newInstance(String text) {

        DMRCommisionFragment f = new DMRCommisionFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }


    @SuppressLint("MissingPermission")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_commissions, container, false);
        // The host activity is kept as the Context for the connectivity check and the login
        // dialog.
        context = getActivity();

        initComponent();

        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // An offline state only shows the NetworkCheck dialog; the code still goes on to the
        // credential check and may still start a request.
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMgr.getActiveNetworkInfo();
        if (info == null || !info.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(context);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String usrnmepref=preferences.getString("usernamepref", "");
        String passwordpref=preferences.getString("passwordpref", "");
        String imeipref=preferences.getString("imeipref", "");


        // Counts as logged in only when user name and password are non-empty and the stored device
        // id is longer than 4 characters. For example, an id of "1234" fails this check and shows
        // the login dialog.
        if(usrnmepref.length()>0&&passwordpref.length()>0&&imeipref.length()>4){
            getCommissionList();
        }else{
            getLoginDialog();
        }


        return rootView;
    }

    private void initComponent() {

        recycler_view = rootView.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(recycler_view.getContext()));
        // Binds the adapter to commissionList once, before getCommissionList can fill it.
        adapter = new CommonAdapter(getActivity(), commissionList);
        recycler_view.setAdapter(adapter);

    }

    /**
     * Starts the fetch and returns at once; rows appear later, when the Handler processes the
     * result on the UI thread.
     */
    private void getCommissionList() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String mobstr = preferences.getString("usernamepref", "");
        String passstr = preferences.getString("passwordpref", "");
        String imeistr = preferences.getString("imeipref", "");

        String dmrUrl = Apputils.DMR_COMMISSION_Url;
        String utype = preferences.getString("usrtyppref", "");


        // Each value is URL-encoded before substitution. Its output never contains '$' or '\', the
        // characters replaceAll treats specially in a replacement string.
        String commissionUrl = (dmrUrl.replaceAll("<mob>", URLEncoder.encode(mobstr))).
                replaceAll("<pass>", URLEncoder.encode(passstr)).replaceAll("<imei>", URLEncoder.encode(imeistr));
        // The filled-in URL carries the password, so only the template is printed
        System.out.println("DMR_COMMISSION_Url "+dmrUrl);

        final Dialog progressDialog = new Dialog(getActivity(), R.style.TransparentProgressDialogWithPngImage);
        final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.remove_border_pdialog, null);

        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(contentView);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        // Moves the dialog down by a quarter of the screen height; on a 2000-pixel-tall display
        // this is 500 pixels.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(wmlp);
        // The dialog cannot be dismissed by the user; only the Handler closes it once the response
        // arrives.
        progressDialog.setCancelable(false);
        progressDialog.show();
        Thread thread = new Thread() {
            // The Handler is created as a field initializer when the Thread object is built in
            // getCommissionList on the UI thread, so it binds to that thread's Looper and
            // handleMessage can touch views.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The getActivity check drops a result that arrives after the fragment has
                    // left its activity.
                    if (msg.what == 2 && getActivity() != null) {
                        // Clearing first means a failed or empty response leaves an empty table
                        // rather than stale rows.
                        commissionList.clear();
                        progressDialog.dismiss();
                        String str = msg.getData().getString("text");
                        str = str.trim();
                        System.out.println("Response = " + str);

                        if (str != null && !str.equals("")) {
                            try {
                                // Expects a top-level JSON array; every element needs all seven
                                // string fields, or getString throws.
                                JSONArray jsonarray = new JSONArray(str);

                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                                    String Min_Amount = jsonobject.getString("Min_Amount").trim();
                                    String Max_Amount = jsonobject.getString("Max_Amount").trim();
                                    String Surcharge_To_User = jsonobject.getString("Surcharge_To_User").trim();
                                    String Commission_To_User = jsonobject.getString("Commission_To_User").trim();
                                    String User_Value = jsonobject.getString("User_Value").trim();
                                    String Flat = jsonobject.getString("Flat").trim();
                                    String Perc = jsonobject.getString("Perc").trim();
                                    CommissionModel model = new CommissionModel();
                                    model.setMin_Amount(Min_Amount);
                                    model.setMax_Amount(Max_Amount);
                                    model.setSurcharge_To_User(Surcharge_To_User);
                                    model.setCommission_To_User(Commission_To_User);
                                    model.setUser_Value(User_Value);
                                    model.setFlat(Flat);
                                    model.setPerc(Perc);
                                    commissionList.add(model);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Exception   " + e);
                            }

                        } else {
                            // Reached when the request failed, because run then sends an empty
                            // "text".
                            Toast.makeText(getActivity(), "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        }
                        Log.e(TAG, "DMR commissionList   " + commissionList.size());

                        adapter.notifyDataSetChanged();

                    }
                }
            };

            // Every path puts a "text" entry in the Bundle and sends what == 2, so the Handler
            // always runs and always closes the progress dialog.
            public void run() {

                Message msg = Message.obtain();
                msg.what = 2;
                String message = "";
                try {
                    message = CustomHttpClient.executeHttpGet(commissionUrl);
                    Bundle bundle = new Bundle();
                    bundle.putString("text", message);
                    msg.setData(bundle);
                } catch (IOException e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", message);
                    msg.setData(bundle);
                    e.printStackTrace();
                } catch (Exception e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", message);
                    msg.setData(bundle);
                    e.printStackTrace();
                }
                grpmessageHandler2.sendMessage(msg);
            }
        };
        thread.start();

    }

    /**
     * Builds a non-cancelable prompt from the customdialog layout. The button with id btnsmssend
     * is labelled CANCEL, and the button with id btnsmscancel is labelled LOGIN.
     */
    private void getLoginDialog(){

        final Dialog dialog = new Dialog(context);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textViewtitle = dialog.findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Login !!!");
        TextView textViewmsg = dialog.findViewById(R.id.textViewmsg1);
        textViewmsg.setText("You are not Login. To Recharge please Login first.");
        textViewmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);

        Button btncancel = dialog.findViewById(R.id.btnsmssend);
        btncancel.setText("CANCEL");
        btncancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btnlogin = dialog.findViewById(R.id.btnsmscancel);
        btnlogin.setText("LOGIN");
        btnlogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Finishes the home activity held in the static HomeActivity.contMain before
                // opening LoginCheckActivity, then applies the slide transition on that same
                // activity.
                HomeActivity.contMain.finish();
                Intent inext = new Intent(context, LoginCheckActivity.class);
                startActivity(inext);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        dialog.show();

    }
}
