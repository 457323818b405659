/*
 * Opens a web page whose address comes from a URL template. The template is filled with the stored
 * user, pin and device id prefs and the "flag" extra, which is also shown as the title. Loading
 * goes through PlainActivity's loadPage.
 */
package com.mobile.shiromamismart.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.util.Apputils;

import java.net.URLEncoder;

public class AEPSWebviewActivity extends PlainActivity {

	public AEPSWebviewActivity() {
		super("", R.layout.activity_webview);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String flag = getIntent().getStringExtra("flag");
		TextView tv_title = findViewById(R.id.tv_title);
		tv_title.setText(flag);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String userNamepref = prefs.getString("usernamepref", "");
		String pinpref = prefs.getString("passwordpref", "");
		String imeipref1 = prefs.getString("imeipref", "");

		String a = Apputils.AEPS_Web_Url;
		// URL-encoding keeps characters such as spaces or & in a value from splitting the query.
		String b1 = a.replaceAll("<mob>", URLEncoder.encode(userNamepref));
		String c1 = b1.replaceAll("<pass>", URLEncoder.encode(pinpref));
		String d1 = c1.replaceAll("<imei>", URLEncoder.encode(imeipref1));
		// The "flag" extra is expected here; it serves both as the title and as the <flag> value.
		String urll = d1.replaceAll("<flag>", URLEncoder.encode(flag));
		loadPage(urll);
	}
}
