package com.mobile.shiromamismart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.util.Apputils;

public class WelcomeDeskWebviewActivity extends Activity {

	private ImageView backarrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("Welcome Desk");

		WebView webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(Apputils.WelcomeDesk_Url);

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
		Intent intent = new Intent(WelcomeDeskWebviewActivity.this, HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
