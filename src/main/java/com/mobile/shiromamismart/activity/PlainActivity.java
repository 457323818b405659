package com.mobile.shiromamismart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mobile.shiromamismart.R;

/**
 * A screen with its siblings' title bar: the back arrow and Back return to HomeActivity. The plain,
 * WebView and Image screens that the app opens by name, and the screens that show one fragment, are
 * this screen with their own title.
 */
public class PlainActivity extends FragmentActivity {

	private final String title;
	private final int layout;
	private ImageView backarrow;

	protected PlainActivity(String title, int layout) {
		this.title = title;
		this.layout = layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);

		TextView tv_title = findViewById(R.id.tv_title);
		tv_title.setText(title);

		backarrow = findViewById(R.id.backarrow);
		backarrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/** Shows the fragment below the title bar (activity_plain's container). */
	protected void showFragment(Bundle savedInstanceState, Fragment fragment) {
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		}
	}

	/** Shows a page of the business's web server in the layout's WebView. */
	protected void loadPage(String url) {
		WebView webview = findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
