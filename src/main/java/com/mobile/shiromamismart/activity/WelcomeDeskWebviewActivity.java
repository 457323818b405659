/*
 * Opens the webview layout titled "Welcome Desk". Once PlainActivity has set that layout, it loads
 * Apputils.WelcomeDesk_Url through loadPage.
 */
package com.mobile.shiromamismart.activity;

import android.os.Bundle;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.util.Apputils;

public class WelcomeDeskWebviewActivity extends PlainActivity {

	public WelcomeDeskWebviewActivity() {
		super("Welcome Desk", R.layout.activity_webview);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadPage(Apputils.WelcomeDesk_Url);
	}
}
