/*
 * My Complaints screen: a PlainActivity with this title and the plain layout.
 */
package com.mobile.shiromamismart.activity;

import com.mobile.shiromamismart.R;

public class ComplainListActivity extends PlainActivity {

	public ComplainListActivity() {
		super("My Complaints", R.layout.activity_plain);
	}
}
