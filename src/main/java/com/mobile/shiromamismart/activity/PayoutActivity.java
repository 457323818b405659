/*
 * Lets a logged-in user send money to a bank account. onCreate reads the stored login from the
 * default shared preferences, then either fetches the bank list or shows the login dialog. Picking
 * a bank from the dropdown fills its IFSC field. Submit validates the form, fills Payout_Url's
 * placeholders and runs the GET on a background thread. Each request hands its reply to a Handler
 * built on the UI thread, which dismisses the progress dialog and updates views; the payout's
 * server Message appears in a dialog.
 */
package com.mobile.shiromamismart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.adapter.AutoCompleteProfessionalAdapter;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.model.BankModel;
import com.mobile.shiromamismart.util.Apputils;
import com.mobile.shiromamismart.util.NetworkCheck;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayoutActivity extends Activity {

	private ImageView backarrow;
	private AutoCompleteTextView edtBankName;
	private EditText edtIfsc, edtAccountName, edtAccountNo, edtAmount;
	private Spinner spinPaymentType;
	private Button btnSubmit;

	/**
	 * Rebuilt from bankList after every bank-list reply. It stays null until the first reply, but
	 * the item click listener can only fire once an adapter is set.
	 */
	private AutoCompleteProfessionalAdapter bankAdapter;
	/**
	 * Filled by the bank-list handler; the adapter reads entries from it by dropdown position.
	 */
	private ArrayList<BankModel> bankList = new ArrayList<BankModel>();

	/**
	 * Read once in onCreate from "usernamepref", "passwordpref" and "imeipref". A login made while
	 * this screen is alive is not seen until the screen is recreated.
	 */
	private String userName, pin, imeipref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payout);

		backarrow = findViewById(R.id.backarrow);
		edtBankName = findViewById(R.id.edtBankName);
		edtIfsc = findViewById(R.id.edtIfsc);
		edtAccountName = findViewById(R.id.edtAccountName);
		edtAccountNo = findViewById(R.id.edtAccountNo);
		edtAmount = findViewById(R.id.edtAmount);
		spinPaymentType = findViewById(R.id.spinPaymentType);
		btnSubmit = findViewById(R.id.btnSubmit);

		// The chosen entry's text, IMPS or NEFT, is sent as the <ptyp> value. With two fixed
		// entries, getSelectedItem always returns an item.
		spinPaymentType.setAdapter(new ArrayAdapter<String>(PayoutActivity.this, R.layout.spinner,
				new String[] { "IMPS", "NEFT" }));

		// This only warns. The code below still runs, and a failed request later shows the
		// connect-error toast.
		if (!Apputils.isNetworkAvailable(PayoutActivity.this)) {
			NetworkCheck.onCreateDialog(PayoutActivity.this);
		}

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PayoutActivity.this);
		userName = sharedPreferences.getString("usernamepref", "");
		pin = sharedPreferences.getString("passwordpref", "");
		imeipref = sharedPreferences.getString("imeipref", "");

		edtBankName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passing false keeps the new text from filtering and reopening the dropdown. The
				// IFSC is taken from the same position, so name and code always match.
				edtBankName.setText(bankAdapter.getItemNameAtPosition(position), false);
				edtIfsc.setText(bankAdapter.getIfscAtPosition(position));
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendPayout();
			}
		});

		backarrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The same login test that sendPayout repeats: name and pin must be non-empty and imeipref
		// longer than 4 characters. For example, "12345" passes and "1234" does not.
		if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4) {
			getBankList();
		} else {
			getLoginDialog();
		}
	}

	private void getBankList() {

		String requestUrl = Apputils.BankList_Url;
		// URLEncoder turns < and > into %3C and %3E and leaves no dollar sign or backslash. A
		// value therefore can neither form a placeholder for a later replaceAll nor break the
		// replacement string.
		requestUrl = requestUrl.replaceAll("<mob>", URLEncoder.encode(userName));
		requestUrl = requestUrl.replaceAll("<pass>", URLEncoder.encode(pin));
		requestUrl = requestUrl.replaceAll("<imei>", URLEncoder.encode(imeipref));
		final String bankListUrl = requestUrl;

		// Dismissed by the handler once the reply arrives, or the empty string after a failure.
		final Dialog progressDialog = Apputils.pdialog(PayoutActivity.this);

		Thread thread = new Thread() {

			@Override
			public void run() {
				Message mes = Message.obtain();
				// The handler ignores every code except 2.
				mes.what = 2;
				String result = "";
				try {
					// Any network or HTTP error leaves result as the empty string, which the
					// handler treats as a failed connection.
					result = CustomHttpClient.executeHttpGet(bankListUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Bundle b = new Bundle();
				b.putString("text", result);
				mes.setData(b);
				grpmessageHandler2.sendMessage(mes);
			}

			// This is a field of the anonymous Thread, so it is created while the Thread is
			// constructed on the UI thread. The Handler binds to that thread's looper, which is
			// why handleMessage may touch views.
			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog.dismiss();
						// Cleared first so a reply replaces the list rather than extending it. If
						// parsing fails midway, the banks read before the failure stay.
						bankList.clear();

						String result = msg.getData().getString("text").trim();
						if (result.length() > 0) {
							try {
								// Expects an array of objects with bank_name and branch_ifsc. A
								// missing key ends the loop through the catch.
								JSONArray response = new JSONArray(result);
								for (int i = 0; i < response.length(); i++) {
									JSONObject bankobj = response.getJSONObject(i);

									BankModel bankModel = new BankModel();
									bankModel.setBank_name(bankobj.getString("bank_name"));
									bankModel.setBranch_ifsc(bankobj.getString("branch_ifsc"));
									bankList.add(bankModel);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(PayoutActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
						}

						// Set even after an error, so the field then offers an empty or partial
						// list.
						bankAdapter = new AutoCompleteProfessionalAdapter(PayoutActivity.this, R.layout.row_bank, bankList);
						edtBankName.setAdapter(bankAdapter);
					}
				}
			};
		};
		thread.start();
	}

	private void sendPayout() {

		String bankName = edtBankName.getText().toString().trim();
		String ifsc = edtIfsc.getText().toString().trim();
		String accountName = edtAccountName.getText().toString().trim();
		String accountNo = edtAccountNo.getText().toString().trim();
		String amount = edtAmount.getText().toString().trim();
		String paymentType = spinPaymentType.getSelectedItem().toString();

		// Checks run in order, and the first failure shows its toast and stops. For example, bank
		// "X" with a 10-character IFSC gets "Enter Valid IFSC Code" and the account fields go
		// unchecked. Account name needs at least 3 characters, account number at least 6, and
		// amount only needs to be non-empty.
		if (bankName.length() <= 0) {
			Toast.makeText(PayoutActivity.this, "Select Bank", Toast.LENGTH_SHORT).show();
			return;
		} else if (ifsc.length() != 11) {
			Toast.makeText(PayoutActivity.this, "Enter Valid IFSC Code", Toast.LENGTH_SHORT).show();
			return;
		} else if (accountName.length() <= 2) {
			Toast.makeText(PayoutActivity.this, "Enter Valid Account Name", Toast.LENGTH_SHORT).show();
			return;
		} else if (accountNo.length() <= 5) {
			Toast.makeText(PayoutActivity.this, "Enter Valid Account Number", Toast.LENGTH_SHORT).show();
			return;
		} else if (amount.length() <= 0) {
			Toast.makeText(PayoutActivity.this, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
			return;
		}

		// Same login test as onCreate, since the form stays usable after the login dialog is
		// cancelled. Failing it opens the login dialog instead of sending.
		if (userName.length() <= 0 || pin.length() <= 0 || imeipref.length() <= 4) {
			getLoginDialog();
			return;
		}

		String requestUrl = Apputils.Payout_Url;
		// Each form value goes encoded into its own placeholder, so spaces and symbols in names or
		// amounts survive the query string.
		requestUrl = requestUrl.replaceAll("<mob>", URLEncoder.encode(userName));
		requestUrl = requestUrl.replaceAll("<pass>", URLEncoder.encode(pin));
		requestUrl = requestUrl.replaceAll("<imei>", URLEncoder.encode(imeipref));
		requestUrl = requestUrl.replaceAll("<amt>", URLEncoder.encode(amount));
		requestUrl = requestUrl.replaceAll("<acname>", URLEncoder.encode(accountName));
		requestUrl = requestUrl.replaceAll("<acno>", URLEncoder.encode(accountNo));
		requestUrl = requestUrl.replaceAll("<bank>", URLEncoder.encode(bankName));
		requestUrl = requestUrl.replaceAll("<ifsc>", URLEncoder.encode(ifsc));
		requestUrl = requestUrl.replaceAll("<ptyp>", URLEncoder.encode(paymentType));
		final String payoutUrl = requestUrl;

		final Dialog progressDialog = Apputils.pdialog(PayoutActivity.this);

		Thread thread = new Thread() {

			@Override
			public void run() {
				Message mes = Message.obtain();
				mes.what = 2;
				String result = "";
				try {
					result = CustomHttpClient.executeHttpGet(payoutUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Bundle b = new Bundle();
				b.putString("text", result);
				mes.setData(b);
				grpmessageHandler2.sendMessage(mes);
			}

			// Built during Thread construction on the UI thread, like the bank-list handler, so
			// the dialog work below runs there.
			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog.dismiss();

						String result = msg.getData().getString("text").trim();
						if (result.length() > 0) {
							String message = "";
							try {
								// The reply is wrapped in brackets so a single JSON object parses
								// as a one-element array, and the loop keeps the last object's
								// Message. Any other shape throws, and the exception text is shown
								// instead.
								JSONArray jArray = new JSONArray("[" + result + "]");
								for (int i = 0; i < jArray.length(); i++) {
									message = jArray.getJSONObject(i).getString("Message").trim();
								}
							} catch (Exception e) {
								message = e.getMessage();
							}
							// Shown for both a parsed message and a parse error.
							openResponseDialog(message);
						} else {
							Toast.makeText(PayoutActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
						}
					}
				}
			};
		};
		thread.start();

		// Runs right after the thread starts, before any reply. It clears only the amount, so bank
		// and account stay filled for another payout.
		edtAmount.setText("");
	}

	private void openResponseDialog(String message) {

		// Full width, content height and cancelable; its OK button only dismisses it.
		final Dialog updalog = new Dialog(PayoutActivity.this);
		updalog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		updalog.setContentView(R.layout.dialog_update);
		updalog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		updalog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		updalog.setCancelable(true);

		TextView title = updalog.findViewById(R.id.textViewtitle12);
		title.setText(message);

		Button BTN_OK1 = updalog.findViewById(R.id.BTN_OK1);
		BTN_OK1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updalog.dismiss();
			}
		});

		updalog.show();
	}

	private void getLoginDialog() {

		// Not cancelable, so Back does not close it; the user must press one of its two buttons.
		final Dialog dialog = new Dialog(PayoutActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView txthdr = dialog.findViewById(R.id.textViewtitle1);
		txthdr.setText("Login !!!");

		TextView text = dialog.findViewById(R.id.textViewmsg1);
		text.setText("You are not Login. To send money to bank please Login first.");
		text.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(false);

		Button btncan = dialog.findViewById(R.id.btnsmssend);
		btncan.setText("CANCEL");
		btncan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button btnok = dialog.findViewById(R.id.btnsmscancel);
		btnok.setText("LOGIN");
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Finishing before opening LoginCheckActivity removes this screen from the back
				// stack, so returning from login does not land here.
				finish();
				Intent intent = new Intent(PayoutActivity.this, LoginCheckActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		dialog.show();
	}

	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(PayoutActivity.this, HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
