/*
 * Opens the webview layout under its title. Once PlainActivity has set that layout, it loads
 * Apputils.Website_Url through loadPage.
 */
package com.mobile.shiromamismart.activity;

import android.os.Bundle;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.util.Apputils;

public class ShiromanicomWebviewActivity extends PlainActivity {

	public ShiromanicomWebviewActivity() {
		super("Shiromanismart.com", R.layout.activity_webview);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadPage(Apputils.Website_Url);
	}
}
