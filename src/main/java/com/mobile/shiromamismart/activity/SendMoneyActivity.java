package com.mobile.shiromamismart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.shiromamismart.R;

public class SendMoneyActivity extends Activity {

	private ImageView backarrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("Send Money");

		backarrow = (ImageView) findViewById(R.id.backarrow);
		backarrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(SendMoneyActivity.this, HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
