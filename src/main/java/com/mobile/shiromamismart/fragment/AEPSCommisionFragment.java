/*
 * Shows the AEPS commission slabs for the stored user as a scrolling list. On view creation it
 * binds a RecyclerView to an adapter that shares the fragment's commissionList. It then reads the
 * saved credentials and either fetches the slabs or asks the user to log in. The fetch runs an
 * HTTP GET on a background thread and hands the response text to a main-thread Handler. The
 * Handler parses the JSON array into CommissionModel rows, refills the shared list and refreshes
 * the adapter.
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
import android.util.DisplayMetrics;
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

public class AEPSCommisionFragment extends BaseFragment
{
    /**
     * Bundle key under which newInstance stores the msg argument.
     */
    private static final String ARG_MSG = "msg";
    private Context context;
    private View rootView;
    private String TAG = "AEPSCommisionFragment";

    private RecyclerView recycler_view;
    private CommonAdapter adapter;
    /**
     * The adapter is built over this same list instance, so the Handler's clear and add calls
     * followed by notifyDataSetChanged are what update the screen.
     */
    private List<CommissionModel> commissionList = new ArrayList<>();
    public static AEPSCommisionFragment newInstance(String msg)
    {
        AEPSCommisionFragment fragment = new AEPSCommisionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MSG, msg);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_commissions,container, false);
        // The context must be set before initComponent and the connectivity check, both of which
        // use the host activity.
        context = getActivity();
        initComponent();
        if (Build.VERSION.SDK_INT > 9)
        {
            // Relaxes StrictMode's thread policy on the calling thread so no disk or network
            // access on it is flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        /******For Checking Internet connection********/
        NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting())
        {
            // Only shows a notice dialog; execution continues and the credential check and fetch
            // below still run.
            NetworkCheck.onCreateDialog(context);
        }
        final SharedPreferences myPreferencelogin = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String usr = myPreferencelogin.getString("usernamepref", "");
        String pass = myPreferencelogin.getString("passwordpref", "");
        String IMEI = myPreferencelogin.getString("imeipref","");
        // The fetch needs a non-empty username and password and a stored IMEI longer than four
        // characters; for example, "12345" passes and "1234" falls through to the login dialog.
        if (usr.length() >0 && pass.length() >0 && (IMEI.length() >4)) // all the values are set up
        {
            getCommissionList();
        }
        else
        {
            getLoginDialog();
        }
        return rootView;
    }
    private void initComponent()
    {
        recycler_view = rootView.findViewById(R.id.recycler_view);
        // The layout manager and adapter are attached once here, before any fetch, so the list
        // starts empty and later fills in place.
        recycler_view.setLayoutManager(new LinearLayoutManager(recycler_view.getContext()));
        adapter = new CommonAdapter(getActivity(), commissionList);
        recycler_view.setAdapter(adapter);
    }
    //-------------- Fetches the AEPS commission slabs ---------------
    private void getCommissionList()
    {
        final SharedPreferences myPreferencelogin = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String usr = myPreferencelogin.getString("usernamepref", "");
        String pass = myPreferencelogin.getString("passwordpref", "");
        String IMEI = myPreferencelogin.getString("imeipref","");
        // Each placeholder in the template URL is replaced with the URL-encoded preference value,
        // so spaces or symbols in a password don't break the query string.
        String commissionUrl = Apputils.AEPS_COMMISSION_Url
                .replaceAll("<mob>", URLEncoder.encode(usr))
                .replaceAll("<pass>", URLEncoder.encode(pass))
                .replaceAll("<imei>", URLEncoder.encode(IMEI));
        myPreferencelogin.getString("usrtyppref", "");
        // The progress dialog cannot be cancelled, so it stays on screen until the Handler
        // dismisses it when the response message arrives.
        final Dialog progressDialog = new Dialog(getActivity(),R.style.TransparentProgressDialogWithPngImage);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(view);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // This moves the dialog down by a quarter of the screen height; a 1920-pixel-tall display
        // gives y = 480.
        int height = displayMetrics.heightPixels / 4;
        wmlp.y = height;   //y position
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        progressDialog.show();
        @SuppressLint("HandlerLeak")
        Handler grpmessageHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                // The value 2 matches the what set by the worker thread. The getActivity check
                // means a response that arrives after the fragment has left its activity is not
                // processed.
                if (msg.what == 2 && getActivity() != null)
                {
                    // Clearing before parsing keeps a repeated fetch from appending duplicate
                    // rows.
                    commissionList.clear();
                    progressDialog.dismiss();
                    String res = msg.getData().getString("text").trim();
                    System.out.println("Response = "+res);
                    // An empty response text is what the worker sends when the GET threw before
                    // returning, because result keeps its initial "".
                    if(res == null || res.equals(""))
                    {
                        Toast.makeText(getActivity(), "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        try
                        {
                            // The response must be a JSON array of objects, each with all seven
                            // string keys read below. A missing key or malformed text throws, and
                            // the catch ends parsing, keeping only the rows added before the
                            // failure.
                            JSONArray jarray = new JSONArray(res);

                            for (int i = 0; i < jarray.length(); i++){
                                JSONObject json_data = jarray.getJSONObject(i);
                                String min_amt = json_data.getString("min_amount").trim();
                                String max_amt = json_data.getString("max_amount").trim();
                                String sur_char = json_data.getString("surcharge_to_user").trim();
                                String comm_charge = json_data.getString("commission_to_user").trim();
                                String usr_val = json_data.getString("user_val").trim();
                                String flat = json_data.getString("flat").trim();
                                String perc = json_data.getString("perc").trim();

                                CommissionModel model = new CommissionModel();
                                model.setMin_Amount(min_amt);
                                model.setMax_Amount(max_amt);
                                model.setSurcharge_To_User(sur_char);
                                model.setCommission_To_User(comm_charge);
                                model.setUser_Value(usr_val);
                                model.setFlat(flat);
                                model.setPerc(perc);
                                commissionList.add(model);
                            }
                        }
                        catch (Exception e)
                        {
                            Log.e(TAG, "Exception   " + e);
                        }
                    }
                    // The adapter is notified on every path, including errors, so the view always
                    // matches the list's current contents.
                    adapter.notifyDataSetChanged();
                }
            }
        };
        Thread hit_url_store = new Thread()
        {
            public void run()
            {
                String result = "";
                // Message.obtain reuses a pooled message. Tagging it with what = 2 is what lets
                // the Handler recognise it.
                Message msgstr = Message.obtain();
                msgstr.what = 2;
                try
                {
                    result = CustomHttpClient.executeHttpGet(commissionUrl);
                    Bundle b = new Bundle();
                    b.putString("text", result);
                    msgstr.setData(b);
                }
                catch (IOException e)
                {
                    // On failure the bundle still gets a "text" entry, holding "", so the
                    // Handler's getString call finds a value and shows the connection-error toast.
                    Bundle b = new Bundle();
                    b.putString("text", result);
                    msgstr.setData(b);
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    Bundle b = new Bundle();
                    b.putString("text", result);
                    msgstr.setData(b);
                    e.printStackTrace();
                }

                // Posting through the Handler moves the result from this worker thread to the
                // Handler's looper thread, where the views may be touched.
                grpmessageHandler.sendMessage(msgstr);
            }
        };
        // start returns at once; getCommissionList finishes before the response arrives, and the
        // progress dialog covers the wait.
        hit_url_store.start();
    }
    //-----For Login Dialogue------------
    private void getLoginDialog()
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textView=dialog.findViewById(R.id.textViewtitle1);
        textView.setText("Login !!!");
        TextView textViewmsg=dialog.findViewById(R.id.textViewmsg1);
        textViewmsg.setText("You are not Login. To Recharge please Login first.");
        textViewmsg.setMovementMethod(new ScrollingMovementMethod());
        // Because the dialog is not cancellable, the user must choose one of the two buttons to
        // leave it.
        dialog.setCancelable(false);
        Button cancel_btn = dialog.findViewById(R.id.btnsmssend);
        // The button labels are set here in code, independent of the layout ids the buttons were
        // found by.
        cancel_btn.setText("CANCEL");
        cancel_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        Button login_btn = dialog.findViewById(R.id.btnsmscancel);
        login_btn.setText("LOGIN");
        login_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                // HomeActivity.contMain is finished before the login screen starts, and the slide
                // animation is then applied through that same activity.
                HomeActivity.contMain.finish();
                Intent in = new Intent(context, LoginCheckActivity.class);
                startActivity(in);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        dialog.show();
    }
}
