/*
 * Hosts the app's main screen. It saves any incoming Firebase dynamic link into default
 * SharedPreferences, builds a navigation drawer whose menu and header depend on stored login
 * values, and loads FragmentHome into the content frame. The screen counts as logged in when the
 * username and password preferences are non-empty and the imei preference is longer than four
 * characters. Opening the drawer fetches the balance through DownloadBalance. The KYC label runs
 * CheckPanAsync, which either opens AEPSWebviewActivity or first asks for a PAN and sends it on a
 * worker thread. Runtime permissions and the overlay setting are requested at the end of onCreate.
 */
package com.mobile.shiromamismart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.fragment.FragmentHome;
import com.mobile.shiromamismart.permissionutils.AskagainCallback;
import com.mobile.shiromamismart.permissionutils.FullCallback;
import com.mobile.shiromamismart.permissionutils.PermissionEnum;
import com.mobile.shiromamismart.permissionutils.PermissionManager;
import com.mobile.shiromamismart.permissionutils.PermissionUtils;
import com.mobile.shiromamismart.util.Apputils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also implements FullCallback so that the permission library can deliver the grouped grant and
 * deny lists from askRequiredPermissions to result().
 */
public class HomeActivity extends BaseNavigationActivity implements 
        NavigationView.OnNavigationItemSelectedListener,FullCallback {
    /**
     * Static reference to the most recently created instance, assigned early in onCreate.
     * Permission checks, permission dialogs and the logout preference edit use it as their
     * Context, so it must be set before askRequiredPermissions runs.
     */
    public static Activity contMain;
    String TAG = "HomeActivity";
    /**
     * Public and static, so it can be reached without an instance. It refers to the view of
     * whichever HomeActivity ran onCreate last.
     */
    public static TextView textViewToolBarTitle;

    private SharedPreferences mPrefs;
    /**
     * The header name view and the register and KYC labels. onCreate makes exactly one of
     * tv_register and tv_kyc visible, based on the stored login values.
     */
    public static TextView tv_username,tv_register,tv_kyc;
    /**
     * Spinner in the drawer header. DownloadBalance shows it before its request and hides it first
     * thing when the result arrives.
     */
    ProgressBar progressBar;

    /**
     * Held as a field because the response handler in the send-button thread dismisses it again
     * after the server answers.
     */
    private Dialog panDialog;

    /**
     * Progress dialog written by CheckPanAsync.onPreExecute and dismissed in onPostExecute. Both
     * steps run on the UI thread for the same task.
     */
    private Dialog dialog;


    /**
     * Order matters here: the layout must be set before any findViewById, and contMain must be
     * assigned before askRequiredPermissions reads it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        HomeActivity.contMain = this;

        // This catch only covers exceptions thrown while the listeners are being registered.
        // Errors in the asynchronous link lookup arrive in onFailure instead.
        try {
            // Reads a dynamic link from the launch intent. The listeners are scoped to this
            // activity, so the Task API removes them when the activity stops and they cannot fire
            // on a stopped screen.
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(getIntent())
                    .addOnSuccessListener(HomeActivity.this, new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                            // Get deep link from result (may be null if no link is found)
                            Uri deepLink = null;
                            // The result data is null when the launch intent carries no dynamic
                            // link; deepLink then stays null and only a log line is written.
                            if (pendingDynamicLinkData != null) {
                                deepLink = pendingDynamicLinkData.getLink();
                            }

                            // Store the deep link in the preferences
                            if (deepLink != null) {
                                try {
                                    Log.e(TAG, "getDynamicLink:   " + deepLink.toString());
                                    // The full link text is stored under "link" and stays there
                                    // until it is overwritten. commit() writes synchronously on
                                    // the main thread before the callback returns.
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this).edit();
                                    editor.putString("link", deepLink.toString());
                                    editor.commit();

                                } catch (Exception e) {
                                    Log.e(TAG, "getDynamicLink: Exception  " + e);
                                }
                            } else {
                                Log.e(TAG, "getDynamicLink: no link found");
                            }
                        }

                    })
                    .addOnFailureListener(HomeActivity.this, new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // A failed lookup is only logged; startup continues normally.
                            Log.e(TAG, "getDynamicLink:onFailure", e);
                        }
                    });
        }
        catch (Exception e){
            // Shows the exception text prefixed with "Out" instead of stopping onCreate, so the
            // rest of the setup still runs.
            Toast.makeText(HomeActivity.this, "Out "+e.toString(), Toast.LENGTH_SHORT).show();
        }



        // These values are read once and captured as finals by the drawer listener below. A login
        // or logout made later is therefore not reflected in the drawer header until onCreate runs
        // again.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final String userNamepref = prefs.getString("usernamepref", "");
        final String pinpref = prefs.getString("passwordpref","");
        final String imeipref1= prefs.getString("imeipref","");
        final String usrnmm=prefs.getString("usrnmpref","");
        final String usrtypp=prefs.getString("usrtyppref","");


        textViewToolBarTitle=findViewById(R.id.textViewToolBarTitle);


        // The same keys are read again for the label and menu choice. For example, an imei value
        // of 4 characters selects the guest layout, while 5 characters, with the other two values
        // non-empty, selects the logged-in layout.
        SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(this);
        String uname1 = pref1.getString("usernamepref", "");
        String mypin1 = pref1.getString("passwordpref", "");
        String myimei1 = pref1.getString("imeipref", "");
        tv_register=findViewById(R.id.tv_register);
        tv_kyc=findViewById(R.id.tv_kyc);
        if(uname1.length()>0 && mypin1.length()>0 && myimei1.length()>4){
            tv_register.setVisibility(View.GONE);
            tv_kyc.setVisibility(View.VISIBLE);
        }else{
            tv_register.setVisibility(View.VISIBLE);
            tv_kyc.setVisibility(View.GONE);
        }


        // The toolbar is installed as the action bar before the toggle is created, because the
        // toggle attaches its navigation icon to this toolbar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Subclasses the toggle so that each opening of the drawer refreshes the header.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close){
            public void onDrawerOpened(View drawerView) {
                // Each opening in the logged-in state starts a new balance request. The guest
                // state sets fixed text without any network call.
                if((userNamepref.length()>0) && (pinpref.length()>0) && (imeipref1.length()>4)){
                    getBalance();
                    // Formats the header as name followed by the user type in parentheses, e.g.
                    // name A and type B gives "A(B)".
                    tv_username.setText(usrnmm+"(" + usrtypp +")");
                }else{
                    tv_username.setText("Guest");
                    tv_balance.setText("₹ 0.0");
                }
            }
        };
        // Registers the toggle as the drawer's listener. syncState then sets the navigation icon
        // to match the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Same logged-in test as above. The logged-in user gets activity_main_drawer2, the guest
        // gets activity_main_drawer, and onNavigationItemSelected handles item ids from both
        // menus.
        if((uname1.length()>0) && (mypin1.length()>0) && (myimei1.length()>4)) {
            navigationView.inflateMenu(R.menu.activity_main_drawer2);
        }else{
            navigationView.inflateMenu(R.menu.activity_main_drawer);
        }

        View headerView = navigationView.getHeaderView(0);

        // Inflates nav_header_main and adds it as a further header. The lookups below therefore
        // read from this newly added view, not from the one returned by getHeaderView(0).
        headerView = LayoutInflater.from(this).inflate(R.layout.nav_header_main, navigationView, false);
        navigationView.addHeaderView(headerView);


        // These views are assigned after the toggle was created. This works because onDrawerOpened
        // only runs on a later user action, after onCreate has returned.
        tv_username = headerView.findViewById(R.id.tv_username);
        tv_balance=headerView.findViewById(R.id.tv_balance);
        progressBar=headerView.findViewById(R.id.progress_bar);

        // Opens registration on top of this screen without finishing it.
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this,RegisterActivity.class));
            }
        });

       // The KYC tap rereads the login preferences and then runs the PAN check with the flag
       // "BBPS". That flag is handed through unchanged as the "flag" extra of AEPSWebviewActivity.
       tv_kyc.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
               final String userNamepref = prefs.getString("usernamepref", "");
               final String pinpref = prefs.getString("passwordpref","");
               final String imeipref1= prefs.getString("imeipref","");
               final String usrnmm=prefs.getString("usrnmpref","");
               final String usrtypp=prefs.getString("usrtyppref","");
               checkPanValidation("BBPS");
           }
       });


        // Loads the default fragment into content_frame on every creation, including re-creation.
        openHomePage();

        askRequiredPermissions();

        // The overlay permission exists only from API 23. While it is not granted, every run of
        // onCreate opens the settings screen again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(HomeActivity.this)) {

                openOverlaySettings();

            }
        }
    }


    /**
     * Starts the system screen where the user can allow this package to draw over other apps,
     * using request code 1.
     */
    private void openOverlaySettings() {
        // Opens Settings screen for your application to display system alert windows (if not already granted)
        Intent overlaySettingsIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        // Devices without such a settings screen throw ActivityNotFoundException; the message is
        // logged and the app continues.
        try {
            startActivityForResult(overlaySettingsIntent, 1);
        } catch (ActivityNotFoundException ignored) {
            Log.e(TAG, ignored.getMessage());
        }
    }

    /**
     * Fills the placeholders <mob>, <pass> and <imei> in Apputils.Check_PanNo_Url with URL-encoded
     * preference values, then runs CheckPanAsync with the result and passes flag along to it.
     */
    private void checkPanValidation(String flag) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final String userNamepref = prefs.getString("usernamepref", "");
        final String pinpref = prefs.getString("passwordpref", "");
        final String imeipref1 = prefs.getString("imeipref", "");

        String a = Apputils.Check_PanNo_Url;
        // replaceAll treats '$' and '\' in the replacement as special, but URLEncoder turns them
        // into %24 and %5C, so encoded values are inserted literally. For example, a password "a
        // b&c" becomes "a+b%26c".
        String b1 = a.replaceAll("<mob>", URLEncoder.encode(userNamepref));
        String c1 = b1.replaceAll("<pass>", URLEncoder.encode(pinpref));
        final String urll = c1.replaceAll("<imei>", URLEncoder.encode(imeipref1));
        try {
            // A new task is created for each call. Its result is handled on the UI thread in
            // onPostExecute.
            CheckPanAsync checkPanAsync=new CheckPanAsync(flag);
            checkPanAsync.execute(urll);
        } catch (Exception e) {
            Log.e(TAG, "Exception  " + e);
        }
    }

    /**
     * Shows a dialog that cannot be cancelled and asks for a PAN. Send uploads it and, on success,
     * opens AEPSWebviewActivity with the given flag; Cancel only closes the dialog and records
     * "otppref".
     */
    private void openPanVarificationDialog(final String flag) {
        // custom dialog
        panDialog = new Dialog(HomeActivity.this);
        // requestWindowFeature must come before setContentView, otherwise Android throws. That is
        // why the content view is set only after the window setup.
        panDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        panDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view1 = factory.inflate(R.layout.panverification,
                null);
        panDialog.setContentView(view1);
        panDialog.setCancelable(false);
        // Stretches the dialog to full width while its height follows the content.
        panDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        panDialog.show();

        // The PAN is typed into the field with id edtotp.
        final EditText edtpanno=view1.findViewById(R.id.edtotp);

        Button btnotpsend = view1.findViewById(R.id.btnotpsend);
        Button btnotpcancel = view1.findViewById(R.id.btnotpcancel);

        btnotpsend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                 String panNo=edtpanno.getText().toString().trim();

                // The input is trimmed, then anything of 5 characters or fewer is rejected with a
                // toast and the dialog stays open. For example, "ABCDE" is rejected and "ABCDE1"
                // is sent.
                if (panNo.length()<=5) {
                    Toast.makeText(HomeActivity.this, "Incorrect PAN Number.",
                            Toast.LENGTH_LONG).show();
                } else {

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
                    final String userNamepref = prefs.getString("usernamepref", "");
                    final String pinpref = prefs.getString("passwordpref", "");
                    final String imeipref1 = prefs.getString("imeipref", "");

                    // The entry dialog closes before the request starts. The later dismiss in the
                    // handler has no effect on a dialog that is already dismissed.
                    panDialog.dismiss();

                    String temppanurl = Apputils.Update_PanNo_Url;

                    String temppanurl1 = temppanurl.replaceAll("<mob>", URLEncoder.encode(userNamepref));
                    String temppanurl2 = temppanurl1.replaceAll("<pass>", URLEncoder.encode(pinpref));
                    String temppanurl3 = temppanurl2.replaceAll("<imei>", URLEncoder.encode(imeipref1));

                    // Same encoded placeholder filling as checkPanValidation, using
                    // Apputils.Update_PanNo_Url and the extra <PanNo> placeholder.
                    final String panurl = temppanurl3.replaceAll("<PanNo>", URLEncoder.encode(panNo));


                    // This local progress dialog shadows the dialog field. The handler below
                    // dismisses this local one, not the field.
                    Dialog dialog = new Dialog(HomeActivity.this, R.style.TransparentProgressDialogWithPngImage);
                    LayoutInflater customInflater = LayoutInflater.from(HomeActivity.this);
                    final View dialogView = customInflater.inflate(R.layout.remove_border_pdialog, null);
                    dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);
                    final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    // Shifts the dialog down by a quarter of the screen height from its default
                    // position, e.g. 600 px on a screen 2400 px tall.
                    params.y = getResources().getDisplayMetrics().heightPixels / 4;
                    dialog.getWindow().setAttributes(params);
                    dialog.setCancelable(false);
                    dialog.show();
                    // The HTTP call runs on this worker thread and its result travels back to the
                    // UI through the handler.
                    final Thread thread = new Thread() {
                        // The no-argument Handler binds to the Looper of the thread that creates
                        // it. Field initializers run when the Thread object is constructed inside
                        // onClick, so this binds to the main thread and handleMessage can touch
                        // views.
                        private Handler grpmessageHandler2 = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                // run() always sends a message with what set to 2, so this branch
                                // handles every response, including failed ones.
                                if (msg.what == 2) {
                                    dialog.dismiss();
                                    // After a failed request "text" is "". JSON parsing then fails
                                    // and shows "Error...!!!", status stays "", and the else
                                    // branch also shows a toast with the empty message.
                                    String res = msg.getData().getString("text");

                                    res = res.trim();

                                    Log.e(TAG, "res  " + res);
                                    String status = "";
                                    String message = "";
                                    try {
                                        JSONObject jsonObj = new JSONObject(res);
                                        status = jsonObj.getString("Status");
                                        message = jsonObj.getString("Message");
                                    } catch (Exception e) {
                                        Toast.makeText(HomeActivity.this, "Error...!!!", Toast.LENGTH_SHORT).show();
                                    }

                                    // The comparison ignores case, so a Status of "True" also
                                    // counts as success.
                                    if (status.equalsIgnoreCase("true")) {
                                        Toast.makeText(HomeActivity.this, message, Toast.LENGTH_SHORT).show();
                                        panDialog.dismiss();
                                        // If starting the web view fails, the exception is
                                        // swallowed and the user stays on this screen.
                                        try {
                                            Intent in = new Intent(HomeActivity.this, AEPSWebviewActivity.class);
                                            in.putExtra("flag",flag);
                                            startActivity(in);
                                        } catch (Exception e) {

                                        }
                                    } else {
                                        Toast.makeText(HomeActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        };

                        @Override
                        public void run() {
                            // result_str stays "" when executeHttpGet throws, because the
                            // assignment never completes. The message is sent in every case.
                            String result_str = "";
                            Message msg1 = Message.obtain();
                            msg1.what = 2;
                            try {
                                result_str = CustomHttpClient.executeHttpGet(panurl);
                                Bundle bundle = new Bundle();
                                bundle.putString("text", result_str);
                                msg1.setData(bundle);

                            } catch (final IOException e) {
                                Bundle bundle = new Bundle();
                                bundle.putString("text", result_str);
                                msg1.setData(bundle);
                                e.printStackTrace();
                            } catch (Exception e2) {
                                Bundle bundle = new Bundle();
                                bundle.putString("text", result_str);
                                msg1.setData(bundle);
                                e2.printStackTrace();
                            }
                            // Posts the message to the main-thread handler, which closes the
                            // progress dialog and reads the result.
                            grpmessageHandler2.sendMessage(msg1);
                        }
                    };
                    thread.start();
                }


            }


        });


        // Cancel sends nothing: it closes the dialog and stores "no" under "otppref".
        btnotpcancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                panDialog.dismiss();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this).edit();
                editor.putString("otppref", "no");
                editor.commit();

            }


        });



    }

    /**
     * AsyncTask that asks the server whether a PAN is on record. Its response decides between the
     * PAN entry dialog and going straight to AEPSWebviewActivity, and flag is passed through to
     * whichever comes next.
     */
    public class CheckPanAsync extends AsyncTask<String, Void, String> {
        String flag="";
        public CheckPanAsync(String flag) {
            this.flag=flag;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before doInBackground. It stores the dialog in the shared
            // field so that onPostExecute can dismiss it.
            dialog = Apputils.pdialog(HomeActivity.this);

        }

        @Override
        protected String doInBackground(String... uri) {

            String responseString = "";
            // When several URLs are passed, only the last response is kept, and a failure resets
            // the result to "". checkPanValidation passes exactly one URL.
            for (String url : uri) {
                try {
                    responseString = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("balance="+responseString);


                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = "";
                }
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {

            String status= "";
            String message = "";

            dialog.dismiss();
            try {

                // Status is read but not used in the decision below; only Message is. A parse
                // failure, including an empty response, shows an error toast and stops without
                // opening anything.
                JSONObject jsonObj = new JSONObject(result);
                status = jsonObj.getString("Status");
                message = jsonObj.getString("Message");
            } catch (Exception e) {
                Toast.makeText(HomeActivity.this, "Error...!!!", Toast.LENGTH_SHORT).show();
                return;
            }

            // A Message of "", "NA" or "*" in any case, e.g. "na", counts as no PAN on record and
            // opens the entry dialog. Any other value goes straight to the web view.
            if (message.equalsIgnoreCase("") ||
                    message.equalsIgnoreCase("NA")
                    ||message.equalsIgnoreCase("*")) {
               openPanVarificationDialog(flag);
            } else {
                // A failure to start the web view is ignored without any message.
                try {
                    Intent in = new Intent(HomeActivity.this, AEPSWebviewActivity.class);
                    in.putExtra("flag",flag);
                    startActivity(in);
                } catch (Exception e) {

                }
            }

        }


    }

    /**
     * Only action_share is handled here; every other item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {



        if (item.getItemId() == R.id.action_share) {
            String uri = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // setPackage limits the share to that single package. The text combines a fixed
            // promotion with the store URL built from getPackageName().
            sharingIntent.setPackage("com.whatsapp");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "ExamplePay" + " (Open it in Google Play Store to Download the Application)");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Checkout this new Android App \" " + "\n" + "SamplePay" + " \", Its awesome. Use this app for Mobile Recharge, Post paid Bill payment, DTH Recharge and Electricity Bill & Utility Payments. I highly recommend this app. please refer to following download link:" + "\n\n" + "Website: http://shop.example\nAndroid:" + "\n" + uri);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the balance URL from Apputils.Balance_Url with the same encoded <mob>, <pass> and
     * <imei> filling used for the PAN check.
     */
    private void getBalance() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final String userNamepref = prefs.getString("usernamepref", "");
        final String pinpref = prefs.getString("passwordpref","");
        final String imeipref1= prefs.getString("imeipref","");

        String a = Apputils.Balance_Url;
        String b1 = a.replaceAll("<mob>", URLEncoder.encode(userNamepref));
        String c1 = b1.replaceAll("<pass>", URLEncoder.encode(pinpref));
        String urll = c1.replaceAll("<imei>", URLEncoder.encode(imeipref1));

        // Each drawer opening starts its own task. Overlapping tasks all write to the same header
        // views, and the last one to finish decides the text shown.
        DownloadBalance downloadBalance = new DownloadBalance();
        downloadBalance.execute(urll);
    }

    /**
     * Fetches the balance in the background and writes it into tv_balance, showing "₹ 0.00" for
     * empty or unreadable responses.
     */
    public class DownloadBalance extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request. The spinner is hidden again at the start
            // of onPostExecute, whatever the outcome.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... uri) {

            String responseString = "";
            for (String url : uri) {
                try {
                    responseString = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("balance="+responseString);


                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = "";
                }
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {

            // Result text into textview
            progressBar.setVisibility(View.GONE);
            // The reply is parsed in two levels: the outer object gives Status and Data, then Data
            // is parsed again to read Balance.
            String status = "";

            String Data = "";

            try {


                // A null or empty reply skips all parsing and shows "₹ 0.00".
                if (result != null && !result.equals("")) {
                    // Wrapping the reply in brackets lets a single object be read as a one-element
                    // array, e.g. {"Status":"True","Data":{"Balance":"120.50"}} becomes an array
                    // of length 1.
                    result = "[" + result + "]";
                    JSONArray jsonArray2;
                    try {
                        jsonArray2 = new JSONArray(result);
                        for (int i = 0; i < jsonArray2.length(); ++i) {
                            JSONObject jsonObj2 = jsonArray2.getJSONObject(i);

                            // When there are several elements, the last element's Status and Data
                            // win. A missing Data key leaves Data as "".
                            status = jsonObj2.getString("Status").trim();
                            try {
                                // getString returns the JSON text of a nested object. That text is
                                // what gets wrapped and parsed again below.
                                Data = jsonObj2.getString("Data").trim();
                            } catch (Exception e) {
                                Data = "";
                            }

                        }
                    } catch (Exception e) {

                        tv_balance.setText("₹ 0.00");
                    }

                    // Any status other than "True", in any case, returns at this point. The
                    // balance text then keeps whatever it showed before, unless the outer parse
                    // failed above and already set it to "₹ 0.00".
                    if(!status.equalsIgnoreCase("True")){
                        return;
                    }

                    try {

                        // An empty Data becomes "[]", so the loop does not run and the previous
                        // balance text stays.
                        Data = "[" + Data + "]";


                        jsonArray2 = new JSONArray(Data);

                        for (int i = 0; i < jsonArray2.length(); i++) {
                            JSONObject jsonObj2 = jsonArray2.getJSONObject(i);
                            String balance = jsonObj2.getString("Balance").trim();
                            // With the example above this shows "₹ 120.50". If Data holds several
                            // entries, the last Balance is shown.
                            tv_balance.setText("₹ "+balance);
                            
                        }

                    } catch (Exception e) {
                        tv_balance.setText("₹ 0.00");
                    }

                } else {
                    tv_balance.setText("₹ 0.00");
                }

            } catch (Exception e) {
                    // Catches anything the inner blocks let through and falls back to the zero
                    // balance.
                    e.printStackTrace();
                    tv_balance.setText("₹ 0.00");
            }

        }
    }

    /**
     * Puts a new FragmentHome into content_frame through replaceFragment, using the class name as
     * the fragment tag.
     */
    public void openHomePage() {
        replaceFragment(new FragmentHome(), R.id.content_frame, FragmentHome.class.getName());
    }

    /**
     * Back returns to the home fragment when Apputils.FRAGMENT_INDEX is 2. Any other value opens
     * the exit confirmation and closes the drawer if it is open.
     */
    @Override
    public void onBackPressed() {
        if (Apputils.FRAGMENT_INDEX == 2) {
            openHomePage();
        } else {

            // The dialog is only shown here and does not block, so the drawer closes right after
            // it appears.
            getInfoDialog1();

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }

        }
    }

    /**
     * Most items finish this activity and then start the target screen with a slide-in-from-right
     * animation. finish() only schedules the close, so the startActivity calls that follow still
     * run.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_dashboard) {
            openHomePage();
        } else if (id == R.id.nav_lasttrans) {
            // finish() removes this screen from the back stack before the new one opens. The same
            // pattern repeats for the items below.
            finish();
            Intent in = new Intent(HomeActivity.this, LasttxnActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else if (id == R.id.nav_statement) {
            finish();
            Intent in = new Intent(HomeActivity.this, StatementActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (id == R.id.nav_topupreport) {
            finish();
            Intent in = new Intent(HomeActivity.this, TopupRptActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (id == R.id.nav_payout) {
            finish();
            Intent in = new Intent(HomeActivity.this, Payout_HistoryActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else if (id == R.id.nav_myqr) {
            finish();
            Intent in = new Intent(HomeActivity.this, MyQrCodeActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else if (id == R.id.nav_dailyst) {
            finish();
            Intent in = new Intent(HomeActivity.this, DailyStatementActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else if (id == R.id.nav_commission) {
            finish();
            Intent in = new Intent(HomeActivity.this, CommissionActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else if (id == R.id.nav_login) {
            finish();
            Intent in = new Intent(HomeActivity.this, LoginCheckActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else if (id == R.id.nav_reffer) {
            finish();
            Intent in = new Intent(HomeActivity.this, ReferandEarnActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else if (id == R.id.nav_myprofile) {
            finish();
            Intent in = new Intent(HomeActivity.this, MyProfile.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else if (id == R.id.nav_wallettobank) {
            finish();
            Intent in = new Intent(HomeActivity.this, PayoutActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else if (id == R.id.nav_notification) {
            finish();
            Intent in = new Intent(HomeActivity.this, FCMmessageActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else if (id == R.id.nav_help) {
            finish();
            Intent in = new Intent(HomeActivity.this, HelpActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else if (id == R.id.nav_update) {


            // The update item opens the store page for this package without finishing this
            // activity.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("market://details?id=com.mobile.shiromamismart"));
            startActivity(goToMarket);
        }

         else if (id == R.id.nav_abtus) {
            finish();
            Intent in = new Intent(HomeActivity.this, AboutusActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (id == R.id.nav_contactus) {
            finish();
            Intent in = new Intent(HomeActivity.this, ContactusActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (id == R.id.nav_bank) {
            finish();
            Intent in = new Intent(HomeActivity.this, BankActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (id == R.id.nav_shiromaniparivar) {
            finish();
            Intent in = new Intent(HomeActivity.this, ShiromaniParivarActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }



        else if (id == R.id.nav_shiromanismart_com) {
            finish();
            Intent in = new Intent(HomeActivity.this, ShiromanicomWebviewActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (id == R.id.nav_questions) {
            finish();
            Intent in = new Intent(HomeActivity.this, ShiromaniQuestionWebviewActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (id == R.id.nav_shiromanicareer) {
            finish();
            Intent in = new Intent(HomeActivity.this, ShiromaniCareerImageActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (id == R.id.nav_shiromanisupplier) {
            finish();
            Intent in = new Intent(HomeActivity.this, ShiromaniSuppilerActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (id == R.id.nav_shiromanitollfree) {
            finish();
            Intent in = new Intent(HomeActivity.this, TollfreeActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (id == R.id.nav_shiromanibussiness) {
            finish();
            Intent in = new Intent(HomeActivity.this, ShiromaniBussinessImageActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (id == R.id.nav_tollfree) {
            finish();
            Intent in = new Intent(HomeActivity.this, WelcomeDeskWebviewActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (id == R.id.nav_changepassword) {
            finish();
            Intent in = new Intent(HomeActivity.this, ChangePasswordActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        else if (id == R.id.nav_aeps){
            finish();
            Intent in = new Intent(HomeActivity.this, AEPS_Transaction_HistoryActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }
        else if (id == R.id.nav_mycomplain){
            finish();
            Intent in = new Intent(HomeActivity.this, ComplainListActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }
        else if (id == R.id.nav_myorderlist){
            finish();
            Intent in = new Intent(HomeActivity.this, MyOrderListActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }
        else if (id== R.id.nav_loadbalance){
            finish();
            Intent in = new Intent(HomeActivity.this, LoadBalanceRequestlistActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        else if (id ==R.id.nav_mycommission){
            finish();
            Intent in = new Intent(HomeActivity.this, AllCommissionActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }  else if (id ==R.id.nav_bbps){
            finish();
            Intent in = new Intent(HomeActivity.this, BBPS_Transaction_HistoryActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else if (id == R.id.nav_logout) {

            // Logout only opens the confirmation dialog here; the actual logout happens in its
            // button.
            getInfoDialog2();
        }

        // The drawer is closed after every item, including the ones that have just finished this
        // activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Confirmation dialog for logout built on customdialog1. Its buttons are relabeled, so the
     * control with id BTN_OK1 reads CANCEL and the control with id BTN_CANCEL1 reads LOGOUT.
     */
    private void getInfoDialog2() {
        final Dialog enterMpinDialog = new Dialog(HomeActivity.this);
        enterMpinDialog.getWindow();
        enterMpinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        enterMpinDialog.setContentView(R.layout.customdialog1);
        enterMpinDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView text = enterMpinDialog.findViewById(R.id.textViewmsg1);
        text.setText("Are you sure you want to Logout?");
        text.setMovementMethod(new ScrollingMovementMethod());
        enterMpinDialog.setCancelable(false);

        // Relabeled CANCEL; it only closes the dialog.
        Button dialogButton = enterMpinDialog.findViewById(R.id.BTN_OK1);
        dialogButton.setText("CANCEL");
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                enterMpinDialog.dismiss();


            }
        });

        // Relabeled LOGOUT; this is the button that logs the user out.
        Button cancel = enterMpinDialog.findViewById(R.id.BTN_CANCEL1);
        cancel.setText("LOGOUT");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMpinDialog.dismiss();

                // Only the username and password are cleared. An empty username alone fails the
                // logged-in test the next time onCreate runs, while the imei, name, user type and
                // link values stay stored.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contMain).edit();
                editor.putString("usernamepref", "");
                editor.putString("passwordpref", "");
                editor.commit();
                // This screen is finished first and then the login check screen is started.
                finish();
                Intent in = new Intent(HomeActivity.this, LoginCheckActivity.class);
                startActivity(in);
            }
        });
        enterMpinDialog.show();
    }

    /**
     * Confirmation dialog shown from onBackPressed, built on the same layout and with the same
     * button swap as the logout dialog.
     */
    private void getInfoDialog1() {
        final Dialog enterMpinDialog = new Dialog(this);
        enterMpinDialog.getWindow();
        enterMpinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        enterMpinDialog.setContentView(R.layout.customdialog1);
        enterMpinDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView text = enterMpinDialog.findViewById(R.id.textViewmsg1);
        text.setText("Are you sure want to Exit?");
        text.setMovementMethod(new ScrollingMovementMethod());
        enterMpinDialog.setCancelable(false);

        Button dialogButton = enterMpinDialog.findViewById(R.id.BTN_OK1);
        dialogButton.setText("CANCEL");
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                enterMpinDialog.dismiss();

            }
        });

        // Relabeled EXIT; it closes the dialog and leaves the app.
        Button cancel = enterMpinDialog.findViewById(R.id.BTN_CANCEL1);
        cancel.setText("EXIT");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMpinDialog.dismiss();

                // finish() closes this activity, and moveTaskToBack(true) then moves the whole
                // task to the background.
                finish();
                moveTaskToBack(true);

            }
        });
        enterMpinDialog.show();
    }

    /**
     * Requests all seven permissions again when any one of them is missing, but only on API 23 and
     * above. Refusals that allow asking again go through showDialog, and the final outcome is
     * delivered to result() through callback(this).
     */
    private void askRequiredPermissions() {
        if ((!PermissionUtils.isGranted(contMain, PermissionEnum.READ_PHONE_STATE)
                || !PermissionUtils.isGranted(contMain, PermissionEnum.READ_CONTACTS)
                || !PermissionUtils.isGranted(contMain, PermissionEnum.WRITE_EXTERNAL_STORAGE)
                || !PermissionUtils.isGranted(contMain, PermissionEnum.READ_EXTERNAL_STORAGE)
                || !PermissionUtils.isGranted(contMain, PermissionEnum.CAMERA)
                || !PermissionUtils.isGranted(contMain, PermissionEnum.CALL_PHONE)
                || !PermissionUtils.isGranted(contMain, PermissionEnum.ACCESS_FINE_LOCATION))

                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            ArrayList<PermissionEnum> permissionEnums = new ArrayList<>();
            permissionEnums.add(PermissionEnum.READ_PHONE_STATE);
            permissionEnums.add(PermissionEnum.READ_CONTACTS);
            permissionEnums.add(PermissionEnum.WRITE_EXTERNAL_STORAGE);
            permissionEnums.add(PermissionEnum.READ_EXTERNAL_STORAGE);
            permissionEnums.add(PermissionEnum.CAMERA);
            permissionEnums.add(PermissionEnum.CALL_PHONE);
            permissionEnums.add(PermissionEnum.ACCESS_FINE_LOCATION);


            // askagain(true) makes the library call the askagainCallback before asking again for
            // permissions the user has already refused.
            PermissionManager.with(contMain).permissions(permissionEnums).askagain(true).askagainCallback(new AskagainCallback() {
                @Override
                public void showRequestPermission(UserResponse response) {
                    showDialog(response);
                }
            }).callback(this).ask();
        }

    }

    /**
     * System callback for permission requests. It forwards the result to the library so the
     * library can finish its request and call result().
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // This must run for the library to receive the grant results from the system request.
        PermissionManager.handleResult(requestCode, permissions, grantResults);
        if(PermissionUtils.isGranted(contMain,PermissionEnum.READ_PHONE_STATE)
                &&PermissionUtils.isGranted(contMain,PermissionEnum.READ_CONTACTS)
                && PermissionUtils.isGranted(contMain,PermissionEnum.WRITE_EXTERNAL_STORAGE)
                && PermissionUtils.isGranted(contMain,PermissionEnum.READ_EXTERNAL_STORAGE)
                && PermissionUtils.isGranted(contMain,PermissionEnum.CAMERA)
                && PermissionUtils.isGranted(contMain,PermissionEnum.CALL_PHONE)
        ) {
            PermissionUtils.isGranted(contMain,PermissionEnum.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Explains why the permissions are needed before asking again. OK passes true to the library
     * so it asks again; CANCEL passes false.
     */
    private void showDialog(final AskagainCallback.UserResponse response) {
        new AlertDialog.Builder(contMain)
                .setTitle("Permission Request")
                .setMessage("Application really needs this permission to run all function properly, Allow this permission?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // Dismisses the rationale and tells the library to ask again.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        response.result(true);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        response.result(false);
                    }
                }).show();
    }

    /**
     * Shows a dialog only when both the permanently-denied list and the plain-denied list are
     * non-empty. For example, camera denied forever plus contacts denied once shows it, while
     * camera denied forever alone does not.
     */
    @Override
    public void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied,
                       ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked) {
        boolean isPermanentlyDenied = !permissionsDeniedForever.isEmpty();
        boolean isOtherDenied = !permissionsDenied.isEmpty();

        if (isPermanentlyDenied && isOtherDenied) {
            String msg = "You haven't allowed all permission requested by " + getString(R.string.app_name);
            new AlertDialog.Builder(contMain)
                    .setTitle("Permission Request")
                    .setMessage(msg)
                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Asks again from the start; askRequiredPermissions prompts only if
                            // some permission is still missing.
                            askRequiredPermissions();
                        }
                    })
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The Exit button only closes this dialog; the activity stays open.
                            dialog.dismiss();
                        }
                    }).show();
        }

    }




}
