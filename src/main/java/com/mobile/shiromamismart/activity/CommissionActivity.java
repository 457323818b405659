/*
 * Puts three commission fragments in a ViewPager linked to a TabLayout, so tab taps and swipes
 * stay in step. The inner adapter creates each page's fragment by position and names its tab. The
 * page count, the fragment switch and the title switch must all agree on three pages.
 */
package com.mobile.shiromamismart.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.fragment.AEPSCommisionFragment;
import com.mobile.shiromamismart.fragment.DMRCommisionFragment;
import com.mobile.shiromamismart.fragment.PayoutCommisionFragment;

/**
 * "Commission" from the drawer: the AEPS, DMR and Payout commission slabs in tabs.
 */
public class CommissionActivity extends PlainActivity {

	private TabLayout tabs;
	private ViewPager pager;
	private SectionPagerAdapter sectionPagerAdapter;

	public CommissionActivity() {
		super("Commission", R.layout.activity_commission);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabs = findViewById(R.id.tabs);
		pager = findViewById(R.id.pager);
		// The adapter uses this activity's fragment manager and asks getItem only for pages it has
		// not already made.
		sectionPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(sectionPagerAdapter);
		// setupWithViewPager builds the tabs from getCount and getPageTitle, so it runs after the
		// adapter is set.
		tabs.setupWithViewPager(pager);
	}

	public class SectionPagerAdapter extends FragmentPagerAdapter {
		public SectionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions outside 0 to 2 give null; getCount keeps the pager from asking for them.
			Fragment fragment = null;
			switch (position) {
				case 0:
					fragment = AEPSCommisionFragment.newInstance("0");
					break;
				case 1:
					fragment = DMRCommisionFragment.newInstance("1");
					break;
				case 2:
					fragment = PayoutCommisionFragment.newInstance("2");
					break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
				case 0:
					return "AEPS";
				case 1:
					return "DMR";
				case 2:
					return "Payout";
			}
			// Any other position has no title.
			return null;
		}
	}
}
