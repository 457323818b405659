/*
 * Builds a recharge form for one sub type and recharge type, which subclasses choose through the
 * protected constructor. Creating the view fetches that sub type's operators from ServiceListUrl
 * on a background thread and fills the spinner. The button validates number and amount, checks the
 * stored login and sends RECHARGE_Url on another background thread. Both replies reach Handlers
 * built on the UI thread: the first fills the operator list, the second shows the server's Message
 * in a dialog.
 */
package com.mobile.shiromamismart.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.activity.HomeActivity;
import com.mobile.shiromamismart.adapter.ServiceAdapter;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.model.ServiceNameModel;
import com.mobile.shiromamismart.util.Apputils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "Recharge" tab of FragmentRecharge: number, operator, amount, paid through RECHARGE_Url.
 * STVFragment, DTHFragment and POSTPAIDFragment are this screen with another sub type and recharge type.
 */
public class MobileFragment extends BaseFragment implements View.OnClickListener {
    private String TAG = MobileFragment.class.getSimpleName();
    /**
     * Read from HomeActivity.contMain when the view is created. Toasts and the operator adapter
     * use it rather than getActivity().
     */
    private Context homeContext;
    private View rootView;
    /**
     * subType fills ServiceListUrl's <SubType>. rechargeType fills <rtyp> and chooses the number
     * rule. numberName is both the field hint and the toast text.
     */
    private final String subType, rechargeType, numberName;
    private EditText servicenumber, rechedtamount;
    private Spinner spinner_service;
    private Button btn_recharge;
    /**
     * Spinner positions match this list's indexes because the adapter is built straight from it;
     * onClick relies on that to find the operator.
     */
    private ArrayList<ServiceNameModel> serviceNameModelsList = new ArrayList<>();

    /**
     * Public no-argument constructor, which the fragment framework needs to recreate the fragment.
     * It gives the default mobile settings.
     */
    public MobileFragment() {
        this("PR", "RR", "Mobile Number");
    }

    protected MobileFragment(String subType, String rechargeType, String numberName) {
        this.subType = subType;
        this.rechargeType = rechargeType;
        this.numberName = numberName;
    }

    /**
     * The msg argument is ignored.
     */
    public static MobileFragment newInstance(String msg) {
        return new MobileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mobile, container, false);
        homeContext = HomeActivity.contMain;

        servicenumber = rootView.findViewById(R.id.servicenumber);
        rechedtamount = rootView.findViewById(R.id.rechedtamount);
        spinner_service = rootView.findViewById(R.id.rechspinoperator);
        btn_recharge = rootView.findViewById(R.id.rechbtnproceed);
        servicenumber.setHint(numberName);
        btn_recharge.setOnClickListener(this);

        // Runs each time the view is created, so returning to the tab fetches the operators again.
        getOperators();
        return rootView;
    }

    private void getOperators() {
        // Service type is fixed to RC. Encoding the sub type also keeps replaceAll's replacement
        // free of dollar signs and backslashes.
        final String urlservice = Apputils.ServiceListUrl.replaceAll("<Service_Type>", "RC").replaceAll("<SubType>", URLEncoder.encode(subType));
        final Dialog progressDialog = Apputils.pdialog(getActivity());

        @SuppressLint("HandlerLeak")
        final Handler grpmessageHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2) {
                    // Cleared first so a refetch does not duplicate operators. Entries parsed
                    // before a failure stay in the list.
                    serviceNameModelsList.clear();
                    try {
                        String grpsms = msg.getData().getString("text").trim();
                        Log.e(TAG, "grpsms   " + grpsms);
                        // An empty reply from a failed fetch makes this throw, and the exception
                        // text appears as a toast. The spinner then gets an empty adapter, leaving
                        // its selected position at -1, which onClick checks.
                        JSONArray jArray = new JSONArray(grpsms);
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
                        Toast.makeText(homeContext, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    // Dismissed after parsing whether or not it succeeded.
                    progressDialog.dismiss();

                    ServiceAdapter adapter = new ServiceAdapter(homeContext, R.layout.spinner, serviceNameModelsList);
                    spinner_service.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        Thread t = new Thread() {
            public void run() {
                String text = "";
                try {
                    Log.e(TAG, "ServiceList Url   " + urlservice);
                    text = CustomHttpClient.executeHttpGet(urlservice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                // Both handlers ignore every code except 2.
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", text);
                msg.setData(b);
                grpmessageHandler.sendMessage(msg);
            }
        };
        t.start();
    }

    @Override
    public void onClick(View v) {
        if (v == btn_recharge) {
            // Preferences are read on each click, so a login finished in the parent's dialog
            // counts without recreating this fragment.
            SharedPreferences prefsPrivate = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String username = prefsPrivate.getString("usernamepref", "");
            String password = prefsPrivate.getString("passwordpref", "");
            String deviceid = prefsPrivate.getString("imeipref", "");
            String number = servicenumber.getText().toString().trim();
            String amount = rechedtamount.getText().toString().trim();
            int position = spinner_service.getSelectedItemPosition();
            if (position < 0) {  // the operator list did not load
                Toast.makeText(homeContext, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The spinner position indexes the same list the adapter was built from, so it yields
            // that operator's Service value.
            String opt = serviceNameModelsList.get(position).getService();

            // a DTH customer id is any number longer than 3 digits, a mobile number has 10
            if (number.length() <= 3 || (!rechargeType.equals("DTH") && number.length() != 10)) {
                // Example: with recharge type RR, "98765" fails the ten-digit test and a ten-digit
                // number passes. With type "DTH", which DTHFragment passes, "12345" passes.
                Toast.makeText(homeContext, "Enter Valid " + numberName, Toast.LENGTH_SHORT).show();
                return;
            }
            if (amount.length() <= 0) {
                Toast.makeText(homeContext, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
                return;
            }
            // Name and password must be non-empty and imeipref longer than 4 characters. This
            // fragment must be a child of FragmentRecharge, whose dialog is shown instead of
            // sending.
            if (username.length() <= 0 || password.length() <= 0 || deviceid.length() <= 4) {
                ((FragmentRecharge) getParentFragment()).getLoginDialog();
                return;
            }

            // Every value is URL-encoded, and URLEncoder turns < and > into %3C and %3E, so a
            // typed value cannot create a placeholder that a later replaceAll would fill. The
            // <cir> value is always "ALL".
            final String urlrecharge = Apputils.RECHARGE_Url.replaceAll("<mob>", URLEncoder.encode(username)).replaceAll("<pass>", URLEncoder.encode(password)).replaceAll("<rtyp>", URLEncoder.encode(rechargeType)).replaceAll("<opt>", URLEncoder.encode(opt)).replaceAll("<amt>", URLEncoder.encode(amount)).replaceAll("<rmob>", URLEncoder.encode(number)).replaceAll("<cir>", URLEncoder.encode("ALL")).replaceAll("<imei>", URLEncoder.encode(deviceid));
            final Dialog progressDialog = Apputils.pdialog(getActivity());

            @SuppressLint("HandlerLeak")
            final Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        String text = msg.getData().getString("text").trim();
                        // The raw reply goes to standard output.
                        System.out.println("Response = " + text);
                        if (!text.equals("")) {
                            String message = "";
                            try {
                                // Brackets make a single JSON object parse as a one-element array,
                                // and the loop keeps the last Message. Any other shape throws, and
                                // the exception text is shown instead.
                                JSONArray jArray = new JSONArray("[" + text + "]");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    message = json_data.getString("Message").trim();
                                }
                            } catch (Exception e) {
                                message = e.getMessage();
                            }
                            // Shown for both a parsed message and a parse error.
                            openResponseDialog(message);
                        } else {
                            // An empty reply means the request threw or the body was blank.
                            Toast.makeText(homeContext, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
            Thread t = new Thread() {
                public void run() {
                    String text = "";
                    try {
                        text = CustomHttpClient.executeHttpGet(urlrecharge);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Message msg = Message.obtain();
                    msg.what = 2;
                    Bundle b = new Bundle();
                    b.putString("text", text);
                    msg.setData(b);
                    grpmessageHandler2.sendMessage(msg);
                }
            };
            t.start();

            // Cleared right after the request starts, before any reply. The operator selection is
            // kept.
            servicenumber.setText("");
            rechedtamount.setText("");
        }
    }

    private void openResponseDialog(String message) {
        // Full width, content height and cancelable, with an OK button that only dismisses it; the
        // title view holds the server's message.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.setCancelable(true);
        TextView textViewtitle = dialog.findViewById(R.id.textViewtitle12);
        textViewtitle.setText(message);
        Button btn_ok = dialog.findViewById(R.id.BTN_OK1);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
