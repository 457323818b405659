/*
 * Notifications screen: a PlainActivity that puts a NotificationFragment into its plain layout
 * through showFragment.
 */
package com.mobile.shiromamismart.activity;

import android.os.Bundle;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.fragment.NotificationFragment;

public class FCMmessageActivity extends PlainActivity {

	public FCMmessageActivity() {
		super("Notifications", R.layout.activity_plain);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFragment(savedInstanceState, new NotificationFragment());
	}
}
