/*
 * Acts as the main recharge screen. It is a ViewPager with four tabs of child fragments for
 * mobile, STV, DTH and postpaid, plus a header that shows the wallet balance and a scrolling news
 * line. On creation it makes sure a device identifier is stored in default shared preferences. On
 * each resume it checks for stored credentials. When they are present, two AsyncTasks fill the URL
 * templates from Apputils, fetch the balance and the news, and write them into the header views on
 * the UI thread. Without credentials, fixed placeholder text and a zero balance are shown instead.
 */
package com.mobile.shiromamismart.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.activity.HomeActivity;
import com.mobile.shiromamismart.activity.LasttxnActivity;
import com.mobile.shiromamismart.razorpay.LoadMoneyRazorPayActivity;
import com.mobile.shiromamismart.activity.LoginCheckActivity;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.util.Apputils;
import com.mobile.shiromamismart.util.NetworkCheck;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentRecharge extends BaseFragment implements View.OnClickListener{

    private ImageView iv_transaction;
private  String TAG = FragmentRecharge.class.getSimpleName();
    TextView tv_load,textViewnews,tv_time,tv_balance;
    private Context homeContext;
    private View rootView;
    private ViewPager pager;
    private SectionPagerAdapter sectionPagerAdapter;
    private TabLayout tabs;

    public FragmentRecharge() {
    }


    @SuppressLint("MissingPermission")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_recharge, container, false);
        // Uses the home activity from the static HomeActivity.contMain rather than getActivity(),
        // so that field must already be set when this fragment is created.
        homeContext = HomeActivity.contMain;
        HomeActivity.textViewToolBarTitle.setText(getResources().getString(R.string.app_name));

        // Records this screen's index in the shared static Apputils.FRAGMENT_INDEX.
        Apputils.FRAGMENT_INDEX = 2;
        initComponent();

        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Only shows a dialog when offline; creating the view continues either way.
        ConnectivityManager conMgr = (ConnectivityManager) homeContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMgr.getActiveNetworkInfo();
        if (info == null || !info.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(homeContext);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(homeContext);
        String imeipref = preferences.getString("imeipref", "");
        // A stored id of 4 characters or fewer, such as "", counts as missing and is read again
        // from the device.
        if (imeipref.length() <= 4) {
            try {
                String IMEI_str = null;
                // On API levels above P (that is, Android 10 and up), the Settings ANDROID_ID is
                // stored in place of the telephony device id.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    IMEI_str = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    IMEI_str = telephonyManager.getDeviceId();
                }
                SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(homeContext).edit();
                editor1.putString("imeipref", IMEI_str);
                editor1.commit();
            } catch (SecurityException e) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(homeContext).edit();
                editor.putString("imeipref", "");
                editor.commit();
            }

        }


        return rootView;
    }

    private void initComponent() {
        iv_transaction = rootView.findViewById(R.id.iv_notification);
        textViewnews = rootView.findViewById(R.id.news);
        tv_time = rootView.findViewById(R.id.tv_welcome1);
        tv_load = rootView.findViewById(R.id.tv_load);
        tv_balance = rootView.findViewById(R.id.tv_balance);
        tabs = rootView.findViewById(R.id.tabs);
        pager = rootView.findViewById(R.id.pager);
        // The child fragment manager ties the tab fragments' lifecycle to this fragment rather
        // than to the activity.
        sectionPagerAdapter = new SectionPagerAdapter(getChildFragmentManager());
        pager.setAdapter(sectionPagerAdapter);
        tabs.setupWithViewPager(pager);

        tv_load.setOnClickListener(this);
        iv_transaction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Both header actions finish the home activity before starting the next screen: the
        // load-money activity here, and LasttxnActivity for the notification icon.
        if (v == tv_load) {
            HomeActivity.contMain.finish();
            startActivity( new Intent(homeContext, LoadMoneyRazorPayActivity.class));
            HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }


        if (v == iv_transaction) {
            HomeActivity.contMain.finish();
            startActivity( new Intent(homeContext, LasttxnActivity.class));
            HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
    /**
     * Runs on every return to the screen, so the balance and news are fetched again each time.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(homeContext);
        String mobstr = preferences.getString("usernamepref", "");
        String passstr = preferences.getString("passwordpref", "");
        String imeistr = preferences.getString("imeipref", "");
        String Namestr = preferences.getString("usrnmpref", "");
        String typestr = preferences.getString("usrtyppref", "");

        System.out.println("imei=" + imeistr);
        // The marquee only scrolls while the TextView is selected; a repeat limit of -1 makes it
        // scroll without end.
        textViewnews.setSelected(true);
        textViewnews.setSingleLine(true);
        textViewnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textViewnews.setMarqueeRepeatLimit(-1);
        textViewnews.setHorizontallyScrolling(true);
        textViewnews.setFocusableInTouchMode(true);


                // Uses the same logged-in rule as elsewhere: non-empty user name and password, and
                // a device id longer than 4 characters.
                if(mobstr.length()>0&&passstr.length()>0&&imeistr.length()>4){
            getBalance();
            getNews();
        }else{
            textViewnews.setText("Welcome To  Acme Recharge          Welcome To Acme Recharge         Welcome To Acme Recharge");
            tv_balance.setText("₹ 0.0");
        }

    }

    private void getBalance() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(homeContext);
        String mobstr = preferences.getString("usernamepref", "");
        String passstr = preferences.getString("passwordpref", "");
        String imeistr = preferences.getString("imeipref", "");

        // The <mob>, <pass> and <imei> placeholders are filled with URL-encoded values from shared
        // preferences, in the same way as in getNews.
        String balanceUrl = Apputils.Balance_Url.replaceAll("<mob>", URLEncoder.encode(mobstr)).
        replaceAll("<pass>", URLEncoder.encode(passstr)).replaceAll("<imei>", URLEncoder.encode(imeistr));

        new DownloadBalance().execute(balanceUrl);
    }

    private void getNews() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(homeContext);
        String mobstr = preferences.getString("usernamepref", "");
        String passstr = preferences.getString("passwordpref", "");
        String imeistr = preferences.getString("imeipref", "");

        String newsUrl = Apputils.News_Url.replaceAll("<mob>", URLEncoder.encode(mobstr)).
                replaceAll("<pass>", URLEncoder.encode(passstr)).replaceAll("<imei>", URLEncoder.encode(imeistr));

        new DownloadNews().execute(newsUrl);
    }

    /**
     * Fetches in doInBackground and updates tv_balance in onPostExecute on the UI thread.
     */
    public class DownloadBalance extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... sUrl) {
            String output = "";
            // Only the last URL's output is kept; callers pass exactly one.
            for (String url : sUrl) {
                try {
                    output = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("balance=" + output);
                } catch (Exception e) {
                    e.printStackTrace();
                    output = "";
                }
            }
            return output;
        }

        @Override
        protected void onPostExecute(String result) {

            String Status = "";
            String Data = "";

            try {
                if (result != null && !result.equals("")) {
                    // Wrapping the body in brackets lets a single JSON object parse as a
                    // one-element array.
                    String str = "[" + result + "]";

                    try {
                        JSONArray jsonarray = new JSONArray(str);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            // Status from the last element decides the outcome; Data is optional
                            // and becomes "" when absent.
                            Status = jsonobject.getString("Status").trim();
                            try {
                                Data = jsonobject.getString("Data").trim();
                            } catch (Exception e) {
                                Data = "";
                            }

                        }
                    } catch (Exception e) {
                        // If the outer parse fails, the balance shows zero, and the empty Status
                        // then causes the early return below.
                        tv_balance.setText("\u20b9 0.00");
                    }
                    // Any Status other than "True" (compared without case) returns without
                    // touching tv_balance, so the previous text stays.
                    if (!Status.equalsIgnoreCase("True")) {
                        return;
                    } else {

                        try {
                            // Data holds JSON text for an object with a Balance field. For
                            // example, Data of {"Balance":"120.50"} is wrapped to
                            // [{"Balance":"120.50"}] and shows "₹ 120.50".
                            String str1 = "[" + Data + "]";
                            try {
                                JSONArray jsonarray = new JSONArray(str1);
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                                    String Amount = jsonobject.getString("Balance").trim();
                                    tv_balance.setText("\u20b9 " +  Amount);
                                }
                            } catch (Exception e) {
                                tv_balance.setText("\u20b9 0.00");
                            }
                        } catch (Exception e) {
                            tv_balance.setText("\u20b9 0.00");
                        }
                    }
                } else {
                    tv_balance.setText("\u20b9 0.00");
                }
            } catch (Exception e) {
                e.printStackTrace();
                tv_balance.setText("\u20b9 0.00");
            }
        }
    }

    /**
     * Follows the same fetch-then-parse pattern as DownloadBalance, but writes to the marquee news
     * TextView.
     */
    public class DownloadNews extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... sUrl) {
            String output = "";
            for (String url : sUrl) {
                try {
                    output = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("news=" + output);
                } catch (Exception e) {
                    e.printStackTrace();
                    output = "";
                }
            }
            return output;
        }

        @Override
        protected void onPostExecute(String result) {

            String Status = "";
            String Message = "";

            try {
                if (result != null && !result.equals("")) {
                    String str = "[" + result + "]";

                    try {
                        JSONArray jsonarray = new JSONArray(str);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            Status = jsonobject.getString("Status").trim();
                            // Here Message is required: if it is missing, getString throws and the
                            // catch resets Status, so the placeholder text is shown.
                            Message = jsonobject.getString("Message").trim();


                        }
                    } catch (Exception e) {
                        Status = "";
                    }
                    if (!Status.equalsIgnoreCase("True")) {
                        textViewnews.setText("Welcome To  Acme Recharge          Welcome To Acme Recharge         Welcome To Acme Recharge                Welcome To  Acme Recharge          Welcome To Acme Recharge         Welcome To Acme Recharge");
                    } else {

                        // The message is repeated with spacing so the marquee line has enough text
                        // to scroll through.
                        textViewnews.setText(Message + "             " + Message);
                    }
                } else {
                    textViewnews.setText("Welcome To  Acme Recharge          Welcome To Acme Recharge         Welcome To Acme Recharge                     Welcome To  Acme Recharge          Welcome To Acme Recharge         Welcome To Acme Recharge");
                }
            } catch (Exception e) {
                e.printStackTrace();
                textViewnews.setText("Welcome To  Acme Recharge          Welcome To Acme Recharge         Welcome To Acme Recharge                     Welcome To  Acme Recharge          Welcome To Acme Recharge         Welcome To Acme Recharge");
            }
        }
    }
    /**
     * Builds the same non-cancelable login prompt as the commission screen, using homeContext as
     * the dialog context.
     */
    void getLoginDialog() {
        final Dialog dialog = new Dialog(homeContext);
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
                // Closes the home activity, starts LoginCheckActivity from this fragment, and
                // applies the slide animation on the activity that was finished.
                HomeActivity.contMain.finish();
                Intent inext = new Intent(homeContext, LoginCheckActivity.class);
                startActivity(inext);
                 HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        dialog.show();

    }


    /**
     * Maps pager positions 0 to 3 to the mobile, STV, DTH and postpaid fragments. Each receives
     * its position as text through newInstance.
     */
    public class SectionPagerAdapter extends FragmentPagerAdapter {
        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for any position outside 0 to 3, which getCount keeps the pager from
            // requesting.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = MobileFragment.newInstance("0");
                    break;
                case 1:
                    fragment = STVFragment.newInstance("1");
                    break;
                case 2:
                    fragment = DTHFragment.newInstance("2");
                    break;
                case 3:
                    fragment = POSTPAIDFragment.newInstance("3");
                    break;

            }

            return fragment;
        }


        @Override
        public int getCount() {
            // Must match the number of cases in getItem and getPageTitle.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Gives the tab labels that setupWithViewPager shows in the TabLayout, by the same
            // positions as getItem.
            switch (position) {
                case 0:
                    return "Recharge";
                case 1:
                    return "STV";
                case 2:
                    return "DTH";
                case 3:
                    return "Postpaid";

            }
            return null;
        }
    }
}
