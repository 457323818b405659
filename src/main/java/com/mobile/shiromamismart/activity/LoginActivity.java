/*
 * Checks a mobile number and password against the login URL on a background thread and handles the
 * JSON reply on the main thread. A click checks the fields and fills the URL with the encoded
 * number, the password and the stored device id. It then opens a dialog and starts a thread. The
 * thread's Handler dismisses the dialog and shows the server message. On a "True" status it stores
 * the credentials and user details and switches to HomeActivity. Back returns to
 * LoginCheckActivity.
 */
package com.mobile.shiromamismart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.util.Apputils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Password step after LoginCheckActivity: the number comes in extra "mob" (absent when opened
 * from RegisterActivity, then it is typed here). A "True" reply saves the same prefs as a
 * registration and opens HomeActivity.
 */
public class LoginActivity extends Activity {
    private EditText edtmobile, edtpassword;
    private Button btnLogin;
    private ImageView backarrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        edtmobile = findViewById(R.id.edtmobile);
        edtpassword = findViewById(R.id.edtpassword);
        btnLogin = findViewById(R.id.btnLogin);
        backarrow = findViewById(R.id.backarrow);

        // A given number is prefilled; without the extra the field is left for typing.
        String mob = getIntent().getStringExtra("mob");
        if (mob != null) {
            edtmobile.setText(mob);
        }

        backarrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both values are trimmed, so spaces around the password are neither sent nor
                // saved.
                final String userid = edtmobile.getText().toString().trim();
                final String pass = edtpassword.getText().toString().trim();

                // Only the length is checked: exactly 10 characters.
                if (userid.length() != 10) {
                    Toast.makeText(LoginActivity.this, "Invalid Mobile Number.", Toast.LENGTH_SHORT).show();
                } else if (pass.length() <= 0) {
                    Toast.makeText(LoginActivity.this, "Invalid Password.", Toast.LENGTH_SHORT).show();
                } else {
                    // The device id is read from prefs; an empty one is sent as an empty value.
                    String imei = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).getString("imeipref", "");
                    final String urllogin = Apputils.Login_Url.replaceAll("<mob>", URLEncoder.encode(userid))
                            .replaceAll("<pass>", URLEncoder.encode(pass))
                            .replaceAll("<imei>", URLEncoder.encode(imei));

                    // The handler dismisses this dialog on any reply, empty or not.
                    final Dialog progressDialog = Apputils.pdialog(LoginActivity.this);

                    new Thread() {
                        // A field of the thread object, so it is built on the main thread during
                        // the click and handleMessage runs there.
                        private Handler grpmessageHandler2 = new Handler() {
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 2) {
                                    progressDialog.dismiss();
                                    // run always sends a string, empty when the request threw.
                                    String response = msg.getData().getString("text").trim();
                                    // An empty reply stops here, with no status check and no
                                    // saving.
                                    if (response.equals("")) {
                                        Toast.makeText(LoginActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // These defaults survive if parsing stops partway. Status and
                                    // Message are read before Data.
                                    String status = "", responseMessage = "";
                                    String username = "", usertype = "";
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        status = jsonObject.getString("Status");
                                        responseMessage = jsonObject.getString("Message");
                                        JSONObject data = jsonObject.getJSONObject("Data");
                                        username = data.getString("UserName").trim();
                                        usertype = data.getString("UserType").trim();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // If Status itself could not be read the toast says
                                        // "Error". If it was read before a later key failed, the
                                        // status and message still decide the outcome below.
                                        if (status.equals("")) {
                                            responseMessage = "Error";
                                        }
                                    }

                                    // Shown for every non-empty reply, success or not.
                                    Toast.makeText(LoginActivity.this, responseMessage, Toast.LENGTH_SHORT).show();
                                    // The match ignores case, so "true" and "TRUE" also pass.
                                    if (status.equalsIgnoreCase("True")) {
                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
                                        // These are the prefs that DateRangeListActivity and
                                        // AEPSWebviewActivity read as the login; the trimmed typed
                                        // values are saved.
                                        editor.putString("usernamepref", userid);
                                        editor.putString("passwordpref", pass);
                                        editor.putString("usrnmpref", username);
                                        editor.putString("usrtyppref", usertype);
                                        // commit writes synchronously, so the prefs are in place
                                        // before HomeActivity starts.
                                        editor.commit();

                                        // Finishing first takes this screen off the back stack
                                        // under HomeActivity.
                                        finish();
                                        Intent i = new Intent(LoginActivity.this, HomeActivity.class);
                                        startActivity(i);
                                        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                                    }
                                }
                            }
                        };

                        public void run() {
                            // Stays empty if the request throws, which the handler reports as a
                            // connection error.
                            String result = "";
                            Message msg = Message.obtain();
                            // 2 is the only code the handler acts on.
                            msg.what = 2;
                            try {
                                result = CustomHttpClient.executeHttpGet(urllogin);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("text", result);
                            msg.setData(bundle);
                            grpmessageHandler2.sendMessage(msg);
                        }
                    }.start();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back finishes this screen and opens LoginCheckActivity instead of returning to the
        // screen below.
        finish();
        Intent i = new Intent(LoginActivity.this, LoginCheckActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
