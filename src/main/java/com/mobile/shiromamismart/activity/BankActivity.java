/*
 * Bank Details screen: a PlainActivity with this title and the plain layout.
 */
package com.mobile.shiromamismart.activity;

import com.mobile.shiromamismart.R;

public class BankActivity extends PlainActivity {

	public BankActivity() {
		super("Bank Details", R.layout.activity_plain);
	}
}
