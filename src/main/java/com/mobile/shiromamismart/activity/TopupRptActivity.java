/*
 * Shows the shared plain layout under the title "Topup Report", with PlainActivity's back
 * handling.
 */
package com.mobile.shiromamismart.activity;

import com.mobile.shiromamismart.R;

public class TopupRptActivity extends PlainActivity {

	public TopupRptActivity() {
		super("Topup Report", R.layout.activity_plain);
	}
}
