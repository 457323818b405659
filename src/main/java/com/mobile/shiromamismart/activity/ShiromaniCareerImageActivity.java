/*
 * Shows the image layout under its title and puts one fixed drawable into its ImageView.
 */
package com.mobile.shiromamismart.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.mobile.shiromamismart.R;

public class ShiromaniCareerImageActivity extends PlainActivity {

	public ShiromaniCareerImageActivity() {
		super("Shiromani Career", R.layout.activity_image);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first, since it sets the layout that holds R.id.image.
		super.onCreate(savedInstanceState);
		ImageView image = findViewById(R.id.image);
		image.setImageResource(R.drawable.shiromanicareer);
	}
}
