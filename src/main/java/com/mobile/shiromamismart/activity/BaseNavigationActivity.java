/*
 * Base activity that swaps fragments into a container and fills the options menu from R.menu.main.
 */
package com.mobile.shiromamismart.activity;

import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mobile.shiromamismart.R;

public class BaseNavigationActivity extends AppCompatActivity {
    TextView tv_balance;

    /**
     * commitAllowingStateLoss lets the swap run even after state is saved, though such a change
     * can be lost if the activity is recreated.
     */
    public void replaceFragment(Fragment fragment, int containerId, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
