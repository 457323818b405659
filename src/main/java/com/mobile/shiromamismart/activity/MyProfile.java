/*
 * Shows the shared plain layout under the title "My Profile", with PlainActivity's title bar and
 * back handling.
 */
package com.mobile.shiromamismart.activity;

import com.mobile.shiromamismart.R;

public class MyProfile extends PlainActivity {

	public MyProfile() {
		super("My Profile", R.layout.activity_plain);
	}
}
