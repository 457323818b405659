/*
 * Contact Us screen: a PlainActivity that puts a FriendsFragment into its plain layout through
 * showFragment, passing the saved state.
 */
package com.mobile.shiromamismart.activity;

import android.os.Bundle;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.fragment.FriendsFragment;

public class ContactusActivity extends PlainActivity {

	public ContactusActivity() {
		super("Contact Us", R.layout.activity_plain);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFragment(savedInstanceState, new FriendsFragment());
	}
}
