/*
 * Checks whether a ten-digit mobile number is known to the server and sends the user to the
 * matching screen. When the login button is pressed, the number goes out in a GET request on a
 * worker thread, and a Handler brings the JSON reply back to the UI thread. A "Status" of "false"
 * opens LoginActivity with the number in the "mob" extra, "true" opens RegisterActivity, and any
 * other value only shows toasts. On creation the screen fills in the number saved in the default
 * shared preferences and stores a device identifier there if none is saved.
 */
package com.mobile.shiromamismart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.util.Apputils;
import com.mobile.shiromamismart.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCheckActivity extends Activity {
    private Button btnlogin, btnRegister;
    String TAG = "LoginCheckActivity";
    private AppCompatEditText edtusername;

    static EditText edtotp;
    String message;
    String status;
    String regId;
    TextView login_forgot;
    private ImageView backarrow;
    private Dialog viewDialog112;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login11);

        edtusername =  findViewById(R.id.edUsername);
        btnlogin = findViewById(R.id.btnLogin);
        btnRegister = findViewById(R.id.btnRegister);
        backarrow = findViewById(R.id.backarrow);
        login_forgot = findViewById(R.id.login_forgot);

        // Lifts StrictMode thread checks on API levels above 9.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        //////////////Check for internet Connection//////////////////////////////////
        ConnectivityManager conMgr;
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network. The dialog is shown, but the rest
        // of onCreate still runs and the buttons still work.
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(LoginCheckActivity.this);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String username = prefs.getString("usernamepref", "");
        String pass = prefs.getString("passwordpref", "");
        // Fills the field with the saved number, or with an empty string when the key was never
        // written.
        edtusername.setText(username + "");


        String imei = prefs.getString("imeipref", "");


        // Store a device identifier if none has been saved yet
        if (!(imei.length() > 4)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
                        Context.TELEPHONY_SERVICE);
                // Above Android P (API 28) the secure ANDROID_ID setting is read. Older versions
                // ask TelephonyManager for the device ID, which can throw SecurityException when
                // the permission is missing.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                    imei = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } else {
                    imei = telephonyManager.getDeviceId();
                }

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoginCheckActivity.this).edit();
                editor.putString("imeipref", imei);
                editor.commit();
            } catch (SecurityException se) {
                // Stores an empty value so that the length check above treats the identifier as
                // still missing next time.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoginCheckActivity.this).edit();
                editor.putString("imeipref", "");
                editor.commit();
            }
        }

        // Finishes this screen before opening HomeActivity, so going back from home does not
        // return here; onBackPressed does the same.
        backarrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                Intent i = new Intent(LoginCheckActivity.this, HomeActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });
        login_forgot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                Intent i = new Intent(LoginCheckActivity.this, ForgotActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });
        // Unlike the other navigation handlers, this one does not call finish, so this screen
        // stays on the back stack under RegisterActivity.
        btnRegister.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(LoginCheckActivity.this, RegisterActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });
        btnlogin.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                // Clears the saved username and password before every check. A later launch
                // therefore fills in nothing unless the key is written again.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoginCheckActivity.this).edit();
                editor.putString("usernamepref", "");
                editor.putString("passwordpref", "");

                editor.commit();
                final String userid = edtusername.getText().toString().trim();
                final String pass = edtusername.getText().toString().trim();

                // Only the length is checked, after trimming the ends. For example, " 9876543210 "
                // becomes ten characters and passes, while "98765" shows the toast and sends no
                // request.
                if (userid.length() != 10) {
                    Toast.makeText(LoginCheckActivity.this, "Invalid Mobile Number.", Toast.LENGTH_SHORT).show();
                } else {


                    // Swaps the "<mob>" placeholder in the URL template for the URL-encoded
                    // number. Plain digits come out of the encoding unchanged.
                    final String urllogin = Apputils.CheckMobile_Url.replaceAll("<mob>",
                            URLEncoder.encode(userid));
                    System.out.println(urllogin);


                    // The dialog cannot be cancelled, so it blocks the screen until the handler
                    // receives message 2 and dismisses it before reading the reply.
                    final Dialog progressDialog = new Dialog(LoginCheckActivity.this, R.style.TransparentProgressDialogWithPngImage);


                    LayoutInflater inflater = LayoutInflater.from(LoginCheckActivity.this);
                    View dialogView = inflater.inflate(R.layout.remove_border_pdialog, null);
                    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(dialogView);
                    WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                    int y = getResources().getDisplayMetrics().heightPixels;
                    // Moves the dialog down by a quarter of the screen height from its default
                    // position; on a 2000-pixel-tall display the offset is 500 pixels.
                    y = y / 4;

                    wmlp.y = y;   //y position
                    progressDialog.getWindow().setAttributes(wmlp);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    Thread thread2 = new Thread() {

                        // This field initializer runs while the anonymous Thread is being
                        // constructed in onClick, on the UI thread. The no-argument Handler
                        // therefore binds to the main looper, and handleMessage runs where views
                        // and toasts can be used.
                        private Handler grpmessageHandler2 = new Handler() {
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what) {

                                    // The worker always sends what = 2, so this is the only case
                                    // that ever runs.
                                    case 2:

                                        progressDialog.dismiss();
                                        String response1 = msg.getData().getString("text");

                                        String response = response1.trim();

                                        Log.e(TAG, " llll  Response = " + response);
                                        if (response != null) {


                                            if (!response.equals("")) {
                                               String status = "";
                                                String responseMessage ="";
                                                // If the reply is not JSON, or has no "Status",
                                                // status stays "" and responseMessage becomes
                                                // "Error", and the final else branch shows a second
                                                // "Error" toast. If "Status" is present but
                                                // "Message" is not, status keeps its value and only
                                                // the message falls back to "Error".
                                                try {
                                                    JSONObject jsonObject = new JSONObject(response);
                                                    status = jsonObject.getString("Status");
                                                    responseMessage = jsonObject.getString("Message");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    responseMessage = "Error";
                                                }

                                                // The server's message is shown before routing, on
                                                // every path. For example,
                                                // {"Status":"false","Message":"Welcome"} shows
                                                // "Welcome" and then opens LoginActivity with the
                                                // number.
                                                Toast.makeText(LoginCheckActivity.this, responseMessage, Toast.LENGTH_SHORT).show();

                                                // The comparison ignores case, so "FALSE" or "True"
                                                // from the server route the same way as the
                                                // lowercase values.
                                                if (status.equalsIgnoreCase("false")) {
                                                    finish();
                                                    Intent I = new Intent(LoginCheckActivity.this, LoginActivity.class);
                                                    I.putExtra("mob",userid);
                                                    startActivity(I);
                                                    overridePendingTransition(R.anim.slide_in_right,
                                                            R.anim.slide_out_left);
                                                }else if (status.equalsIgnoreCase("true")){
                                                    finish();
                                                    Intent I = new Intent(LoginCheckActivity.this, RegisterActivity.class);
                                                    startActivity(I);
                                                    overridePendingTransition(R.anim.slide_in_right,
                                                            R.anim.slide_out_left);

                                                }else {
                                                    Toast.makeText(LoginCheckActivity.this, "Error", Toast.LENGTH_SHORT).show();
                                                }


                                            } else {
                                                // An empty body reaches this branch. That includes
                                                // every failed request, because the worker sends the
                                                // initial empty result when an exception is thrown.
                                                Toast.makeText(LoginCheckActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(LoginCheckActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                        }

                                        break;


                                }

                            }
                        };

                        // Sends exactly one message whether the request succeeds or fails, so the
                        // progress dialog is always dismissed. Both catch blocks package the
                        // result, which is still "" if the request threw before returning.
                        public void run() {
                            String result = "";

                            Message msg = Message.obtain();
                            msg.what = 2;


                            try {
                                // Runs on this worker thread, so the network wait does not block
                                // the UI thread. The body is passed to the Handler through the
                                // "text" key of the message Bundle.
                                result = CustomHttpClient.executeHttpGet(urllogin);
                                Bundle bundle = new Bundle();
                                bundle.putString("text", result);
                                msg.setData(bundle);
                            } catch (IOException e) {
                                Bundle bundle = new Bundle();
                                bundle.putString("text", result);
                                msg.setData(bundle);

                                e.printStackTrace();
                            } catch (Exception e) {
                                Bundle bundle = new Bundle();
                                bundle.putString("text", result);
                                msg.setData(bundle);
                                e.printStackTrace();
                            }
                            grpmessageHandler2.sendMessage(msg);
                        }

                    };
                    thread2.start();


                }
            }
        });

    }


    /**
     * System back behaves like the back arrow: it finishes this screen and opens HomeActivity with
     * the same slide animation, instead of returning to the previous screen on the stack.
     */
    public void onBackPressed() {
        finish();
        Intent i = new Intent(LoginCheckActivity.this, HomeActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);


    }

}
