/*
 * Collects a registration form, checks it locally, and sends it as a GET request whose URL is
 * built by filling placeholders in an Apputils template; the JSON reply decides what happens next.
 * On creation the activity shows an info dialog, fills the referral field from the stored "link"
 * preference, and starts GetStateList, which loads the state spinner through StateAdapter. A
 * "True" reply stores the mobile number and password in the default SharedPreferences, calls
 * generateToken, saves UserName and UserType from the reply's Data, and opens HomeActivity. A
 * "SetOtp" reply opens the dialog built by setOTP, whose submit handles its reply the same way.
 * Network calls run off the main thread, and their results return to the UI through a main-thread
 * Handler or AsyncTask callbacks.
 */
package com.mobile.shiromamismart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.util.Apputils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterActivity extends Activity {
    private ImageView backarrow;
    private EditText regedtpincode, regedtaadhar, regedtpan, regedtcity, regedtstate, regrefferal;
    private EditText regedtusername, regedtmobile, regedtemail, regedtpassword, regedtcompanyname, regedtaddress;
    private Button btnRegisternew;
    /**
     * Written only by SendPostRequest.onPostExecute from the token registration reply; the
     * registration and OTP handlers declare their own locals with these names and never read these
     * fields.
     */
    private String status, message;
    /**
     * Firebase instance token; null until the first successful fetch in generateToken, then reused
     * by later calls and appended to the URL by SendPostRequest.
     */
    private String regId;
    private String TAG = "RegisterActivity";
    Spinner spinner_state;
    /**
     * Filled by GetStateList.onPostExecute and passed to StateAdapter, which keeps this same list
     * as its data.
     */
    ArrayList<String> statelist = new ArrayList<>();
    /**
     * Created only when at least one state was parsed; until then the spinner has no adapter.
     */
    protected StateAdapter stadapter;
    private Dialog otpDialog;
    /**
     * Rebound each time setOTP inflates a new OTP dialog, so it always refers to the latest
     * dialog's field.
     */
    static EditText edtotp;
    /**
     * Blocking spinner used only by GetStateList; the registration and OTP requests build their
     * own local Dialog that shadows this name.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        // Shown before anything else; it cannot be cancelled and closes only when its title view
        // is tapped, so it covers the form while the state list loads.
        openDialog();
        // Must exist before GetStateList starts below, because its onPreExecute shows this dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        backarrow = findViewById(R.id.backarrow);
        regedtusername = findViewById(R.id.regedtusername);
        regedtmobile = findViewById(R.id.regedtmobile);
        regedtpassword = findViewById(R.id.regedtpassword);
        regedtemail = findViewById(R.id.regedtemail);
        regrefferal = findViewById(R.id.regrefferal);
        regedtcompanyname = findViewById(R.id.regedtcompanyname);
        regedtaddress = findViewById(R.id.regedtaddress);
        regedtpincode = findViewById(R.id.regedtpincode);
        regedtcity = findViewById(R.id.regedtcity);
        regedtstate = findViewById(R.id.regedtstate);
        spinner_state = findViewById(R.id.spinner_state);
        regedtaadhar = findViewById(R.id.regedtaadhar);
        regedtpan = findViewById(R.id.regedtpan);
        btnRegisternew = findViewById(R.id.btnRegisternew);
        // Started after spinner_state is bound, since onPostExecute sets the adapter on it.
        new GetStateList().execute();

        SharedPreferences sharedpref = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
        String strlink = sharedpref.getString("link", "");
        // Stored link, empty by default; removing the fixed prefix leaves the trailing code, e.g.
        // a stored link ending in "/ABC12" puts "ABC12" in the referral field, and the user can
        // still edit it before submitting.
        regrefferal.setText(strlink.replace("https://www.app.example/", "").trim());

        btnRegisternew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String usrnm = regedtusername.getText().toString().trim();
                final String mob = regedtmobile.getText().toString().trim();
                final String pass = regedtpassword.getText().toString().trim();
                final String eml = regedtemail.getText().toString().trim();
                final String refercode = regrefferal.getText().toString().trim();
                final String firmnm = regedtcompanyname.getText().toString().trim();
                final String compadrs = regedtaddress.getText().toString().trim();
                final String pincode = regedtpincode.getText().toString().trim();
                // getSelectedItem is null when the spinner has no adapter, for example when the
                // state list failed to load, so the state is then sent as an empty string.
                final String cmbstate = spinner_state.getSelectedItem() == null ? "" : spinner_state.getSelectedItem().toString().trim();
                final String aadhar = regedtaadhar.getText().toString().trim();
                final String pan = regedtpan.getText().toString().trim();

                // The checks run in order and only the first failure is shown. For example, "ab"
                // fails here with length 2, and a 9-character mobile number stops at the next
                // branch even if later fields are also invalid. The state is not checked, so an
                // empty selection passes.
                if (usrnm.contains(" ") || (usrnm.length() <= 2)) {
                    Toast.makeText(RegisterActivity.this, "Invalid User Name. User Name must not contain space and length must be more than 2.", Toast.LENGTH_LONG).show();
                } else if (mob.length() != 10) {
                    Toast.makeText(RegisterActivity.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else if (pass.length() <= 3) {
                    Toast.makeText(RegisterActivity.this, "Invalid Password. Password length must be more than 3.", Toast.LENGTH_LONG).show();
                } else if (eml.length() <= 4 || !eml.contains("@")) {
                    Toast.makeText(RegisterActivity.this, "Invalid Email ID.", Toast.LENGTH_LONG).show();
                } else if (compadrs.length() <= 0) {
                    Toast.makeText(RegisterActivity.this, "Invalid Address.", Toast.LENGTH_LONG).show();
                } else if (pincode.length() <= 0) {
                    Toast.makeText(RegisterActivity.this, "Invalid Pincode.", Toast.LENGTH_LONG).show();
                } else if (aadhar.length() != 12) {
                    Toast.makeText(RegisterActivity.this, "Invalid Aadhar Number.", Toast.LENGTH_LONG).show();
                } else if (pan.length() <= 0) {
                    Toast.makeText(RegisterActivity.this, "Invalid Pancard Number.", Toast.LENGTH_LONG).show();
                } else {

                    // The mobile number, not the typed user name, is what later gets stored under
                    // usernamepref and used as the login name.
                    final String usernamepref = regedtmobile.getText().toString().trim();
                    final String passwordpref = regedtpassword.getText().toString().trim();
                    try {
                        String fnlurl;
                        // A referral code longer than 3 characters selects the referral template,
                        // which has an extra <referral_code> slot; shorter codes, including an
                        // empty field, are dropped and the plain template is used.
                        if (refercode.length() > 3) {
                            // replaceAll reads its first argument as a regex, but the
                            // angle-bracket placeholders have no special characters, so they match
                            // literally. Every replacement is URL-encoded first, which turns $ and
                            // backslash into percent escapes, so no group reference can appear.
                            // Company name and GST go out as "NA", the pincode fills the <cty>
                            // slot, and the auth key comes from Apputils.getiIMEI.
                            fnlurl = Apputils.REGISTRATIONBy_Referral.
                                    replaceAll("<usrnm>", URLEncoder.encode(usrnm)).
                                    replaceAll("<mob>", URLEncoder.encode(mob)).
                                    replaceAll("<pass>", URLEncoder.encode(pass)).
                                    replaceAll("<eml>", URLEncoder.encode(eml)).
                                    replaceAll("<comnm>", URLEncoder.encode("NA")).
                                    replaceAll("<adr>", URLEncoder.encode(compadrs)).
                                    replaceAll("<cty>", URLEncoder.encode(pincode)).
                                    replaceAll("<stt>", URLEncoder.encode(cmbstate)).
                                    replaceAll("<adhr>", URLEncoder.encode(aadhar)).
                                    replaceAll("<pan>", URLEncoder.encode(pan)).
                                    replaceAll("<gst>", URLEncoder.encode("NA")).
                                    replaceAll("<source>", URLEncoder.encode("GPRSAPP")).
                                    replaceAll("<user_subtype>", URLEncoder.encode("user")).
                                    replaceAll("<referral_code>", URLEncoder.encode(refercode)).
                                    replaceAll("<authkey>", URLEncoder.encode(Apputils.getiIMEI(RegisterActivity.this)));
                        } else {
                            // Same substitutions as the referral branch, without the
                            // <referral_code> slot.
                            fnlurl = Apputils.REGISTRATION_Url.
                                    replaceAll("<usrnm>", URLEncoder.encode(usrnm)).
                                    replaceAll("<mob>", URLEncoder.encode(mob)).
                                    replaceAll("<pass>", URLEncoder.encode(pass)).
                                    replaceAll("<eml>", URLEncoder.encode(eml)).
                                    replaceAll("<comnm>", URLEncoder.encode("NA")).
                                    replaceAll("<adr>", URLEncoder.encode(compadrs)).
                                    replaceAll("<cty>", URLEncoder.encode(pincode)).
                                    replaceAll("<stt>", URLEncoder.encode(cmbstate)).
                                    replaceAll("<adhr>", URLEncoder.encode(aadhar)).
                                    replaceAll("<pan>", URLEncoder.encode(pan)).
                                    replaceAll("<gst>", URLEncoder.encode("NA")).
                                    replaceAll("<source>", URLEncoder.encode("GPRSAPP")).
                                    replaceAll("<user_subtype>", URLEncoder.encode("user")).
                                    replaceAll("<authkey>", URLEncoder.encode(Apputils.getiIMEI(RegisterActivity.this)));
                        }

                        // Copied into a final local so the anonymous Thread below can capture it.
                        final String finalfnlurl = fnlurl;
                        // Local overlay shown for the length of the request; it shadows the
                        // progressDialog field, so GetStateList's dialog is not affected.
                        final Dialog progressDialog = new Dialog(RegisterActivity.this, R.style.TransparentProgressDialogWithPngImage);

                        final LayoutInflater inflater = LayoutInflater.from(RegisterActivity.this);
                        final View theView = inflater.inflate(R.layout.remove_border_pdialog, null);

                        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        // requestWindowFeature has to run before setContentView on the next lines,
                        // because Android rejects window features once content has been added.
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        progressDialog.setContentView(theView);
                        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();

                        // Moves the overlay down by a quarter of the screen height, e.g. 480 px on
                        // a 1920 px tall display.
                        wmlp.y = RegisterActivity.this.getResources().getDisplayMetrics().heightPixels / 4;

                        progressDialog.getWindow().setAttributes(wmlp);
                        // Not cancellable, so the user cannot resubmit while a request is in
                        // flight; only the handler dismisses it.
                        progressDialog.setCancelable(false);

                        progressDialog.show();

                        // The blocking HTTP call runs on this worker thread, and its outcome is
                        // passed back as a Message so that the UI work happens on the main thread.
                        new Thread() {
                            public void run() {
                                String str = "";
                                // what = 2 is the only code the handler acts on; any other message
                                // would leave the overlay showing.
                                Message msg = Message.obtain();
                                msg.what = 2;
                                try {
                                    // On any exception the bundle gets an empty string instead,
                                    // which the handler reports as a connection error.
                                    str = CustomHttpClient.executeHttpGet(finalfnlurl).toString();
                                    System.out.println("Response----" + str);
                                    Bundle b1 = new Bundle();
                                    b1.putString("text", str);
                                    msg.setData(b1);
                                } catch (Exception e) {
                                    str = "";
                                    Bundle b1 = new Bundle();
                                    b1.putString("text", str);
                                    msg.setData(b1);
                                    e.printStackTrace();
                                }
                                grpmessageHandler2.sendMessage(msg);
                            }

                            // This field initializer runs while the Thread object is built inside
                            // onClick on the main thread, so the Handler binds to the main Looper
                            // and handleMessage may touch views and start activities.
                            private Handler grpmessageHandler2 = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 2) {
                                        progressDialog.dismiss();
                                        // The response is trimmed before the empty check, so a
                                        // body made only of whitespace also counts as a failed
                                        // connection.
                                        String str = msg.getData().getString("text").trim();
                                        System.out.println("Response = " + str);
                                        if (str != null && !str.equals("")) {
                                            // Wrapping the body in brackets lets one JSON object
                                            // be parsed as a one-element array. If the server
                                            // already returned an array, the result is nested,
                                            // getJSONObject fails, and the exception text ends up
                                            // in message.
                                            str = "[" + str + "]";
                                            String status = "", message = "", data = "";

                                            try {
                                                JSONArray jsonArray = new JSONArray(str);
                                                // If more than one object arrives, the values of the
                                                // last one win.
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                    status = jsonObject.getString("Status").trim();
                                                    message = jsonObject.getString("Message").trim();
                                                    // Data is optional; when it is absent, data stays
                                                    // empty and the inner catch hides the failure.
                                                    try {
                                                        data = jsonObject.getString("Data").trim();
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            } catch (Exception ex) {
                                                // A parse failure leaves status empty, so control
                                                // reaches the final else and shows this exception
                                                // text.
                                                message = ex.getMessage();
                                            }

                                            // Status values are compared ignoring case; "True",
                                            // "False" and "SetOtp" each get their own branch, and
                                            // anything else, including an empty status, shows the
                                            // message.
                                            if (status.equalsIgnoreCase("True")) {
                                                SharedPreferences sharedpref = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                                                SharedPreferences.Editor editor = sharedpref.edit();
                                                // The credentials are committed synchronously before
                                                // generateToken runs, so that SendPostRequest reads
                                                // the new usernamepref; otppref "no" marks that no
                                                // OTP step is pending.
                                                editor.putString("usernamepref", usernamepref);
                                                editor.putString("passwordpref", passwordpref);
                                                editor.putString("otppref", "no");
                                                editor.commit();
                                                try {
                                                    // Token failures are logged and do not stop
                                                    // navigation to HomeActivity.
                                                    generateToken();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_LONG).show();
                                                    // Data gets the same bracket wrapping. An empty Data
                                                    // becomes "[]", the loop runs zero times, and
                                                    // nothing is saved; a Data value that is not valid
                                                    // JSON goes to the catch, which clears both values.
                                                    data = "[" + data + "]";


                                                    try {
                                                        JSONArray fd = new JSONArray(data);
                                                        for (int i = 0; i < fd.length(); i++) {
                                                            JSONObject fdetail = fd.getJSONObject(i);
                                                            // getString throws when UserName or UserType is
                                                            // missing, which also sends control to the catch
                                                            // below and clears both stored values.
                                                            String username = fdetail.getString("UserName").trim();
                                                            String usertype = fdetail.getString("UserType").trim();
                                                            SharedPreferences sharedpref1 = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                                                            SharedPreferences.Editor editor1 = sharedpref1.edit();
                                                            editor1.putString("usrnmpref", username);
                                                            editor1.putString("usrtyppref", usertype);
                                                            editor1.commit();
                                                        }
                                                    } catch (Exception e) {
                                                        SharedPreferences sharedpref1 = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                                                        SharedPreferences.Editor editor1 = sharedpref1.edit();
                                                        editor1.putString("usrnmpref", "");
                                                        editor1.putString("usrtyppref", "");
                                                        editor1.commit();
                                                    }

                                                    // Finishing before HomeActivity starts takes the
                                                    // registration screen off the back stack, so Back
                                                    // from home does not return here.
                                                    finish();
                                                    Intent i = new Intent(RegisterActivity.this, HomeActivity.class);
                                                    startActivity(i);
                                                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                                                } catch (Exception ex) {
                                                    Toast.makeText(RegisterActivity.this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            } else if (status.equalsIgnoreCase("False")) {
                                                Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_LONG).show();
                                            } else if (status.equalsIgnoreCase("SetOtp")) {
                                                // The account still needs OTP confirmation; setOTP
                                                // records this in otppref and opens the code dialog.
                                                setOTP();
                                            } else {
                                                Toast.makeText(RegisterActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            // Reached after a network exception or an empty body;
                                            // no form data is lost, so the user can tap register
                                            // again.
                                            Toast.makeText(RegisterActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            };
                        }.start();

                    } catch (Exception e) {
                        // Catches failures while building the URL or the overlay dialog; the
                        // message is shown as it is.
                        e.printStackTrace();
                        Toast.makeText(RegisterActivity.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Behaves like onBackPressed: it returns to LoginActivity instead of just closing this
        // screen.
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Builds a full-width dialog from customdialog111 that cannot be cancelled; only its
     * textViewtitle1 view closes it, when tapped.
     */
    private void openDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.customdialog111);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView btnYes = dialog.findViewById(R.id.textViewtitle1);
        dialog.setCancelable(false);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sets otppref to "Yes" first, then builds and shows a new dialog on each call. The entered
     * code is sent together with the mobile number and password still in the form fields. A "True"
     * reply runs the same credential, token and Data handling as registration. Cancelling sets
     * otppref back to "no".
     */
    private void setOTP() {
        SharedPreferences sharedpref = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
        SharedPreferences.Editor editor = sharedpref.edit();
        editor.putString("otppref", "Yes");
        editor.commit();

        otpDialog = new Dialog(RegisterActivity.this);
        // Dims the registration form behind the OTP dialog.
        otpDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) RegisterActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = layoutInflater.inflate(R.layout.otp, null);
        otpDialog.setContentView(viewLayout);
        // Not cancellable; the only ways out are a successful send, which dismisses it, or the
        // cancel button.
        otpDialog.setCancelable(false);
        otpDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        otpDialog.show();
        edtotp = viewLayout.findViewById(R.id.edtotp);
        final Button btnotpsend = viewLayout.findViewById(R.id.btnotpsend);
        final Button btnotpcancel = viewLayout.findViewById(R.id.btnotpcancel);
        edtotp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit automatically once six digits have been entered
                if (!s.equals("") && s.length() == 6) {
                    // performClick runs the send handler at once, with the same checks as a manual
                    // tap. The length must be exactly 6, so pasting a longer code does not trigger
                    // it.
                    btnotpsend.performClick();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnotpsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = edtotp.getText().toString().trim();
                // Anything shorter than 6 characters is rejected; a longer code typed by hand and
                // sent with the button still passes this check.
                if (otp.length() <= 5) {
                    Toast.makeText(RegisterActivity.this, "Incorrect OTP.", Toast.LENGTH_LONG).show();
                } else {
                    // Read again from the form rather than from preferences, so edits made to
                    // those fields after the first submit are what get sent.
                    final String usernamepref = regedtmobile.getText().toString().trim();
                    final String passwordpref = regedtpassword.getText().toString().trim();
                    if (usernamepref.length() <= 0) {
                        Toast.makeText(RegisterActivity.this, "Invalid Mobile Number.", Toast.LENGTH_SHORT).show();
                    } else if (passwordpref.length() <= 0) {
                        Toast.makeText(RegisterActivity.this, "Invalid Password.", Toast.LENGTH_SHORT).show();
                    } else {
                        SharedPreferences sharedpref = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                        // Falls back to an empty string when no imeipref was ever stored, which
                        // then fills the <imei> slot as nothing.
                        String imeipref = sharedpref.getString("imeipref", "");

                        // Closed before the request starts; on a failed or rejected reply this
                        // path does not reopen it, so the user would need another SetOtp reply to
                        // get it back.
                        otpDialog.dismiss();
                        // Same literal placeholder replacement as in registration, with each value
                        // URL-encoded.
                        String otpurl = Apputils.OTP_MObileREG_Url.
                                replaceAll("<mob>", URLEncoder.encode(usernamepref)).
                                replaceAll("<pass>", URLEncoder.encode(passwordpref)).
                                replaceAll("<otp>", URLEncoder.encode(otp)).
                                replaceAll("<imei>", URLEncoder.encode(imeipref));

                        final String finalotpurl = otpurl;
                        final Dialog progressDialog = new Dialog(RegisterActivity.this, R.style.TransparentProgressDialogWithPngImage);

                        final LayoutInflater inflater = LayoutInflater.from(RegisterActivity.this);
                        final View theView = inflater.inflate(R.layout.remove_border_pdialog, null);

                        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        progressDialog.setContentView(theView);
                        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();

                        wmlp.y = RegisterActivity.this.getResources().getDisplayMetrics().heightPixels / 4;

                        progressDialog.getWindow().setAttributes(wmlp);
                        progressDialog.setCancelable(false);

                        progressDialog.show();
                        new Thread() {
                            public void run() {
                                String str = "";
                                Message msg = Message.obtain();
                                msg.what = 2;
                                try {
                                    // The string result is stored directly; if the call throws,
                                    // str keeps its initial empty value.
                                    str = CustomHttpClient.executeHttpGet(finalotpurl);
                                    Bundle b1 = new Bundle();
                                    b1.putString("text", str);
                                    msg.setData(b1);
                                } catch (IOException e) {
                                    Bundle b1 = new Bundle();
                                    b1.putString("text", str);
                                    msg.setData(b1);
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    Bundle b1 = new Bundle();
                                    b1.putString("text", str);
                                    msg.setData(b1);
                                    e.printStackTrace();
                                }
                                grpmessageHandler2.sendMessage(msg);
                            }

                            // Built on the main thread during the click, like the registration
                            // handler, so its callbacks can update the UI.
                            private Handler grpmessageHandler2 = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 2) {
                                        progressDialog.dismiss();
                                        String str = msg.getData().getString("text").trim();
                                        System.out.println("Response = " + str);
                                        if (str != null && !str.equals("")) {
                                            str = "[" + str + "]";
                                            String status = "", message = "", data = "";

                                            try {
                                                JSONArray jsonArray = new JSONArray(str);
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                    status = jsonObject.getString("Status").trim();
                                                    message = jsonObject.getString("Message").trim();
                                                    try {
                                                        data = jsonObject.getString("Data").trim();
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            } catch (Exception ex) {
                                                message = ex.getMessage();
                                            }

                                            // On success, the stored credentials, the token send,
                                            // the saved UserName and UserType, and the move to
                                            // HomeActivity match the registration path.
                                            if (status.equalsIgnoreCase("True")) {
                                                SharedPreferences sharedpref = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                                                SharedPreferences.Editor editor = sharedpref.edit();
                                                editor.putString("usernamepref", usernamepref);
                                                editor.putString("passwordpref", passwordpref);
                                                editor.putString("otppref", "no");
                                                editor.commit();
                                                try {
                                                    generateToken();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_LONG).show();
                                                    data = "[" + data + "]";


                                                    try {
                                                        // An empty Data parses as "[]" and saves nothing;
                                                        // malformed Data or missing keys clear usrnmpref and
                                                        // usrtyppref in the catch.
                                                        JSONArray fd = new JSONArray(data);
                                                        for (int i = 0; i < fd.length(); i++) {
                                                            JSONObject fdetail = fd.getJSONObject(i);
                                                            String username = fdetail.getString("UserName").trim();
                                                            String usertype = fdetail.getString("UserType").trim();
                                                            SharedPreferences sharedpref1 = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                                                            SharedPreferences.Editor editor1 = sharedpref1.edit();
                                                            editor1.putString("usrnmpref", username);
                                                            editor1.putString("usrtyppref", usertype);
                                                            editor1.commit();
                                                        }
                                                    } catch (Exception e) {
                                                        SharedPreferences sharedpref1 = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                                                        SharedPreferences.Editor editor1 = sharedpref1.edit();
                                                        editor1.putString("usrnmpref", "");
                                                        editor1.putString("usrtyppref", "");
                                                        editor1.commit();
                                                    }

                                                    // finish comes before startActivity so the
                                                    // registration screen is not kept behind
                                                    // HomeActivity.
                                                    finish();
                                                    Intent i = new Intent(RegisterActivity.this, HomeActivity.class);
                                                    startActivity(i);
                                                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                                                } catch (Exception ex) {
                                                    Toast.makeText(RegisterActivity.this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            } else if (status.equalsIgnoreCase("False")) {
                                                Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(RegisterActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(RegisterActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            };
                        }.start();
                    }
                }
            }
        });
        // Closing without sending sets otppref back to "no"; the form stays filled, so registering
        // again can request a new code.
        btnotpcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpDialog.dismiss();
                SharedPreferences sharedpref = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                SharedPreferences.Editor editor = sharedpref.edit();
                editor.putString("otppref", "no");
                editor.commit();
            }
        });
    }

    /**
     * Replaces the default back behaviour: it finishes this screen and starts LoginActivity
     * explicitly, with the same slide animation as the back arrow.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent i = new Intent(RegisterActivity.this, LoginActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Loads the state names from Apputils.StateList_Url on a background thread. onPreExecute and
     * onPostExecute run on the main thread, around the blocking progressDialog.
     */
    public class GetStateList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dismissed at the start of onPostExecute before any branch runs, so every outcome
            // closes it.
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... response) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(Apputils.StateList_Url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    // A newline is added after each line; the JSON parser skips whitespace, so
                    // this does not affect parsing.
                    buffer.append(line + "\n");
                }
                // An empty body returns null, the same as a network failure, and leads to the
                // "Network Error" toast.
                if (buffer.length() == 0) {
                    return null;
                }
                return buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "AllMyLeadMainFragment :  " + e);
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

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e(TAG, "GetAllCategory response : " + result);
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(RegisterActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Expects a top-level array of objects, each with a "State" key. If an element
                    // fails to parse part way through, the states added before it are kept and
                    // still shown.
                    JSONArray JA = new JSONArray(result);
                    for (int i = 0; i < JA.length(); i++) {
                        JSONObject JO = JA.getJSONObject(i);
                        statelist.add(JO.getString("State"));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception  " + e);
                    e.printStackTrace();
                }

                try {
                    // With no states, the spinner gets no adapter, so getSelectedItem stays null
                    // and registration sends an empty state.
                    if (statelist.size() <= 0) {
                        Toast.makeText(RegisterActivity.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                    } else {
                        stadapter = new StateAdapter(RegisterActivity.this, R.layout.spinner, statelist);
                        spinner_state.setAdapter(stadapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, " response set Exception  " + e);
                    Toast.makeText(RegisterActivity.this, "Unable to fetch data from server", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Renders state names for the spinner. The closed spinner reuses ArrayAdapter's TextView with
     * black text and extra padding, while each dropdown row is inflated again from
     * R.layout.spinner.
     */
    public class StateAdapter extends ArrayAdapter<String> {
        LayoutInflater inflater;
        private Context activity;
        /**
         * Same list instance as statelist, so the positions passed in by the spinner index
         * straight into it.
         */
        private List<String> data;

        public StateAdapter(Context context, int textViewResourceId, List<String> data) {
            super(context, textViewResourceId, data);
            this.activity = context;
            this.data = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            // No field id is given to the constructor, so ArrayAdapter needs the root of
            // R.layout.spinner to be a TextView for this cast and the superclass call to work.
            TextView label = (TextView) super.getView(pos, cnvtView, prnt);
            // The padding is in pixels: 5 above and 5 below, none at the sides.
            label.setPadding(0, 5, 0, 5);
            label.setTextColor(Color.parseColor("#000000"));
            label.setText("" + data.get(pos).trim());
            return label;
        }

        public View getCustomView(int pos, View cnvtView, ViewGroup prnt) {
            // No convertView reuse: every dropdown row is a fresh inflation, and the name is
            // trimmed before display.
            View view = inflater.inflate(R.layout.spinner, prnt, false);
            String statenm = data.get(pos);
            TextView txtview = view.findViewById(R.id.spinnerTarget);
            txtview.setText(statenm.trim());
            return view;
        }
    }

    /**
     * With no token yet, requests one asynchronously and starts SendPostRequest from the success
     * callback; with a stored token longer than one character, it sends at once. On the first
     * call, the second check still sees regId as null because the listener has not run yet, so
     * only the callback sends.
     */
    private void generateToken() {
        if (regId == null || regId.length() < 1) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            // Play services task listeners added this way run on the main thread,
                            // so regId is written and SendPostRequest is started from the UI
                            // thread.
                            regId = instanceIdResult.getToken();
                            Log.e("Login", "iiner fcmtoken : " + regId);
                            // THREAD_POOL_EXECUTOR lets this run in parallel instead of queuing
                            // behind other AsyncTasks on the default serial executor.
                            new SendPostRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        }
                    });
        }

        if (regId != null && regId.length() > 1) {
            new SendPostRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // On a first call this logs null, because the token arrives later in the callback.
        Log.e(TAG, "Send Token regId: " + regId);
    }


    /**
     * Registers the token with a push service: a GET built from the stored usernamepref and regId,
     * whose JSON reply updates the activity's status and message fields.
     */
    public class SendPostRequest extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... arg0) {

            try {
                SharedPreferences sharedpref = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                String usernamepref = sharedpref.getString("usernamepref", "");
                // usernamepref holds the mobile number saved by the success handler; it fills the
                // mobile, user name and e-mail local part, and regId is appended last.
                String fnlurl = "http://fcmlight.vendor.example/register?" + "&defaultAppGrpName=default&mobile_number=" + usernamepref + "&user_name=" + usernamepref + "&email_id=" + usernamepref + "@gmail.com&client_name=YOUR_CLIENT_NAME&regId=" + regId;

                return CustomHttpClient.executeHttpGet(fnlurl);
            } catch (Exception e) {
                // Exceptions are returned as text starting with "Exception: ". That text is not
                // valid JSON, so onPostExecute ignores it.
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // A reply that is not a JSON object with both "status" and "message" leaves the fields
            // unchanged, because the empty catch swallows the error.
            if (result != null) {
                try {
                    JSONObject jsonar = new JSONObject(result);
                    status = jsonar.getString("status");
                    message = jsonar.getString("message");
                } catch (Exception e) {
                }
            }
        }
    }
}
