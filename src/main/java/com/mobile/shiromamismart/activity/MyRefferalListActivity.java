/*
 * Shows the users referred by the signed-in account. onCreate warns when no network is active,
 * then reads the saved user name, password and device id from default preferences and looks up a
 * device id when the stored one is too short. With all three present it calls getReferralList;
 * otherwise getLoginDialog offers to move to LoginCheckActivity. getReferralList shows a blocking
 * progress dialog and fetches on a worker thread. The worker posts the body to a main-thread
 * Handler, which parses a JSON array into referrallist and binds it to a TansAdapter.
 */
package com.mobile.shiromamismart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.model.RefferModel;
import com.mobile.shiromamismart.util.Apputils;
import com.mobile.shiromamismart.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRefferalListActivity extends Activity {

	private ImageView backarrow;

	/**
	 * Paired by index with allProviderArrayImages; both hold 19 entries, and "All" is paired with
	 * the same drawable as "Vodafone".
	 */
	private final String allProviderArray[] = { "Vodafone", "Idea", "Airtel", "Reliance", "Aircel", "Docomo", "BSNL", "MTS", "Telenor", "TataIndicom", "RelianceJio", "MTNL", "AirtelDTH", "DishTV", "RelianceBigTv", "SunTV",
			"TataSky", "VideoconD2H", "All" };

	private final Integer allProviderArrayImages[] = { R.drawable.vodafon_rgh, R.drawable.idea_logo, R.drawable.airtel_rgh, R.drawable.reliancegsm_rgh, R.drawable.aircel_rgh, R.drawable.tatadocomo_rgh, R.drawable.bsnl_rgh,
			R.drawable.mts_india, R.drawable.telenor, R.drawable.tataindicom_logo, R.drawable.rel_jio, R.drawable.mtnl_logo, R.drawable.airtel_dth, R.drawable.dishtv_dth, R.drawable.bigtv_dth, R.drawable.sun_dth,
			R.drawable.tatasky_dth, R.drawable.videocon_dth, R.drawable.vodafon_rgh };

	private ListView ListViewlast;
	/**
	 * Cleared and refilled by the handler on each response and handed to the adapter by reference,
	 * so both see the same rows.
	 */
	private List<RefferModel> referrallist = new ArrayList<RefferModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_referallist);
		backarrow = findViewById(R.id.backarrow);
		ListViewlast = findViewById(R.id.ListViewlast);

		if (android.os.Build.VERSION.SDK_INT > 9) {
			// permitAll lifts StrictMode's disk and network checks for the main thread.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		/** *************************** Start Network check **************************************** */
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		// The dialog is only shown; onCreate does not return here, so the steps below run with or
		// without a network.
		if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
			NetworkCheck.onCreateDialog(MyRefferalListActivity.this);
		}
		/** *************************** End Network check **************************************** */

		SharedPreferences protectedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String usrname = protectedPrefs.getString("usernamepref", "");
		String passwd = protectedPrefs.getString("passwordpref", "");
		String imei = protectedPrefs.getString("imeipref", "");

		// A stored id of four characters or fewer counts as missing. Above Android P the secure
		// ANDROID_ID is used; otherwise the telephony device id is read, which can throw
		// SecurityException. In that case an empty id is saved, imei keeps its short value, and
		// the login dialog follows.
		if (imei.length() <= 4) {
			TelephonyManager mTelephonyMgr;
			try {
				String deviceId= "";
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
					 deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				}else{
					mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					 deviceId = mTelephonyMgr.getDeviceId();
				}

				SharedPreferences protectedPrefs1 = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = protectedPrefs1.edit();
				editor.putString("imeipref", deviceId);
				editor.commit();
				// Re-read so the check at the end of onCreate sees the newly saved id.
				imei = protectedPrefs1.getString("imeipref", "");
			} catch (SecurityException e) {
				SharedPreferences protectedPrefs1 = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = protectedPrefs1.edit();
				editor.putString("imeipref", "");
				editor.commit();
			}

		}

		backarrow.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				MyRefferalListActivity.this.finish();
				Intent in = new Intent(MyRefferalListActivity.this, HomeActivity.class);
				startActivity(in);
				MyRefferalListActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});


		// All three values are required; an id still four characters or shorter after the lookup
		// leads to the login dialog even with a saved name and password.
		if (usrname.length() > 0 && passwd.length() > 0 && imei.length() > 4) {
			getReferralList();
		} else {
			getLoginDialog();
		}

	}

	/**
	 * Takes no arguments and re-reads credentials from preferences, so it depends on onCreate
	 * having committed the device id first.
	 */
	private void getReferralList() {
		SharedPreferences protectedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String usrname = protectedPrefs.getString("usernamepref", "");
		String passwd = protectedPrefs.getString("passwordpref", "");
		String imei = protectedPrefs.getString("imeipref", "");

		// Each value is URL-encoded before being substituted for the <mob>, <pass> and <imei>
		// placeholders in RefferalTrans_Url.
		String enteredMobile = URLEncoder.encode(usrname);
		String enteredPassword = URLEncoder.encode(passwd);
		String imeino = URLEncoder.encode(imei);

		String referralurl = Apputils.RefferalTrans_Url.replaceAll("<mob>", enteredMobile).replaceAll("<pass>", enteredPassword).replaceAll("<imei>", imeino);

		final Dialog dialog1 = new Dialog(MyRefferalListActivity.this, R.style.TransparentProgressDialogWithPngImage);
		View v = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
		dialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(v);

		WindowManager.LayoutParams wmlp = dialog1.getWindow().getAttributes();

		// Moves the dialog down by a quarter of the display height from its gravity position, for
		// example 480 px on a 1920 px tall screen.
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
		dialog1.getWindow().setAttributes(wmlp);

		// Not cancelable, so only the handler's dismiss closes it; that is why the worker sends a
		// message on every path.
		dialog1.setCancelable(false);
		dialog1.show();

		Thread thread2 = new Thread() {

			@Override
			public void run() {
				String response = "";
				// Every branch, success or exception, attaches a "text" string and sends what = 2;
				// on failure the text is the empty string it started with.
				Message msg = Message.obtain();
				msg.what = 2;
				try {
					response = CustomHttpClient.executeHttpGet(referralurl);
					Bundle bundle = new Bundle();
					bundle.putString("text", response);
					msg.setData(bundle);
				} catch (IOException e1) {
					Bundle bundle = new Bundle();
					bundle.putString("text", response);
					msg.setData(bundle);
					e1.printStackTrace();
				} catch (Exception e) {
					Bundle bundle = new Bundle();
					bundle.putString("text", response);
					msg.setData(bundle);
					e.printStackTrace();
				}
				grpmessageHandler2.sendMessage(msg);
			}

			// Field initializers run when the thread object is built in getReferralList on the
			// main thread, so this Handler binds to the main looper and handleMessage may touch
			// views.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						referrallist.clear();
						dialog1.dismiss();
						String response = msg.getData().getString("text");
						response = response.trim();
						System.out.println("Response = " + response);
						// An empty body, including the empty text sent after any exception, shows
						// the connection-error toast instead of parsing.
						if (response != null && !response.equals("")) {

							try {
								// Expects a JSON array of objects, each with UserName, MobileNo
								// and UserId strings; a malformed element ends parsing, but rows
								// added before it stay in the list.
								JSONArray rootarray = new JSONArray(response.trim());
								for (int i = 0; i < rootarray.length(); i++) {
									JSONObject jsnobject = rootarray.getJSONObject(i);

									RefferModel referral = new RefferModel();
									referral.setUserName(jsnobject.getString("UserName"));
									referral.setMobileNo(jsnobject.getString("MobileNo"));
									referral.setUserId(jsnobject.getString("UserId"));

									referrallist.add(referral);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							Toast.makeText(MyRefferalListActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
						}

						// List Adapter
						MyRefferalListActivity.TansAdapter adapter = new TansAdapter(MyRefferalListActivity.this, referrallist);
						// The adapter is rebuilt on every response, failures included, so an error
						// leaves an empty list on screen.
						ListViewlast.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}
			};
		};
		thread2.start();
	}

	private void getLoginDialog() {
		// Reuses the shared customdialog layout with swapped labels: btnsmssend is shown as CANCEL
		// and only dismisses, while btnsmscancel is shown as LOGIN and navigates.
		final Dialog dialog = new Dialog(MyRefferalListActivity.this);
		Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		final TextView textViewtitle1 = dialog.findViewById(R.id.textViewtitle1);
		textViewtitle1.setText("Login !!!");

		final TextView textViewmsg1 = dialog.findViewById(R.id.textViewmsg1);
		textViewmsg1.setText("You are not Login. To see Transaction List please Login first.");
		textViewmsg1.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(false);

		Button btnsmssend = dialog.findViewById(R.id.btnsmssend);
		btnsmssend.setText("CANCEL");
		btnsmssend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button btnsmscancel = dialog.findViewById(R.id.btnsmscancel);
		btnsmscancel.setText("LOGIN");
		btnsmscancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Finishes the home screen through its static contMain reference before opening
				// LoginCheckActivity; this activity is not finished here.
				HomeActivity.contMain.finish();
				Intent i = new Intent(MyRefferalListActivity.this, LoginCheckActivity.class);
				startActivity(i);
				HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		dialog.show();

	}

	@Override
	public void onBackPressed() {
		MyRefferalListActivity.this.finish();
		Intent in = new Intent(MyRefferalListActivity.this, HomeActivity.class);
		startActivity(in);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/** ListView Adapter Page */
	public class TansAdapter extends BaseAdapter {
		/**
		 * Adapter state: it binds each RefferModel to a referal_item row showing user name and
		 * mobile number; the parsed UserId is kept in the model but not displayed.
		 */
		private Context context;
		private List<RefferModel> referrals;
		private LayoutInflater inflater;

		public TansAdapter(Context context, List<RefferModel> referrals) {
			super();
			this.context = context;
			this.referrals = referrals;
			inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return referrals.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself rather than the RefferModel at that position.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public class ViewHolder {
			public TextView username;
			public TextView mobileno;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row carries its ViewHolder in the tag, so findViewById runs only when a
			// new row is inflated.
			ViewHolder viewholder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.referal_item, parent, false);
				viewholder = new ViewHolder();

				viewholder.username = convertView.findViewById(R.id.text1);
				viewholder.mobileno = convertView.findViewById(R.id.text111);

				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			RefferModel referral = referrals.get(position);

			viewholder.username.setText(referral.getUserName());
			viewholder.mobileno.setText(referral.getMobileNo());

			return convertView;
		}
	}

}
