/*
 * My Commission screen: a PlainActivity that puts an AllCommisionFragment made with argument "0"
 * into its layout through showFragment.
 */
package com.mobile.shiromamismart.activity;

import android.os.Bundle;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.fragment.AllCommisionFragment;

public class AllCommissionActivity extends PlainActivity {

	public AllCommissionActivity() {
		super("My Commission", R.layout.activity_plain);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFragment(savedInstanceState, AllCommisionFragment.newInstance("0"));
	}
}
