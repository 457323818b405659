/*
 * Shows the user's referral code, fetched from a server, and lets the user copy it or share it as
 * a short link. onCreate wires the back arrow and the other controls, then starts GetRefferCode.
 * That task shows a blocking progress dialog, builds a request URL from credentials stored in the
 * default shared preferences, and writes the parsed result into tvcode and text_m. The copy and
 * share buttons read tvcode's current text and act only when it is longer than three characters.
 * Sharing turns the code into a Firebase Dynamic Links short link and hands it to a plain-text
 * send Intent.
 */
package com.mobile.shiromamismart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.util.Apputils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ReferandEarnActivity extends Activity {
    private Button shareBtn;
    private ImageView backarrow;
    private TextView tvlink, tvcode, tvcopy,text_m;
    private String TAG = "ReferandEarnActivity";
    private Uri mInvitationUrl;
    /**
     * Created in onPreExecute and dismissed in onPostExecute of the same task run.
     */
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reffer);

        backarrow = findViewById(R.id.backarrow);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReferandEarnActivity.this.finish();
                Intent itn1 = new Intent(ReferandEarnActivity.this, HomeActivity.class);
                ReferandEarnActivity.this.startActivity(itn1);
                ReferandEarnActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        initComponent();
        // The fetch starts once the views exist, because onPostExecute writes into tvcode and
        // text_m.
        new GetRefferCode().execute();

    }


    /**
     * Sends any given text through a plain-text send Intent.
     */
    public void shareLink(String shareLinkText) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareLinkText);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Builds a long dynamic link from the code and asks Firebase to shorten it; the result arrives
     * later in the completion listener on this activity.
     */
    public void createlink(String code) {
        Log.e("main", "create link ");
        // The code is appended to the deep-link path, and the package name marks the Android app
        // that should open the link.
        String link1 = "https://links.example/?link=https://www.app.example/" + code + "&apn=" + getPackageName() + "&st=Demo Pay Recharge/Electricity/MoneyTransfer&sd=ALL Mobile & DTH &si=http://www.app.example/img/logo.dbd3095a.png";


        FirebaseDynamicLinks.getInstance()

                .createDynamicLink()

                .setLongLink(Uri.parse(link1))

                .buildShortDynamicLink()

                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {

                    @Override

                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {

                        // Only a successful shortening leads to the share sheet; the short link
                        // becomes the shared text.
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().getShortLink();

                            Uri previewLink = task.getResult().getPreviewLink();

                            Log.e("main ", "short link " + shortLink.toString());

                            Log.e("main ", "previewLink link " + previewLink.toString());

                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                            sendIntent.setType("text/plain");
                            startActivity(sendIntent);
                        } else {

                            // On failure nothing is shown to the user; the exception is only
                            // logged.
                            Log.e("main", " error " + task.getException());

                        }

                    }

                });

    }

    private void initComponent() {

        shareBtn = findViewById(R.id.shareBtn);
        tvlink = findViewById(R.id.tvlink);
        tvcode = findViewById(R.id.tvcode);
        tvcopy = findViewById(R.id.tvcopy);
        text_m = findViewById(R.id.text_m);

        tvlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen and opens the referral list instead.
                ReferandEarnActivity.this.finish();
                ReferandEarnActivity.this.startActivity(new Intent(ReferandEarnActivity.this, MyRefferalListActivity.class));
                ReferandEarnActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        tvcopy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The "-" written on a failed fetch has length 1, so it is never copied; that case
                // shows an empty toast.
                if (tvcode.getText().length() > 3) {
                    setClipboard(ReferandEarnActivity.this, tvcode.getText().toString());
                } else {
                    Toast.makeText(ReferandEarnActivity.this, "", Toast.LENGTH_SHORT).show();
                }

            }

        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String reffercode = tvcode.getText().toString();
                // The same length rule as copying, so the "-" placeholder never produces a link
                // and the tap does nothing.
                if (reffercode.length() > 3) {
                    createlink(reffercode);

                }

            }
        });

    }

    @SuppressWarnings("deprecation")
    private void setClipboard(Context context, String text) {
        // Below Honeycomb only the older text ClipboardManager exists; newer versions store a
        // labelled ClipData.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);

            Toast.makeText(context, "Copied Code", Toast.LENGTH_SHORT).show();
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Code", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copied Code", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fetches the referral code off the main thread; its callbacks touch this activity's views and
     * dialog.
     */
    public class GetRefferCode extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Log.e(TAG, "onPreExecute  ");
            progressDialog = new Dialog(ReferandEarnActivity.this, R.style.TransparentProgressDialogWithPngImage);
            LayoutInflater inflater = LayoutInflater.from(ReferandEarnActivity.this);
            View v = inflater.inflate(R.layout.remove_border_pdialog, null);
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(v);
            WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
            int windowHeight = getResources().getDisplayMetrics().heightPixels;
            // Shifts the dialog down by a quarter of the screen height, so 2000 px gives an offset
            // of 500.
            wmlp.y = windowHeight / 4;
            progressDialog.getWindow().setAttributes(wmlp);
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... login) {

            // Reads the stored login values; any value that is missing becomes an empty string.
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ReferandEarnActivity.this);
            String mobilenumber = settings.getString("usernamepref", "");
            String password = settings.getString("passwordpref", "");
            String imei = settings.getString("imeipref", "");
            // Fills the three placeholders in the URL template with URL-encoded values, so "a b"
            // becomes "a+b".
            String url = Apputils.Generate_refferal_code.replace("<mob>", URLEncoder.encode(mobilenumber)).replace("<pass>", URLEncoder.encode(password)).replace("<imei>", URLEncoder.encode(imei));
            String response = "";

            try {
                // Any network or parsing error is caught, and the task then returns an empty
                // string.
                String result = CustomHttpClient.executeHttpGet(url).toString();
                System.out.println("balance=" + result);
                response = result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {

            // Dismissed first, so the dialog closes even when parsing below throws.
            progressDialog.dismiss();
            try {
                String status = "false", data = "";
                String code = "";
                // An empty response skips parsing and leaves status "false", which leads to the
                // "-" placeholder.
                if (response != null && !response.equals("")) {

                    JSONObject jsonObject = new JSONObject(response.trim());
                    status = jsonObject.getString("Status");
                    data = jsonObject.getString("Message");
                    // The Pin sits inside a nested "Data" object; if a key is missing the method
                    // jumps to the catch and the views keep their layout text.
                    JSONObject object = jsonObject.getJSONObject("Data");
                    code = object.getString("Pin");
                }

                // Compares case-insensitively, so "true" and "TRUE" both count as success.
                if (status.equalsIgnoreCase("True")) {
                    // tvcode gets the Message value, and that is the text that copy and share
                    // later use; text_m gets the Pin.
                    tvcode.setText(data);
                    text_m.setText(code);

                } else {
                    // Any status other than true leaves the "-" placeholder that the copy and
                    // share length check rejects.
                    tvcode.setText("-");
                }

            } catch (Exception e) {
                // A malformed response only prints a stack trace and leaves the views unchanged.
                e.printStackTrace();
            }

        }
    }
}
