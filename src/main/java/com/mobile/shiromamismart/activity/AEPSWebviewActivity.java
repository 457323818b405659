package com.mobile.shiromamismart.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.util.Apputils;

import java.net.URLEncoder;

public class AEPSWebviewActivity extends Activity {

	private ImageView backarrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		String flag = getIntent().getStringExtra("flag");
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(flag);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String userNamepref = prefs.getString("usernamepref", "");
		String pinpref = prefs.getString("passwordpref", "");
		String imeipref1 = prefs.getString("imeipref", "");

		String a = new String(Apputils.AEPS_Web_Url);
		String b1 = a.replaceAll("<mob>", URLEncoder.encode(userNamepref));
		String c1 = b1.replaceAll("<pass>", URLEncoder.encode(pinpref));
		String d1 = c1.replaceAll("<imei>", URLEncoder.encode(imeipref1));
		String urll = d1.replaceAll("<flag>", URLEncoder.encode(flag));

		WebView webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(urll);

		backarrow = (ImageView) findViewById(R.id.backarrow);
		backarrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(AEPSWebviewActivity.this, HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
