/*
 * Shows the shared plain layout under the title "Send Money", using PlainActivity's back handling.
 */
package com.mobile.shiromamismart.activity;

import com.mobile.shiromamismart.R;

public class SendMoneyActivity extends PlainActivity {

	public SendMoneyActivity() {
		super("Send Money", R.layout.activity_plain);
	}
}
