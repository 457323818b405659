/*
 * Help screen: a PlainActivity with this title and the plain layout.
 */
package com.mobile.shiromamismart.activity;

import com.mobile.shiromamismart.R;

public class HelpActivity extends PlainActivity {

	public HelpActivity() {
		super("Help", R.layout.activity_plain);
	}
}
