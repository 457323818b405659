package com.mobile.shiromamismart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.fragment.AllCommisionFragment;

/**
 * "My commission" from the drawer: shows AllCommisionFragment below the title bar.
 */
public class AllCommissionActivity extends AppCompatActivity {

	private ImageView backarrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allcommission);

		backarrow = (ImageView) findViewById(R.id.backarrow);
		backarrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, AllCommisionFragment.newInstance("0"))
					.commit();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(AllCommissionActivity.this, HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
