/*
 * Runs the home screen of the payment app: a self-advancing banner carousel, a time-of-day
 * greeting, a scrolling news line, the wallet balance, a seven-tile service grid and a set of
 * shortcut buttons. onCreateView binds the views through initComponent, makes sure a device
 * identifier is stored in default SharedPreferences, and starts the banner and helpline fetches;
 * onResume fetches the balance and news again whenever stored credentials are present. The stored
 * user name, password and device ID are URL-encoded into Apputils URL templates at <mob>, <pass>
 * and <imei>. The requests run in AsyncTasks or a worker thread, and their results are applied on
 * the main thread. Service actions behind the login gate go through checkPanValidation, which
 * either opens AEPSWebviewActivity with a flag or first collects a PAN in a dialog that uploads
 * it. Banner paths and the helpline number live in static Apputils fields, so they outlive this
 * fragment.
 */
package com.mobile.shiromamismart.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.mobile.shiromamismart.CustomViews.CircleImageView;
import com.mobile.shiromamismart.CustomViews.MovableFloatingActionButton;
import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.activity.AEPSWebviewActivity;
import com.mobile.shiromamismart.activity.AEPS_Transaction_HistoryActivity;
import com.mobile.shiromamismart.activity.BroadbandActivity;
import com.mobile.shiromamismart.activity.ElectricityActivity;
import com.mobile.shiromamismart.activity.FCMmessageActivity;
import com.mobile.shiromamismart.activity.GasActivity;
import com.mobile.shiromamismart.activity.HomeActivity;
import com.mobile.shiromamismart.activity.InsuranceActivity;
import com.mobile.shiromamismart.razorpay.LoadMoneyRazorPayActivity;
import com.mobile.shiromamismart.activity.LoginCheckActivity;
import com.mobile.shiromamismart.activity.OfferActivity;
import com.mobile.shiromamismart.activity.ReferandEarnActivity;
import com.mobile.shiromamismart.activity.SendMoneyActivity;
import com.mobile.shiromamismart.activity.WaterActivity;
import com.mobile.shiromamismart.activity.WelcomeDeskWebviewActivity;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.design.CirclePageIndicator;
import com.mobile.shiromamismart.instantpaymoneytransfer.ValidateActivity;
import com.mobile.shiromamismart.model.ModelOptCommission;
import com.mobile.shiromamismart.util.Apputils;
import com.mobile.shiromamismart.util.NetworkCheck;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that every shortcut view bound in initComponent shares the
 * single onClick dispatcher.
 */
public class FragmentHome extends BaseFragment implements View.OnClickListener {
    SharedPreferences mPrefs;
    private View rootView;
    private String TAG = FragmentHome.class.getSimpleName();
    LinearLayout line_call, line_notification;
    /**
     * Static, so the carousel position survives when the fragment is recreated and autoplay
     * carries on from where it stopped; every instance shares it.
     */
    private static int currentPage;
    /**
     * Static count of banner pages; the Update runnable compares currentPage against it to decide
     * when to wrap.
     */
    private static int NUM_PAGES;
    private ViewPager mPager;
    /**
     * Drives the carousel autoplay; it is created in getBannerList or GetAllSliderImage and
     * cancelled in onDestroyView.
     */
    private Timer swipeTimer;
    private FirebaseDatabase mFirebaseInstance;
    private DatabaseReference mFirebaseDatabase;
    TextView tv_balance, tv_username;
    /**
     * Host activity taken from HomeActivity.contMain; used as the context for preferences, toasts
     * and dialogs throughout the fragment.
     */
    private Context homeContext;
    CirclePageIndicator indicator;
    MovableFloatingActionButton fab_email,fab_fb,fab_twitter,fab_tollfree;
    MovableFloatingActionButton movableFloatingActionButton;

    private List<ModelOptCommission> commofferlist = new ArrayList<>();

    /**
     * Progress dialog of the running CheckPanAsync, shown in onPreExecute and dismissed in
     * onPostExecute.
     */
    private Dialog dialog;

    RecyclerView recyclerView;
    RelativeLayout rltv_load, rltv_send;

    private LinearLayout line_aeps, line_bbps,line_moneytransfer, line_history;
    TextView tv_time, textViewnews;

    /**
     * PAN entry dialog from openPanVarificationDialog, kept as a field so the upload result
     * handler can dismiss it.
     */
    private Dialog panDialog;
    /**
     * Icons for the service grid; the entry at index i pairs with Name2[i] and with the branch
     * position == i in MyAdapter2.
     */
    int[] Images2 = new int[]{R.drawable.ic_recharge, R.drawable.transfer,
            R.drawable.bill, R.drawable.shoppingnew,R.drawable.earn, R.drawable.help,R.drawable.bbps};
    String[] Name2 = new String[]{"Recharge", "Money Transfer",
            "Utility Bill Payment", "Shopping","Reffer & Earn","How to Use","BBPS"};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept in rootView because initComponent looks up every child view
        // from it, so initComponent must run after this line and before any code that touches
        // tv_time, mPager or indicator.
        rootView = inflater.inflate(R.layout.home, container, false);

        homeContext = HomeActivity.contMain;
        HomeActivity.textViewToolBarTitle.setText(getResources().getString(R.string.app_name));
        Apputils.FRAGMENT_INDEX = 1;
        // Order matters: initComponent binds the views, getTimeFromAndroid then writes tv_time,
        // and getHelplineNumber starts early so Apputils.Service_NUMBER can be filled before the
        // call or chat buttons are pressed.
        initComponent();
        getTimeFromAndroid();
        getHelplineNumber();
        // Replaces the main thread's StrictMode policy with one that permits everything, so disk
        // or network calls made on the main thread are not flagged by the policy.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // This check only warns: with no active network, or one that is neither connected nor
        // connecting, NetworkCheck shows its dialog, but the setup below still proceeds.
        ConnectivityManager connectmgr = (ConnectivityManager) homeContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectmgr.getActiveNetworkInfo();
        if (mNetworkInfo == null || !mNetworkInfo.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(homeContext);
        }
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(homeContext);
        // A stored identifier of four characters or fewer counts as missing, the same rule the
        // login checks in onClick, onResume and the BBPS tile use; in that case a fresh one is
        // obtained and saved.
        String imeistr = prefs.getString("imeipref", "");
        if (imeistr.length() <= 4) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                // From API 29 onward the telephony device ID is not available to ordinary apps, so
                // ANDROID_ID is used; older versions use getDeviceId, which needs the phone-state
                // permission.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imeistr = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    imeistr = telephonyManager.getDeviceId();
                }
                SharedPreferences mPrefs = PreferenceManager
                        .getDefaultSharedPreferences(homeContext);
                Editor ed = mPrefs.edit();
                ed.putString("imeipref", imeistr);
                ed.commit();
            } catch (SecurityException se) {
                SharedPreferences mPrefs = PreferenceManager
                        .getDefaultSharedPreferences(homeContext);
                Editor ed = mPrefs.edit();
                ed.putString("imeipref", "");
                ed.commit();
            }
        }
        // Runs last so that mPager and indicator are already bound; it either reuses cached banner
        // paths or starts a download.
        getBannerList();
        return rootView;
    }

    /**
     * Shows the carousel straight from the static Apputils.sliderlist when it already holds paths,
     * so a recreated fragment skips the download. With an empty list it fetches the paths through
     * GetAllSliderImage, or only shows a toast when there is no network.
     */
    private void getBannerList() {
        if (Apputils.sliderlist.size()>0) {
            for (int i = 0; i < Apputils.sliderlist.size(); i++) {
                // The adapter wraps the shared list itself, so its page count is whatever size
                // that list has each time getCount is called.
                mPager.setAdapter(new SlidingImage_Adapter(getActivity(), Apputils.sliderlist));
            }
            indicator.setViewPager(mPager);
            // The indicator radius is set in pixels, so the 5 is scaled by screen density: at
            // density 2.0 the dots get a 10-pixel radius.
            final float density = getResources().getDisplayMetrics().density;

            //Set circle indicator radius
            indicator.setViewPager(mPager);
            indicator.setRadius(5 * density);


            // NUM_PAGES is the wrap point for the autoplay counter below.
            NUM_PAGES = Apputils.sliderlist.size();

            // Auto start of viewpager
            final Handler handler = new Handler();
            // Runs on the main thread through handler: it shows page currentPage, then advances
            // the counter, and restarts at 0 when the counter reaches NUM_PAGES. With 3 banners
            // the pages shown go 0, 1, 2, 0, 1 and so on.
            final Runnable Update = new Runnable() {
                public void run() {
                    if (currentPage == NUM_PAGES) {
                        currentPage = 0;
                    }
                    mPager.setCurrentItem(currentPage++, true);
                }
            };
            // Timer callbacks run on the timer's own thread, which may not touch views, so each
            // tick only posts Update to the main-thread handler; the first tick comes after 1000
            // ms and then one every 3000 ms until onDestroyView cancels the timer.
            swipeTimer = new Timer();
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 1000, 3000);

            // Pager listener over indicator
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;

                }

                @Override
                public void onPageScrolled(int pos, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int pos) {

                }
            });
        }else {
            // With no cached paths and no network, the carousel stays empty; nothing retries the
            // download until the view is created again.
            if (!Apputils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            } else {
                new GetAllSliderImage().execute();
            }
        }
    }

    /**
     * Downloads the banner list and, on success, fills Apputils.sliderlist and builds the same
     * carousel that getBannerList builds from the cache.
     */
    public class GetAllSliderImage extends AsyncTask<Void, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(Void... arg0) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            StringBuilder buffer = null;
            InputStream inputStream;
            try {

                // A plain GET with no timeout set. The body is read line by line and rejoined with
                // newlines, which leaves the JSON parseable because line breaks count as
                // whitespace to the parser.
                URL url = new URL(Apputils.Banner_Url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                inputStream = urlConnection.getInputStream();
                buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;


                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }


                // An empty body and any I/O failure both return null, which onPostExecute treats
                // as nothing to show.
                if (buffer.length() == 0) {
                    return null;
                }

                return buffer.toString();

            } catch (IOException e) {
                Log.e(TAG, "getHomeSliderUrl :  " + e);
                return null;

            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }

        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // The shared list is cleared before parsing, so a response that fails part-way
                    // leaves only the entries read before the failure, and an empty array leaves
                    // the list empty.
                    Apputils.sliderlist.clear();
                    JSONArray array = new JSONArray(result);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Each array element must be an object with an Image_Path string;
                        // SlidingImage_Adapter later appends this path to a fixed host prefix.
                        Apputils.sliderlist.add(object.getString("Image_Path"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "EXCEPTION===>" + e);
                }
                // isAdded guards against the task finishing after the fragment has left its
                // activity, where getResources and getActivity would fail; the fetched list stays
                // cached for the next view either way.
                if (Apputils.sliderlist.size()>0 && isAdded()) {
                    for (int i = 0; i < Apputils.sliderlist.size(); i++) {
                        mPager.setAdapter(new SlidingImage_Adapter(getActivity(), Apputils.sliderlist));
                    }
                    indicator.setViewPager(mPager);
                    final float density = getResources().getDisplayMetrics().density;

                    //Set circle indicator radius
                    indicator.setViewPager(mPager);
                    indicator.setRadius(5 * density);


                    NUM_PAGES = Apputils.sliderlist.size();

                    // Auto start of viewpager
                    final Handler handler = new Handler();
                    final Runnable Update = new Runnable() {
                        public void run() {
                            if (currentPage == NUM_PAGES) {
                                currentPage = 0;
                            }
                            mPager.setCurrentItem(currentPage++, true);
                        }
                    };
                    swipeTimer = new Timer();
                    swipeTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(Update);
                        }
                    }, 1000, 3000);

                    // Pager listener over indicator
                    indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int position) {
                            currentPage = position;

                        }

                        @Override
                        public void onPageScrolled(int pos, float arg1, int arg2) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int pos) {

                        }
                    });
                }
            }
        }

    }

    /**
     * Pages one remote image per entry. It keeps the list it was given rather than a copy, so
     * clearing or refilling that list changes what getCount reports.
     */
    public class SlidingImage_Adapter extends PagerAdapter {
        private ArrayList<String> IMAGES;
        private LayoutInflater inflater;
        private Context context;

        public SlidingImage_Adapter(Context context, ArrayList<String> IMAGES) {
            this.context = context;
            this.IMAGES = IMAGES;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return IMAGES.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

            final ImageView imageView =  imageLayout.findViewById(R.id.image);
            String Imagename = IMAGES.get(position);
            // Glide loads the image asynchronously into imageView, tied to the activity's
            // lifecycle; the URL is a fixed base followed directly by the stored path, with no
            // separator added between them.
            Glide.with(getActivity())
                    .load("http://admin.acmepay.example/Admin"+Imagename)
                    .into(imageView);

            view.addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a page matches its key
            // only when they are the same object.
            return view.equals(object);
        }

        /**
         * No pager state is saved or restored, so after recreation the pager starts over with the
         * adapter built in onCreateView.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    /**
     * Swaps the fragment in container res for frag, animating in from the left, and records the
     * transaction on the back stack under str so that Back returns to this screen. It needs an
     * attached activity, because getActivity() is dereferenced right away.
     */
    void replaceFragment(Fragment frag, int res, String str) {
        FragmentManager man = getActivity().getSupportFragmentManager();
        FragmentTransaction trans = man.beginTransaction();
        trans.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        trans.replace(res, frag);
        Log.e(TAG,"TAG::"+str);
        trans.addToBackStack(str);
        trans.commit();
    }

    /**
     * Binds every view from rootView, sets up the service grid and routes all shortcut clicks to
     * this fragment's onClick; it must run before any code that reads these fields.
     */
    private void initComponent() {
       mPager = rootView.findViewById(R.id.pager);
        indicator = rootView.findViewById(R.id.indicator);
        movableFloatingActionButton = rootView.findViewById(R.id.fab);
        fab_fb =  rootView.findViewById(R.id.fab_fb);
        fab_email = rootView.findViewById(R.id.fab_email);
        fab_twitter = rootView.findViewById(R.id.fab_twitter);
        fab_tollfree = rootView.findViewById(R.id.fab_tollfree);
        textViewnews = rootView.findViewById(R.id.news);
        tv_time = rootView.findViewById(R.id.tv_welcome1);
        rltv_load = rootView.findViewById(R.id.rltv_load);
        rltv_send = rootView.findViewById(R.id.rltv_send);
        line_aeps = rootView.findViewById(R.id.line_aeps);
        line_bbps = rootView.findViewById(R.id.line_bbps);
        line_moneytransfer = rootView.findViewById(R.id.line_moneytransfer);
        line_history = rootView.findViewById(R.id.line_history);
        tv_username = rootView.findViewById(R.id.tv_username);
        tv_balance = rootView.findViewById(R.id.tv_balance);
        line_notification = rootView.findViewById(R.id.line_notification);
        line_call = rootView.findViewById(R.id.line_call);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Three columns over the seven grid items give rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(new MyAdapter2(getActivity()));
        line_notification.setOnClickListener(this);
        line_call.setOnClickListener(this);
        rltv_load.setOnClickListener(this);
        rltv_send.setOnClickListener(this);
        line_aeps.setOnClickListener(this);
        line_bbps.setOnClickListener(this);
        line_moneytransfer.setOnClickListener(this);
        line_history.setOnClickListener(this);
        fab_fb.setOnClickListener(this);
        fab_email.setOnClickListener(this);
        fab_twitter.setOnClickListener(this);
        fab_tollfree.setOnClickListener(this);
        movableFloatingActionButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        SharedPreferences mPrefs = PreferenceManager
                .getDefaultSharedPreferences(homeContext);
        String usernametxt = mPrefs.getString("usernamepref", "");
        String passwordtxt = mPrefs.getString("passwordpref", "");
        String imeitxt = mPrefs.getString("imeipref", "");
        String usrnmstr = mPrefs.getString("usrnmpref", "");
        String usrtypstr = mPrefs.getString("usrtyppref", "");

        if(v==line_aeps){
            // Login gate used throughout: a user name and a password must be stored, and the
            // stored device ID must be longer than four characters; otherwise the login prompt is
            // shown instead of the service.
            if (usernametxt.length() <= 0 || passwordtxt.length() <= 0 || imeitxt.length() <= 4) {
                getLoginDialog();
            } else {
                // The flag (AEPS here, BBPS and DMR below) passes through checkPanValidation to
                // AEPSWebviewActivity as the intent extra named flag.
                checkPanValidation("AEPS");
            }

        }
        if(v==line_bbps){
            if (usernametxt.length() <= 0 || passwordtxt.length() <= 0 || imeitxt.length() <= 4) {
                getLoginDialog();
            } else {
                checkPanValidation("BBPS");
            }

        }

        if(v==line_moneytransfer){
            if (usernametxt.length() <= 0 || passwordtxt.length() <= 0 || imeitxt.length() <= 4) {
                getLoginDialog();
            } else {
                checkPanValidation("DMR");
            }

        }

        if(v== line_history){
            if (usernametxt.length() <= 0 || passwordtxt.length() <= 0 || imeitxt.length() <= 4) {
                getLoginDialog();
            } else {
                Intent intent = new Intent(getActivity(), AEPS_Transaction_HistoryActivity.class);
                startActivity(intent);
            }

        }
        if(v==movableFloatingActionButton){
            // Nothing happens until the helpline fetch has stored a number; a number that does not
            // already contain +91 gets it prefixed before it is passed to openWhatsApp.
            if(Apputils.Service_NUMBER.length()>0) {
                if (Apputils.Service_NUMBER.contains("+91")) {
                    openWhatsApp(Apputils.Service_NUMBER);

                } else {
                    openWhatsApp("+91" + Apputils.Service_NUMBER);

                }
            }
        }

        if(v==fab_fb){
            try {
                // Tries the Facebook app's deep link first; startActivity throws when no app
                // handles that scheme, and the catch falls back to the web page.
                Intent intentFbPage = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/000000000000000"));
                startActivity(intentFbPage);


            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://m.facebook.com/acmepay/?ref=bookmarks")));
            }
        }
        if(v== fab_email){
            try {
                // A mailto VIEW intent opens an installed mail app with an empty subject and body;
                // when no mail app is installed, the ActivityNotFoundException is dropped and the
                // click does nothing.
                Intent Email = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@acmepay.example"));
                Email.putExtra(Intent.EXTRA_SUBJECT, "");
                Email.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Email);
            } catch (ActivityNotFoundException e) {
            }
        }
        if(v== fab_twitter){
            Intent intent = null;
            try {
                // getPackageInfo throws NameNotFoundException when the Twitter app is not
                // installed, which selects the web profile instead of the app link; the intent
                // chosen either way is started below.
                getActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
                intent = new Intent(Intent.ACTION_VIEW,Uri.parse("twitter://user?user_id=0000000000000000000"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } catch (Exception e) {
                intent  = new Intent(Intent.ACTION_VIEW,Uri.parse("https://twitter.com/AcmePay"));
            }
            startActivity(intent);
        }

        if(v== fab_tollfree){

            // This handler and several below finish the host activity before starting the next
            // screen, so Back from the new screen does not return here.
            getActivity().finish();
            Intent intent = new Intent(getActivity(), WelcomeDeskWebviewActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        if(v== rltv_load){
            // overridePendingTransition has to follow startActivity directly to apply to this
            // switch.
            HomeActivity.contMain.finish();
            Intent intent = new Intent(homeContext,LoadMoneyRazorPayActivity.class);
            startActivity(intent);
            HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }

        if(v== rltv_send){
            getActivity().finish();
            Intent intent = new Intent(getActivity(),SendMoneyActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        if(v== line_notification){
            HomeActivity.contMain.finish();
            Intent intent = new Intent(homeContext,FCMmessageActivity.class);
            startActivity(intent);
            HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
        if(v== line_call){
            // Opens the dialer with the helpline number filled in; ACTION_DIAL needs no call
            // permission because the user still has to press call.
            if(Apputils.Service_NUMBER.length()>0) {
                String number = Apputils.Service_NUMBER;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + number));
                startActivity(intent);
            }

        }

    }

    /**
     * Fills the placeholders of Apputils.Check_PanNo_Url with the URL-encoded stored credentials
     * and asks the server, through CheckPanAsync, whether a PAN is on record, passing the flag
     * through unchanged. replaceAll treats each placeholder as a regex that matches itself
     * literally, and URL encoding turns any $ or backslash into a percent escape, so the
     * replacement text is inserted as is.
     */
    private void checkPanValidation(final String flag) {
        SharedPreferences mPrefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        String usernametxt = mPrefs.getString("usernamepref", "");
        String passwordtxt = mPrefs.getString("passwordpref", "");
        String imeitxt = mPrefs.getString("imeipref", "");
        String checkpanurl = Apputils.Check_PanNo_Url
                .replaceAll("<mob>", URLEncoder.encode(usernametxt))
                .replaceAll("<pass>", URLEncoder.encode(passwordtxt))
                .replaceAll("<imei>", URLEncoder.encode(imeitxt));

        try {
            final CheckPanAsync downloadTask = new CheckPanAsync(flag);
            downloadTask.execute(checkpanurl);
        } catch (Exception e) {
            Log.e(TAG, "Exception  " + e);
        }
    }

    /**
     * Runs the PAN check off the main thread behind a progress dialog, then sends the user either
     * to the PAN entry dialog or straight to the web view with the stored flag.
     */
    public class CheckPanAsync extends AsyncTask<String, Void, String> {
        String flag = "";

        public CheckPanAsync(String flag) {
            this.flag = flag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog goes into the fragment-level dialog field so that onPostExecute
            // can dismiss it.
            dialog = Apputils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(String... arg) {
            String data = "";
            // Only one URL is ever passed; a failed request yields an empty string.
            for (String url : arg) {

                try {
                    data = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("balance=" + data);
                } catch (Exception e) {
                    e.printStackTrace();
                    data = "";
                }

            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();

            JSONObject jsonobject;
            JSONArray jsonarray;
            String statusstr = "";
            String balancestr = "";
            String messagestr = "";
            try {
                // An empty or non-JSON result, or one missing Status or Message, ends here with an
                // error toast and no navigation.
                jsonobject = new JSONObject(result);
                statusstr = jsonobject.getString("Status");
                messagestr = jsonobject.getString("Message");

            } catch (Exception e) {
                Toast.makeText(homeContext, "Error...!!!", Toast.LENGTH_SHORT).show();
                return;
            }

            // Only Message decides the route: an empty, NA or * message sends the user to enter a
            // PAN, and any other text counts as a PAN on record and opens AEPSWebviewActivity with
            // the flag.
            if (messagestr.equalsIgnoreCase("")||messagestr.equalsIgnoreCase("NA")
                    ||messagestr.equalsIgnoreCase("*")) {
                openPanVarificationDialog(flag);
            }else {
                try {
                    // startActivity throws if the fragment has detached in the meantime; the
                    // exception is swallowed, so a late result does nothing.
                    Intent intent = new Intent(getActivity(), AEPSWebviewActivity.class);
                    intent.putExtra("flag",flag);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        }
    }

    //********************  Open when pan no not send********************
    private void openPanVarificationDialog(final String flag) {
        // Builds the PAN entry dialog; because setCancelable(false) is used, only the send and
        // cancel buttons close it.
        panDialog = new Dialog(getActivity());
        panDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        panDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = li.inflate(R.layout.panverification, null);
        panDialog.setContentView(vi);
        panDialog.setCancelable(false);
        panDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        panDialog.show();
        final EditText edtpanno = vi.findViewById(R.id.edtotp);
        Button btnsend = vi.findViewById(R.id.btnotpsend);
        Button btncancel = vi.findViewById(R.id.btnotpcancel);
        btnsend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Input of five characters or fewer after trimming is rejected with a toast, and
                // the dialog stays open for another try; anything longer is sent with no further
                // format checks.
                String panNo = edtpanno.getText().toString().trim();
                if (panNo.length() <= 5) {
                    Toast.makeText(getActivity(),
                            "Incorrect PAN Number.",
                            Toast.LENGTH_LONG).show();

                } else {
                    SharedPreferences mPrefs = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());
                    String usernametxt = mPrefs.getString("usernamepref", "");
                    String passwordtxt = mPrefs.getString("passwordpref", "");
                    String imeitxt = mPrefs.getString("imeipref", "");
                    // The entry dialog closes before the request is made, so a failed upload
                    // leaves the user on the home screen with only a toast.
                    panDialog.dismiss();
                    // Same template fill as checkPanValidation, plus <PanNo>; the PAN is
                    // URL-encoded like the credentials.
                    String panurl = Apputils.Update_PanNo_Url
                            .replaceAll("<mob>", URLEncoder.encode(usernametxt))
                            .replaceAll("<pass>", URLEncoder.encode(passwordtxt))
                            .replaceAll("<imei>", URLEncoder.encode(imeitxt))
                            .replaceAll("<PanNo>", URLEncoder.encode(panNo));
                    // A borderless progress dialog is shifted by a quarter of the screen height:
                    // on a 2000-pixel-tall screen, wmlp.y is 500.
                    final Dialog progressDialog = new Dialog(getActivity(), R.style.TransparentProgressDialogWithPngImage);
                    LayoutInflater li = LayoutInflater.from(getActivity());
                    View vi = li.inflate(R.layout.remove_border_pdialog, null);
                    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(vi);
                    WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                    wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
                    progressDialog.getWindow().setAttributes(wmlp);

                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // The request runs on a plain thread. The Handler field is created when this
                    // Thread object is constructed, which happens on the main thread inside the
                    // click, so handleMessage later runs on the main thread and may touch views.
                    Thread mthread = new Thread() {
                        private android.os.Handler grpmessageHandler2 = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                Bundle bundle;
                                String result = null;
                                super.handleMessage(msg);
                                // run below sets what to 2 on every path, so every reply, success
                                // or failure, passes this check.
                                if (msg.what == 2) {
                                    progressDialog.dismiss();
                                    bundle = msg.getData();
                                    // On failure run still sends an empty text, so parsing fails
                                    // here, the error toast shows and the else branch below runs.
                                    result = bundle.getString("text").trim();
                                    Log.e(TAG, "res  " + result);
                                    JSONObject jsonobject;
                                    JSONArray jsonarray;
                                    String statusstr = "";
                                    String messagestr = "";
                                    try {
                                        jsonobject = new JSONObject(result);
                                        statusstr = jsonobject.getString("Status");
                                        messagestr = jsonobject.getString("Message");
                                    } catch (Exception e) {
                                        Toast.makeText(homeContext, "Error...!!!", Toast.LENGTH_SHORT).show();
                                    }
                                    // Only a Status of true, ignoring case, counts as saved; the
                                    // server's Message is shown either way, and on success the
                                    // flow goes on to AEPSWebviewActivity with the same flag.
                                    if (statusstr.equalsIgnoreCase("true")
                                    ) {
                                        Toast.makeText(homeContext, messagestr, Toast.LENGTH_SHORT).show();
                                        panDialog.dismiss();
                                        try {
                                            Intent intent = new Intent(getActivity(), AEPSWebviewActivity.class);
                                            intent.putExtra("flag",flag);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                        }
                                    }
                                    else {
                                        Toast.makeText(homeContext, messagestr, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        };

                        @Override
                        public void run() {
                            String result = "";
                            // Both the success path and the catch paths attach a text bundle, so
                            // handleMessage finds a text entry on every path.
                            Message mg = Message.obtain();
                            mg.what = 2;
                            try {
                                result = CustomHttpClient.executeHttpGet(panurl);
                                Bundle bb = new Bundle();
                                bb.putString("text", result);
                                mg.setData(bb);

                            } catch (IOException e) {
                                Bundle bb = new Bundle();
                                bb.putString("text", result);
                                mg.setData(bb);
                                e.printStackTrace();
                            } catch (Exception e) {
                                Bundle bb = new Bundle();
                                bb.putString("text", result);
                                mg.setData(bb);
                                e.printStackTrace();
                            }
                            grpmessageHandler2.sendMessage(mg);

                        }
                    };
                    mthread.start();
                }

            }
        });

        // Cancelling ends the flow: no request is made and the service screen is not opened.
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panDialog.dismiss();
                SharedPreferences mPrefs = PreferenceManager
                        .getDefaultSharedPreferences(getActivity());
                Editor ed = mPrefs.edit();
                ed.putString("otppref", "no");
                ed.commit();
            }
        });
    }

    /**
     * Builds a chat link for the number with empty prefilled text and limits it to the WhatsApp
     * package; resolveActivity returns null when that app is absent, and then nothing is started.
     */
    private void openWhatsApp(String smsNumber) {
        PackageManager pm = getActivity().getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        try {
            String url = "https://api.whatsapp.com/send?phone="+smsNumber+"&text=" + URLEncoder.encode("", "UTF-8");
            sendIntent.setPackage("com.whatsapp");
            sendIntent.setData(Uri.parse(url));
            if (sendIntent.resolveActivity(pm) != null) {
                getActivity().startActivity(sendIntent);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences mPrefs = PreferenceManager
                .getDefaultSharedPreferences(homeContext);
        String usernametxt = mPrefs.getString("usernamepref", "");
        String passwordtxt = mPrefs.getString("passwordpref", "");
        String imeitxt = mPrefs.getString("imeipref", "");
        String usrnmstr = mPrefs.getString("usrnmpref", "");
        String usrtypstr = mPrefs.getString("usrtyppref", "");
        System.out.println("imei=" + imeitxt);
        //*******Marque***********
        textViewnews.setSelected(true);
        textViewnews.setSingleLine(true);
        textViewnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textViewnews.setMarqueeRepeatLimit(-1);
        textViewnews.setHorizontallyScrolling(true);
        textViewnews.setFocusableInTouchMode(true);
        if (usernametxt.length() > 0 && passwordtxt.length() > 0
                && imeitxt.length() > 4) {
            getBalance();
            getNews();
            // Shows the stored display name followed by the user type in parentheses, as
            // name(type).
            tv_username.setText(usrnmstr+ "("+usrtypstr + ")");
        } else {
            textViewnews.setText("Welcome To  Acme Pay          Welcome To Acme Pay         Welcome To Acme Pay");
            tv_username.setText("Guest");
            tv_balance.setText("\u20B9 0.0");
        }
    }

    /**
     * Repeats the device-ID fallback from onCreateView in case the stored value is still four
     * characters or fewer, then requests the balance using the ID that was just saved.
     */
    private void getBalance() {
        SharedPreferences mPrefs = PreferenceManager
                .getDefaultSharedPreferences(homeContext);
        String usernametxt = mPrefs.getString("usernamepref", "");
        String passwordtxt = mPrefs.getString("passwordpref", "");
        String imeitxt = mPrefs.getString("imeipref", "");
        if (imeitxt.length() <= 4) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    imeitxt = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    imeitxt = telephonyManager.getDeviceId();
                }
                SharedPreferences mprfs = PreferenceManager
                        .getDefaultSharedPreferences(homeContext);
                Editor ed = mprfs.edit();
                ed.putString("imeipref", imeitxt);
                ed.commit();
            } catch (SecurityException se) {
                SharedPreferences mprfs = PreferenceManager
                        .getDefaultSharedPreferences(homeContext);
                Editor ed = mprfs.edit();
                ed.putString("imeipref", "");
                ed.commit();
            }
        }
        String url = Apputils.Balance_Url
                .replaceAll("<mob>", URLEncoder.encode(usernametxt))
                .replaceAll("<pass>", URLEncoder.encode(passwordtxt))
                .replaceAll("<imei>", URLEncoder.encode(imeitxt));
        new DownloadBalance().execute(url);
    }

    public class DownloadBalance extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... arg) {
            // Any failure becomes an empty string, which onPostExecute shows as a zero balance.
            String data = "";
            for (String url : arg) {

                try {
                    data = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("balance=" + data);
                } catch (Exception e) {
                    e.printStackTrace();
                    data = "";
                }
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null && !result.equals("")) {
                    JSONObject jsonobject;
                    JSONArray jsonarray;
                    String statusstr = "";
                    String balancestr = "";
                    // The single response object is wrapped in brackets so it parses as a
                    // one-element array: {"Status":"True",...} becomes [{"Status":"True",...}].
                    String result1 = "[" + result + "]";
                    try {
                        jsonarray = new JSONArray(result1);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            jsonobject = jsonarray.getJSONObject(i);
                            statusstr = jsonobject.getString("Status");
                            statusstr = statusstr.trim();
                            try {
                                // A missing Data field leaves balancestr empty instead of
                                // aborting; it then wraps to [], an empty array, so the loop below
                                // sets nothing and the label keeps its old text.
                                balancestr = jsonobject.getString("Data");
                                balancestr = balancestr.trim();
                            } catch (Exception e) {
                                balancestr = "";
                            }

                        }
                    } catch (Exception e) {
                        tv_balance.setText("\u20B9 0.00");
                    }
                    // Only a True status updates the label; any other status leaves the previous
                    // balance showing.
                    if (statusstr.equalsIgnoreCase("True")) {
                        JSONObject jsonobject1;
                        JSONArray jsonarray1;
                        String balancestr1 = "";
                        // Data is parsed the same way as the outer response: if Data holds an
                        // object with Balance 250.75, the label becomes the rupee sign followed by
                        // 250.75.
                        balancestr = "[" + balancestr + "]";
                        try {
                            jsonarray1 = new JSONArray(balancestr);
                            for (int i = 0; i < jsonarray1.length(); i++) {
                                jsonobject1 = jsonarray1.getJSONObject(i);
                                balancestr1 = jsonobject1.getString("Balance");
                                balancestr1 = balancestr1.trim();
                                tv_balance.setText("\u20B9 " + balancestr1);
                            }
                        } catch (Exception e) {
                            tv_balance.setText("\u20B9 0.00");
                        }
                    }
                } else {
                    tv_balance.setText("\u20B9 0.00");
                }
            } catch (Exception e) {
                e.printStackTrace();
                tv_balance.setText("\u20B9 0.00");
            }
        }
    }

    private void getHelplineNumber() {
        String url = Apputils.Helpline_Url;
        new DownloadHelpine().execute(url);
    }

    public class DownloadHelpine extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... arg) {
            String data = "";
            for (String url : arg) {

                try {
                    data = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("balance=" + data);
                } catch (Exception e) {
                    e.printStackTrace();
                    data = "";
                }
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Log.e(TAG, "res   " + result);
                // An empty result, which is what any failed request returns, leaves
                // Apputils.Service_NUMBER unchanged.
                if (result != null && !result.equals("")) {
                    JSONObject jsonobject;
                    String helplinestr = "";

                        try {
                            jsonobject = new JSONObject(result);
                            // The helpline number is the trimmed Message field; if parsing fails,
                            // the number is set to a single dash.
                            helplinestr = jsonobject.getString("Message").trim();
                            Apputils.Service_NUMBER=helplinestr;
                        } catch (Exception e) {
                            helplinestr = "-";
                            Apputils.Service_NUMBER=helplinestr;
                        }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same credential template fill as getBalance, but against Apputils.News_Url and without
     * refreshing the device ID.
     */
    private void getNews() {
        SharedPreferences mPrefs = PreferenceManager
                .getDefaultSharedPreferences(homeContext);
        String usernametxt = mPrefs.getString("usernamepref", "");
        String passwordtxt = mPrefs.getString("passwordpref", "");
        String imeitxt = mPrefs.getString("imeipref", "");
        String url = Apputils.News_Url
                .replaceAll("<mob>", URLEncoder.encode(usernametxt))
                .replaceAll("<pass>", URLEncoder.encode(passwordtxt))
                .replaceAll("<imei>", URLEncoder.encode(imeitxt));
        new DownloadNews().execute(url);
    }

    public class DownloadNews extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... arg) {
            String data = "";
            for (String url : arg) {

                try {
                    data = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("news=" + data);
                } catch (Exception e) {
                    e.printStackTrace();
                    data = "";
                }
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null && !result.equals("")) {
                    JSONObject jsonobject;
                    JSONArray jsonarray;
                    String statusstr = "";
                    String message = "";
                    // Wrapped into a one-element array as in DownloadBalance. Status and Message
                    // must both be present; otherwise statusstr is reset and the fallback text is
                    // used.
                    String result1 = "[" + result + "]";
                    try {
                        jsonarray = new JSONArray(result1);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            jsonobject = jsonarray.getJSONObject(i);
                            statusstr = jsonobject.getString("Status");
                            statusstr = statusstr.trim();
                            message = jsonobject.getString("Message");
                            message = message.trim();

                        }
                    } catch (Exception e) {
                        statusstr = "";
                    }
                    if (statusstr.equalsIgnoreCase("True")) {
                        // The message is repeated after a run of spaces, so the marquee shows a
                        // gap and then the text again.
                        textViewnews.setText(message + "               " + message);
                    } else {
                        // A non-True status shows the fixed welcome text followed by whatever
                        // message was read, which may be empty.
                        textViewnews.setText("Welcome To  Acme Pay          Welcome To Acme Pay         Welcome To Acme Pay               " + message);
                    }
                } else {
                    textViewnews.setText("Welcome To  Acme Pay          Welcome To Acme Pay         Welcome To Acme Pay               Welcome To  Acme Pay          Welcome To Acme Pay         Welcome To Acme Pay");
                }
            } catch (Exception e) {
                e.printStackTrace();
                textViewnews.setText("Welcome To  Acme Pay          Welcome To Acme Pay         Welcome To Acme Pay               Welcome To  Acme Pay          Welcome To Acme Pay         Welcome To Acme Pay");
            }
        }
    }

    /**
     * Greets by the device's local hour: 0 to 11 is morning, 12 to 15 afternoon and 16 to 23
     * evening. At 14:30 HOUR_OF_DAY is 14, so Good Afternoon is shown; the branches cover every
     * hour from 0 to 23, so tv_time is always set.
     */
    private void getTimeFromAndroid() {

        Calendar c = Calendar.getInstance();
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);
        if (timeOfDay >= 0 && timeOfDay < 12) {
            tv_time.setText("Good Morning !!");
        } else if (timeOfDay >= 12 && timeOfDay < 16) {
            tv_time.setText("Good Afternoon !!");
        } else if (timeOfDay >= 16 && timeOfDay < 21) {
            tv_time.setText("Good Evening !!");
        } else if (timeOfDay >= 21 && timeOfDay < 24) {
            tv_time.setText("Good Evening !!");
        }

    }

    /**
     * Fills the service grid from the parallel arrays Images2 and Name2 and maps each position to
     * an action; the actions are chosen by position, not by name, so reordering either array
     * changes which action a tile runs.
     */
    public class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.CreditHolder> {

        Context context;
        String TAG = "MyAdapter2";

        public MyAdapter2(Context context) {
            this.context = context;
        }

        @Override
        public MyAdapter2.CreditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.design_grid, null);
            MyAdapter2.CreditHolder creditViewHolder = new MyAdapter2.CreditHolder(view);
            return creditViewHolder;
        }

        @Override
        public int getItemCount() {
            // The count comes from Images2 while the labels come from Name2, so both arrays must
            // keep the same length.
            return Images2.length;
        }

        /**
         * Opens the link in any app that handles it; the adapter reaches the fragment's
         * startActivity because it is an inner class.
         */
        public void watchYoutubeVideo(String url) {
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(appIntent);

        }

        @Override
        public void onBindViewHolder(final MyAdapter2.CreditHolder holder, final int position) {
            holder.text_grid.setText(Name2[position]);
            holder.image_grid.setImageResource(Images2[position]);
            holder.line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 0) {
                        // Position 0 swaps this fragment for FragmentRecharge in
                        // R.id.content_frame and keeps this one on the back stack.
                        replaceFragment(new FragmentRecharge(), R.id.content_frame, FragmentRecharge.class.getName());
                    }
                    if (position == 1) {
                        Intent intent = new Intent(getActivity(), ValidateActivity.class);
                        startActivity(intent);
                        HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    if (position == 2) {
                        // Position 2 opens a cancelable chooser of five bill types; each option
                        // closes the chooser, finishes the host and opens its own screen.
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_recyclers);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT);
                        dialog.setCancelable(true);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();

                        LinearLayout line_electricity, line_gas, line_broadband, line_water, line_insurance;
                        line_electricity = dialog.findViewById(R.id.line_electricity);
                        line_gas = dialog.findViewById(R.id.line_gas);
                        line_broadband = dialog.findViewById(R.id.line_brodband);
                        line_water = dialog.findViewById(R.id.line_water);
                        line_insurance = dialog.findViewById(R.id.line_insurance);


                        line_electricity.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                getActivity().finish();
                                Intent intent = new Intent(getActivity(), ElectricityActivity.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        });
                        line_gas.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                getActivity().finish();
                                Intent intent = new Intent(getActivity(), GasActivity.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        });
                        line_broadband.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                getActivity().finish();
                                Intent intent = new Intent(getActivity(), BroadbandActivity.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        });
                        line_water.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                getActivity().finish();
                                Intent intent = new Intent(getActivity(), WaterActivity.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        });
                        line_insurance.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                getActivity().finish();
                                Intent intent = new Intent(getActivity(), InsuranceActivity.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        });
                    }

                    if (position == 3) {
                        Intent intent = new Intent(getActivity(), OfferActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                    // Position 4 finishes the host first, unlike position 3, so Back from the
                    // refer screen does not land here.
                    if (position == 4) {
                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), ReferandEarnActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    if (position == 5) {
                        watchYoutubeVideo("https://www.youtube.com/channel/UC0000000000000000000000");
                    }
                    // Position 6 applies the same login gate and PAN check as the BBPS row in
                    // onClick, so both entry points lead to the same flow.
                    if (position == 6) {
                        SharedPreferences mPrefs = PreferenceManager
                                .getDefaultSharedPreferences(homeContext);
                        String usernametxt = mPrefs.getString("usernamepref", "");
                        String passwordtxt = mPrefs.getString("passwordpref", "");
                        String imeitxt = mPrefs.getString("imeipref", "");
                        String usrnmstr = mPrefs.getString("usrnmpref", "");
                        String usrtypstr = mPrefs.getString("usrtyppref", "");
                        if (usernametxt.length() > 0 && passwordtxt.length() > 0
                                && imeitxt.length() > 4) {
                            checkPanValidation("BBPS");
                        } else {
                            getLoginDialog();
                        }
                    }

                }
            });
        }

        /**
         * Caches the label, icon and clickable container of one tile so that binding does not
         * repeat the lookups.
         */
        public class CreditHolder extends RecyclerView.ViewHolder {
            TextView text_grid;
            CircleImageView image_grid;
            LinearLayout line;

            public CreditHolder(View v) {
                super(v);
                text_grid = v.findViewById(R.id.text_grid);
                image_grid = v.findViewById(R.id.image_grid);
                line = v.findViewById(R.id.line);

            }
        }

    }

    /**
     * Shows a non-cancelable prompt where the view with id btnsmssend serves as CANCEL and
     * btnsmscancel as LOGIN, with their labels set here; LOGIN finishes the host and opens
     * LoginCheckActivity.
     */
    private void getLoginDialog() {

        final Dialog dlg = new Dialog(homeContext);
        dlg.getWindow();
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.customdialog);
        dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textViewmsgtitle = dlg.findViewById(R.id.textViewtitle1);
        textViewmsgtitle.setText("Login !!!");
        TextView textViewmsg = dlg.findViewById(R.id.textViewmsg1);
        textViewmsg.setText("You are not Login. To Recharge please Login first.");
        // ScrollingMovementMethod lets a long message scroll inside the text view.
        textViewmsg.setMovementMethod(new ScrollingMovementMethod());
        dlg.setCancelable(false);
        Button btnno = dlg.findViewById(R.id.btnsmssend);
        btnno.setText("CANCEL");
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();

            }
        });
        Button btnyes = dlg.findViewById(R.id.btnsmscancel);
        btnyes.setText("LOGIN");
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();

                HomeActivity.contMain.finish();
                Intent intent = new Intent(homeContext, LoginCheckActivity.class);
                startActivity(intent);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });
        dlg.show();
    }

}
