/*
 * Forgot Password screen: a PlainActivity with this title and the plain layout.
 */
package com.mobile.shiromamismart.activity;

import com.mobile.shiromamismart.R;

public class ForgotActivity extends PlainActivity {

	public ForgotActivity() {
		super("Forgot Password", R.layout.activity_plain);
	}
}
