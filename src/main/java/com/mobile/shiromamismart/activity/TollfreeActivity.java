/*
 * Shows the shared plain layout under the title "Toll Free", with PlainActivity's back handling.
 */
package com.mobile.shiromamismart.activity;

import com.mobile.shiromamismart.R;

public class TollfreeActivity extends PlainActivity {

	public TollfreeActivity() {
		super("Toll Free", R.layout.activity_plain);
	}
}
