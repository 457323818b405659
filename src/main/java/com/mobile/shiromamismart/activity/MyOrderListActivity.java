/*
 * Shows the shared plain layout under the title "My Orders", with PlainActivity's title bar and
 * back handling.
 */
package com.mobile.shiromamismart.activity;

import com.mobile.shiromamismart.R;

public class MyOrderListActivity extends PlainActivity {

	public MyOrderListActivity() {
		super("My Orders", R.layout.activity_plain);
	}
}
