/*
 * Change Password screen: a PlainActivity with this title and the plain layout.
 */
package com.mobile.shiromamismart.activity;

import com.mobile.shiromamismart.R;

public class ChangePasswordActivity extends PlainActivity {

	public ChangePasswordActivity() {
		super("Change Password", R.layout.activity_plain);
	}
}
