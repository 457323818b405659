/*
 * Shows the shared plain layout under its own title, with PlainActivity's title bar and back
 * handling.
 */
package com.mobile.shiromamismart.activity;

import com.mobile.shiromamismart.R;

public class ShiromaniSuppilerActivity extends PlainActivity {

	public ShiromaniSuppilerActivity() {
		super("Shiromani Supplier", R.layout.activity_plain);
	}
}
