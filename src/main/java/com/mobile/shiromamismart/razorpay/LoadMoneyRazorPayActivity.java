/*
 * Loads money into the user's wallet through Razorpay Checkout and reports the outcome to the
 * app's server. When the screen opens it fetches the Razorpay key id and secret. A tap on recharge
 * turns the rupee amount into paise, asks the server for an order id, and opens Checkout with that
 * order. Checkout then calls onPaymentSuccess or onPaymentError, and each sends a report URL and
 * shows the reply in a dialog that leads back to HomeActivity. Each server call runs on a
 * background thread and passes its text to a main-thread Handler. The fields key, Secret, order_id
 * and amount carry state between these steps.
 */
package com.mobile.shiromamismart.razorpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.kinda.alert.KAlertDialog;
import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.activity.HomeActivity;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.util.Apputils;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadMoneyRazorPayActivity extends AppCompatActivity implements
		View.OnClickListener, PaymentResultListener {
	Toolbar toolbar;
	String TAG = "LoadMoneyRazorPayActivity";
	/**
	 * email and mobilenumebr hold the URL-encoded form text captured on the recharge tap, later
	 * used as Checkout prefill.
	 */
	String status = "", MESSAGE = "", email = "", mobilenumebr = "";
	private EditText amnt, et_mobile, et_email;
	Button recharge;
	Dialog progressDialog;
	/**
	 * Empty until load's reply parses; generateOrderId sends key and Secret to the server, and
	 * startPayment gives key to Checkout.
	 */
	String key = "";
	/**
	 * order_id is set from the order reply and is later sent as TxId in the failure report.
	 */
	String Secret = "", order_id = "";
	private String usertype;
	String userNamepref = "";
	/**
	 * Rupees times 100, set in onClick before generateOrderId runs.
	 */
	int amountInPaise = 0;
	int attempt = 0;
	/**
	 * Receipt id sent with the order request, built from the stored user name and the current
	 * time.
	 */
	String myorderid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_loadmoneyrazorpay);
		initComponent();
		// Starts fetching the keys as soon as the screen opens, so they can arrive before the
		// first recharge tap.
		load();
	}

	private void initComponent() {
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("Load Money ");
		toolbar.setNavigationIcon(getResources().getDrawable(
				R.drawable.backarrow));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		amnt = findViewById(R.id.amnt);
		et_mobile = findViewById(R.id.et_mobile);
		et_email = findViewById(R.id.et_email);
		recharge = findViewById(R.id.recharge);
		recharge.setOnClickListener(this);
	}

	/**
	 * Finishes this screen and starts HomeActivity anew, so Back always lands on the home screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		startActivity(new Intent(LoadMoneyRazorPayActivity.this,
				HomeActivity.class));
	}

	/**
	 * Fills the <mob>, <pass> and <imei> placeholders of the key URL with the stored login values,
	 * each URL-encoded so spaces or symbols stay inside one query value.
	 */
	private void load() {
		// usermob
		SharedPreferences myPrefs = PreferenceManager
				.getDefaultSharedPreferences(LoadMoneyRazorPayActivity.this);
		userNamepref = myPrefs.getString("usernamepref", "");
		String paswordpref = myPrefs.getString("passwordpref", "");
		// IMEI
		String IMEIpref = myPrefs.getString("imeipref", "");
		String keyUrl = Apputils.RazorPayKey_Url
				.replaceAll("<mob>", URLEncoder.encode(userNamepref))
				.replaceAll("<pass>", URLEncoder.encode(paswordpref))
				.replaceAll("<imei>", URLEncoder.encode(IMEIpref));
		// This local dialog shadows the progressDialog field, and the handler below dismisses this
		// instance.
		Dialog progressDialog = new Dialog(LoadMoneyRazorPayActivity.this,
				R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater li = LayoutInflater.from(LoadMoneyRazorPayActivity.this);
		View layout = li.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		// requestWindowFeature must run before setContentView, or Android throws when the feature
		// is requested.
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(layout);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow()
				.getAttributes();
		// Moves the dialog down by a quarter of the screen height, e.g. 480 px on a display 1920
		// px tall.
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(true);
		progressDialog.show();
		// The Handler field is created while this Thread object is constructed on the main thread,
		// so it binds to the main Looper and handleMessage may touch views and dialogs.
		new Thread() {
			public void run() {
				// text stays empty when the request throws, so the handler always gets a non-null
				// string.
				String text = "";
				Message msg = Message.obtain();
				msg.what = 2;
				try {
					text = CustomHttpClient
							.executeHttpGet(keyUrl);
					Bundle b = new Bundle();
					b.putString("text", text);
					msg.setData(b);
				} catch (IOException e1) {
					Bundle b = new Bundle();
					b.putString("text", text);
					msg.setData(b);
					e1.printStackTrace();
				} catch (Exception e) {
					Bundle b = new Bundle();
					b.putString("text", text);
					msg.setData(b);
					e.printStackTrace();
				}
				grpmessageHandler2.sendMessage(msg);
			}

			private Handler grpmessageHandler2 = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog.dismiss();
						Bundle b = msg.getData();
						// Expects a JSON object with key_id and key_secret; on a parse error both
						// fields keep their earlier values, empty at first.
						String strReason = b.getString("text").trim();
						try {
							JSONObject json = new JSONObject(strReason);
							key = json.getString("key_id");
							Secret = json.getString("key_secret");

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			};
		}.start();
	}

	/**
	 * Asks the server to create an order for amountInPaise, using the key and Secret that load
	 * stored, then opens Checkout with the returned id. If load's reply has not arrived yet, empty
	 * strings go out for both.
	 */
	private void generateOrderId(final int amountInPaise) {
		try {
			SharedPreferences myPrefs = PreferenceManager
					.getDefaultSharedPreferences(LoadMoneyRazorPayActivity.this);
			// The user name followed by a yyyyMMdd_HHmmss timestamp, so two taps within the same
			// second produce the same receipt id.
			myorderid = myPrefs.getString("usernamepref", "")
					+ new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
							.format(new Date());
		} catch (Exception e1) {
		}
		// The amount is sent in paise, e.g. 25000 for 250 rupees.
		String orderIdUrl = Apputils.RazorPayKey_ORDERID_Url
				.replaceAll("<Rid>", URLEncoder.encode(myorderid))
				.replaceAll("<Amount>",
						URLEncoder.encode(String.valueOf(amountInPaise)))
				.replaceAll("<Secret>", URLEncoder.encode(Secret))
				.replaceAll("<APIKey>", URLEncoder.encode(key));
		Dialog progressDialog = new Dialog(LoadMoneyRazorPayActivity.this,
				R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater li = LayoutInflater.from(LoadMoneyRazorPayActivity.this);
		View layout = li.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(layout);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow()
				.getAttributes();
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(true);
		progressDialog.show();
		new Thread() {
			public void run() {
				String text = "";
				Message msg = Message.obtain();
				msg.what = 2;
				try {
					text = CustomHttpClient
							.executeHttpGet(orderIdUrl);
					Bundle b = new Bundle();
					b.putString("text", text);
					msg.setData(b);
				} catch (IOException e1) {
					Bundle b = new Bundle();
					b.putString("text", text);
					msg.setData(b);
					e1.printStackTrace();
				} catch (Exception e) {
					Bundle b = new Bundle();
					b.putString("text", text);
					msg.setData(b);
					e.printStackTrace();
				}
				grpmessageHandler2.sendMessage(msg);
			}

			private Handler grpmessageHandler2 = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog.dismiss();
						Bundle b = msg.getData();
						String strReason = b.getString("text").trim();
						System.out.println("Response = " + strReason);
						try {
							// An empty reply, which also covers any failed request, only shows a
							// toast.
							if (strReason.length() <= 0) {

								Toast.makeText(
										LoadMoneyRazorPayActivity.this,
										"Error in generate orderID.....",
										Toast.LENGTH_SHORT).show();

							} else {
								Log.e(TAG,
										"order_idorder_id  "
												+ order_id);
								if (strReason.length() <= 0) {
									return;
								}
								// A reply containing "error" is parsed as a JSON object and its
								// Message is toasted; if it does not parse, nothing is shown.
								if (strReason.contains("error")) {
									try {
										JSONObject json = new JSONObject(
												strReason);
										String msz = json
												.getString("Message");
										Toast.makeText(
												LoadMoneyRazorPayActivity.this,
												msz, Toast.LENGTH_SHORT)
												.show();
									} catch (Exception e) {
									}
								} else {

									// Any other reply is taken as a quoted string, and its first
									// and last characters are dropped, e.g. "order_ABC" with
									// quotes becomes order_ABC.
									order_id = strReason.substring(1,
											strReason.length() - 1);
									startPayment(amountInPaise, order_id);
									// Clearing the form is harmless to the payment, because email
									// and mobilenumebr were already copied into fields on the tap.
									et_email.setText("");
									et_mobile.setText("");
									amnt.setText("");

								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		if (v == recharge) {

			// The amount text is URL-encoded before it is checked, and the encoded string is kept
			// in the amount field for the later reports.
			amount = URLEncoder.encode(amnt.getText().toString().trim());
			email = URLEncoder.encode(et_email.getText().toString().trim());
			mobilenumebr = URLEncoder
					.encode(et_mobile.getText().toString().trim());
			// Empty input shows this toast; non-integer input such as 12.50 fails parseInt below
			// and shows the same toast.
			if (amount.length() <= 0) {
				Toast.makeText(LoadMoneyRazorPayActivity.this, "valid Number.", Toast.LENGTH_LONG).show();
			} else {
				try {
					// Whole rupees to paise, e.g. 250 gives 25000. The product is int arithmetic,
					// so it fits only for amounts up to 21474836 rupees.
					amountInPaise = Integer.parseInt(amount) * 100;
				} catch (Exception e) {
					Toast.makeText(LoadMoneyRazorPayActivity.this, "valid Number.", Toast.LENGTH_LONG).show();
					return;
				}
				generateOrderId(amountInPaise);

			}

		}
	}

	/**
	 * Opens Razorpay Checkout with the key from load and the server's order id. The amount is in
	 * paise, the smallest INR unit, and email and contact are prefilled from the form. Checkout
	 * reports back through onPaymentSuccess or onPaymentError. Any exception while building the
	 * options becomes a toast.
	 */
	public void startPayment(int amount, String order_id) {
		final Activity activity = this;
		final Checkout co = new Checkout();
		co.setKeyID(key);
		co.setImage(R.drawable.ic_launcher);
		try {
			JSONObject options = new JSONObject();
			options.put("name", "Example Pay");
			options.put("description", "Load Money Amount");
			options.put("image",
					"http://brand-assets.example/img/logo.png");
			options.put("currency", "INR");
			options.put("amount", amount);
			options.put("order_id",
					order_id);
			JSONObject preFill = new JSONObject();
			preFill.put("email", email);
			preFill.put("contact", mobilenumebr);
			options.put("prefill", preFill);
			co.open(activity, options);

		} catch (Exception e) {
			Toast.makeText(activity, "Error in payment: " + e.getMessage(),
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * URL-encoded rupee text from the last recharge tap, sent as the amount in both the success
	 * and the failure report.
	 */
	String amount;

	/**
	 * Tells the server about the completed payment, using the Razorpay payment id and the rupee
	 * amount, then shows the server's Message in a dialog. Any exception while setting this up is
	 * only logged.
	 */
	@Override
	public void onPaymentSuccess(String razorpayPaymentID) {
		try {
			Toast.makeText(this, "Payment Successful: " + razorpayPaymentID,
					Toast.LENGTH_SHORT).show();
			// Payment Status Api Calling

			SharedPreferences myPrefs = PreferenceManager
					.getDefaultSharedPreferences(LoadMoneyRazorPayActivity.this);
			String userNamepref = myPrefs.getString("usernamepref", "");
			String paswordpref = myPrefs.getString("passwordpref", "");
			// IMEI
			String IMEIpref = myPrefs.getString("imeipref", "");
			// Fixed values razorpay and Wallet fill <pmd> and <ptyp>, and <txid> carries the
			// payment id that Checkout returned.
			final String loadBalanceUrl = Apputils.LOADBALANCE_Url
					.replaceAll("<mob>", URLEncoder.encode(userNamepref))
					.replaceAll("<pass>", URLEncoder.encode(paswordpref))
					.replaceAll("<imei>", URLEncoder.encode(IMEIpref))
					.replaceAll("<pmd>", URLEncoder.encode("razorpay"))
					.replaceAll("<ptyp>", URLEncoder.encode("Wallet"))
					.replaceAll("<txid>",
							URLEncoder.encode(razorpayPaymentID))
					.replaceAll("<amt>", URLEncoder.encode(amount));
			Dialog progressDialog = new Dialog(LoadMoneyRazorPayActivity.this,
					R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater li = LayoutInflater
					.from(LoadMoneyRazorPayActivity.this);
			View layout = li.inflate(R.layout.remove_border_pdialog, null);
			progressDialog.getWindow().setBackgroundDrawableResource(
					R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(layout);
			WindowManager.LayoutParams wmlp = progressDialog.getWindow()
					.getAttributes();
			wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
			progressDialog.getWindow().setAttributes(wmlp);
			progressDialog.setCancelable(true);
			progressDialog.show();
			new Thread() {
				public void run() {
					String text = "";
					Message msg = Message.obtain();
					msg.what = 2;
					try {
						text = CustomHttpClient
								.executeHttpGet(loadBalanceUrl);
						Bundle b = new Bundle();
						b.putString("text", text);
						msg.setData(b);
					} catch (IOException e1) {
						Bundle b = new Bundle();
						b.putString("text", text);
						msg.setData(b);
						e1.printStackTrace();
					} catch (Exception e) {
						Bundle b = new Bundle();
						b.putString("text", text);
						msg.setData(b);
						e.printStackTrace();
					}
					grpmessageHandler2.sendMessage(msg);
				}

				private Handler grpmessageHandler2 = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == 2) {
							progressDialog.dismiss();
							Bundle b = msg.getData();
							String strReason = b.getString("text").trim();
							System.out.println("Response = " + strReason);
							// An empty reply, for example after a failed request, shows a
							// connection toast instead of the result dialog.
							if (strReason == null || strReason.equals("")) {
								Toast.makeText(
										LoadMoneyRazorPayActivity.this,
										"Sorry!! Error to connect.",
										Toast.LENGTH_SHORT).show();

							} else {
								JSONArray jsonArray = null;
								JSONObject json;
								String Status = "", Message = "";
								try {
									// Wrapping the reply in brackets lets a single JSON object
									// parse as a one-element array; with several objects, the last
									// one's Status and Message are kept.
									strReason = "[" + strReason + "]";
									jsonArray = new JSONArray(strReason);
									for (int i = 0; i < jsonArray.length(); i++) {
										json = jsonArray.getJSONObject(i);
										Status = json.getString("Status")
												.trim();
										Message = json.getString("Message")
												.trim();

									}
								} catch (Exception e) {
									// When parsing fails, the exception text becomes the dialog
									// message and Status stays empty.
									Message = e.getMessage();
								}
								// Status does not change what is shown: either way the server's
								// Message goes to the info dialog.
								if (Status.equalsIgnoreCase("True")) {
									getInfoDialog(Message);

								} else {
									getInfoDialog(Message);

								}

							}
						}
					}
				};
			}.start();

		} catch (Exception e) {
			Log.e(TAG, "Exception in onPaymentSuccess", e);
		}
	}

	/**
	 * Shows a result dialog; confirming it closes this screen and starts HomeActivity, so each
	 * reported outcome ends on the home screen.
	 */
	private void getInfoDialog(String responseText) {
		new KAlertDialog(LoadMoneyRazorPayActivity.this)
				.setTitleText("Load Money Status")
				.setContentText(responseText.toString())
				.setConfirmClickListener(
						new KAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(KAlertDialog dialog) {
								dialog.dismissWithAnimation();
								dialog.dismiss();
								finish();
								startActivity(new Intent(
										LoadMoneyRazorPayActivity.this,
										HomeActivity.class));
							}
						}).show();
	}

	/**
	 * Reports the failure to the server: order_id goes in as TxId, Checkout's code and reason form
	 * the remark, and the rupee amount is included. The dialog then shows Checkout's own response
	 * text. Any exception while setting this up is only logged.
	 */
	@Override
	public void onPaymentError(int code, String response) {
		Log.e(TAG, "onPaymentError response   " + response);
		Log.e(TAG, "onPaymentError code   " + code);

		try {
			Toast.makeText(this, "Payment failed: " + code + " " + response,
					Toast.LENGTH_SHORT).show();
			SharedPreferences myPrefs = PreferenceManager
					.getDefaultSharedPreferences(LoadMoneyRazorPayActivity.this);
			String userNamepref = myPrefs.getString("usernamepref", "");
			String paswordpref = myPrefs.getString("passwordpref", "");
			// IMEI
			String IMEIpref = myPrefs.getString("imeipref", "");
			// The Remark reads like "Response code 2 Reason : ..." before URL-encoding, so the
			// whole sentence travels as one query value.
			final String failResponseUrl = Apputils.RazorPay_Fail_Response_Url
					.replaceAll("<mob>", URLEncoder.encode(userNamepref))
					.replaceAll("<pass>", URLEncoder.encode(paswordpref))
					.replaceAll("<imei>", URLEncoder.encode(IMEIpref))
					.replaceAll("<Status>", URLEncoder.encode("failed"))
					.replaceAll("<TxId>", URLEncoder.encode(order_id))
					.replaceAll("<Remark>",
							URLEncoder.encode("Response code "+code+" Reason : "+response))
					.replaceAll("<Amount>", URLEncoder.encode(amount));

			Dialog progressDialog = new Dialog(LoadMoneyRazorPayActivity.this,
					R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater li = LayoutInflater
					.from(LoadMoneyRazorPayActivity.this);
			View layout = li.inflate(R.layout.remove_border_pdialog, null);
			progressDialog.getWindow().setBackgroundDrawableResource(
					R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(layout);
			WindowManager.LayoutParams wmlp = progressDialog.getWindow()
					.getAttributes();
			wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
			progressDialog.getWindow().setAttributes(wmlp);
			progressDialog.setCancelable(true);
			progressDialog.show();
			new Thread() {
				public void run() {
					String text = "";
					Message msg = Message.obtain();
					msg.what = 2;
					try {
						text = CustomHttpClient
								.executeHttpGet(failResponseUrl);
						Bundle b = new Bundle();
						b.putString("text", text);
						msg.setData(b);
					} catch (IOException e1) {
						Bundle b = new Bundle();
						b.putString("text", text);
						msg.setData(b);
						e1.printStackTrace();
					} catch (Exception e) {
						Bundle b = new Bundle();
						b.putString("text", text);
						msg.setData(b);
						e.printStackTrace();
					}
					grpmessageHandler2.sendMessage(msg);
				}

				private Handler grpmessageHandler2 = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == 2) {
							progressDialog.dismiss();
							Bundle b = msg.getData();
							String strReason = b.getString("text").trim();
							System.out.println("Response = " + strReason);
							// An empty reply, for example after a failed request, shows the
							// connection toast and no dialog.
							if (strReason == null || strReason.equals("")) {
								Toast.makeText(
										LoadMoneyRazorPayActivity.this,
										"Sorry!! Error to connect.",
										Toast.LENGTH_SHORT).show();

							} else {
								JSONArray jsonArray = null;
								JSONObject json;
								String Status = "", Message = "";
								try {
									// Same bracket wrapping as in onPaymentSuccess, so a single
									// reply object parses as a one-element array.
									strReason = "[" + strReason + "]";
									jsonArray = new JSONArray(strReason);
									for (int i = 0; i < jsonArray.length(); i++) {
										json = jsonArray.getJSONObject(i);
										Status = json.getString("Status")
												.trim();
										Message = json.getString("Message")
												.trim();

									}
								} catch (Exception e) {
									Message = e.getMessage();
								}
								// Whatever the server answers, the dialog shows Checkout's
								// response text, not the server's Message.
								if (Status.equalsIgnoreCase("True")) {
									getInfoDialog(response);

								} else {
									getInfoDialog(response);

								}

							}
						}
					}
				};
			}.start();

		} catch (Exception e) {
			Log.e(TAG, "Exception in onPaymentError", e);
		}
	}
}
