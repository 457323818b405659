/*
 * Hosts DMRTransactionListFragment in the validate_frame container of activity_validate and adds
 * it only the first time the screen is created.
 */
package com.mobile.shiromamismart.instantpaymoneytransfer;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.mobile.shiromamismart.R;

/**
 * The Money Transfer screen: shows the money-transfer history of DMRTransactionListFragment.
 */
public class ValidateActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate);
        // After a recreation the fragment manager restores the existing fragment, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.validate_frame, new DMRTransactionListFragment()).commit();
        }
    }
}
