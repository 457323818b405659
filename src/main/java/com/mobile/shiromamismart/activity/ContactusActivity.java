package com.mobile.shiromamismart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.fragment.FriendsFragment;

public class ContactusActivity extends FragmentActivity {

	private ImageView backarrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactus);

		backarrow = (ImageView) findViewById(R.id.backarrow);
		backarrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.contactus_container, new FriendsFragment()).commit();
	}

	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(ContactusActivity.this, HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
