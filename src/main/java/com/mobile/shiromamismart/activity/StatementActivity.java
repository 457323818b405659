/*
 * Shows the shared plain layout under the title "Statement", with PlainActivity's back handling.
 */
package com.mobile.shiromamismart.activity;

import com.mobile.shiromamismart.R;

public class StatementActivity extends PlainActivity {

	public StatementActivity() {
		super("Statement", R.layout.activity_plain);
	}
}
