/*
 * Declares an abstract Fragment base whose constructor and onActivityCreated only defer to
 * Fragment.
 */
package com.mobile.shiromamismart.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

	public BaseFragment() {
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
	}

}
