/*
 * About Us screen built from PlainActivity with the plain layout.
 */
package com.mobile.shiromamismart.activity;

import com.mobile.shiromamismart.R;

public class AboutusActivity extends PlainActivity {

	public AboutusActivity() {
		super("About Us", R.layout.activity_plain);
	}
}
