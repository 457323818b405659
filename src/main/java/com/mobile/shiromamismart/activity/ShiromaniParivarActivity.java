/*
 * Shows the shared plain layout under its own title, with PlainActivity's title bar and back
 * handling.
 */
package com.mobile.shiromamismart.activity;

import com.mobile.shiromamismart.R;

public class ShiromaniParivarActivity extends PlainActivity {

	public ShiromaniParivarActivity() {
		super("Shiromani Parivar", R.layout.activity_plain);
	}
}
