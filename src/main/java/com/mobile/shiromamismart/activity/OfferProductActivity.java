/*
 * Shows a two-column grid of offer products for the category name passed in the launching intent,
 * and lets the user order one of them. On creation it reads stored credentials and a device
 * identifier from the default shared preferences, first filling in the identifier from the
 * telephony service if the stored one is four characters or fewer. If the credentials are
 * incomplete it shows a login prompt; otherwise it fetches the item list. The fetch runs an HTTP
 * GET on a worker thread and hands the body back through a Handler, which parses a JSON array into
 * OfferModel objects and binds them to OfferAdapter. The adapter's details and booking dialogs
 * lead to an order request that is sent the same way, and its JSON reply is shown in an info
 * dialog.
 */
package com.mobile.shiromamismart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.model.OfferModel;
import com.mobile.shiromamismart.util.Apputils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfferProductActivity extends Activity {
	private RecyclerView recyclerView;
	/**
	 * The fetch handler clears and refills this list, and each new OfferAdapter is given the same
	 * reference, so the grid shows whatever the last response produced.
	 */
	private List<OfferModel> offerModelArrayList;
	OfferAdapter offerAdapter;
	private String TAG = "OfferProductActivity";
	/**
	 * Category sent with the list request. If the intent has no "cname" extra this becomes null,
	 * and the TextUtils.isEmpty check in initComponent then skips the fetch.
	 */
	private String cname = "";
	private ImageView backarrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityofferproduct);
		offerModelArrayList = new ArrayList<OfferModel>();

		try {
			Intent intent = getIntent();
			cname = intent.getStringExtra("cname");
		} catch (Exception e) {

		}

		initComponent();
	}

	private void initComponent() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(OfferProductActivity.this);
		final String userName = sharedPreferences.getString("usernamepref", "");
		final String password = sharedPreferences.getString("passwordpref", "");
		String newIMEINo = sharedPreferences.getString("imeipref", "");

		// A stored identifier of zero to four characters counts as missing, so an empty preference
		// triggers a fresh lookup from the telephony service.
		if (newIMEINo.length() <= 4) {
			try {
				
				TelephonyManager telephonyManager = ((TelephonyManager) this
						.getSystemService(Context.TELEPHONY_SERVICE));
				// getDeviceId requires the phone-state permission. Without it a SecurityException
				// lands in the catch below, which stores an empty identifier, and the check
				// further down then routes the user to the login dialog.
				String imei = telephonyManager.getDeviceId();

				SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(OfferProductActivity.this).edit();
				editor.putString("imeipref", imei);
				editor.commit();
				// Re-reads the just-committed value so the local variable matches what was stored.
				newIMEINo = sharedPreferences.getString("imeipref", "");
			} catch (SecurityException e) {
				SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(OfferProductActivity.this).edit();
				editor.putString("imeipref", "");
				editor.commit();
			}
		}

		backarrow = findViewById(R.id.backarrow);
		recyclerView = findViewById(R.id.recyclerView);

		backarrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OfferProductActivity.this.finish();
			}
		});

		// Any empty credential, or an identifier of four characters or fewer, shows the login
		// prompt instead of loading. Nothing is fetched until the user logs in and returns.
		if (userName == null || password == null || newIMEINo == null
				|| userName.length() <= 0 || password.length() <= 0
				|| newIMEINo.length() <= 4) {
			getLoginDialog();
		} else {
			// With an empty or null category no request is made and the grid stays empty, with no
			// message shown.
			if (!TextUtils.isEmpty(cname)){
				getLoadRequest();
			}
		}
	}

	/**
	 * Builds the list URL by swapping placeholders for URL-encoded preference values and the
	 * category. Encoding also turns '$' and '\' into percent escapes, so the regex replacement
	 * strings used by replaceAll contain no special characters.
	 */
	private void getLoadRequest() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(OfferProductActivity.this);
		String userName = sharedPreferences.getString("usernamepref", "");
		String password = sharedPreferences.getString("passwordpref", "");
		String newIMEINo = sharedPreferences.getString("imeipref", "");
		String uName = sharedPreferences.getString("usrnmpref", "");
		String uType = sharedPreferences.getString("usrtyppref", "");

		String itemListUrl = Apputils.Shopping_Item_List_By_Category_Url
				.replaceAll("<mob>", URLEncoder.encode(userName))
				.replaceAll("<pass>", URLEncoder.encode(password))
				.replaceAll("<imei>", URLEncoder.encode(newIMEINo))
				.replaceAll("<Category>", URLEncoder.encode(cname));


		// Non-cancelable spinner shown until the worker thread's message arrives. Its window is
		// pushed down by a quarter of the screen height, so a 1920-pixel-tall display offsets it
		// by 480 pixels.
		final Dialog progressDialog = new Dialog(OfferProductActivity.this,
				R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater layoutinflater = LayoutInflater
				.from(OfferProductActivity.this);
		View dialogView = layoutinflater.inflate(
				R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(dialogView);

		WindowManager.LayoutParams lp = progressDialog.getWindow()
				.getAttributes();
		lp.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog.getWindow().setAttributes(lp);
		progressDialog.setCancelable(false);
		progressDialog.show();
		final Thread thread = new Thread() {
			// This Handler is constructed together with the Thread object on the main thread, so
			// it binds to the main looper. That is why handleMessage can touch views and dismiss
			// the dialog.
			private Handler grpmessageHandler2 = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// 2 is the only message code that run() sends.
					if (msg.what == 2) {
						// Clearing first keeps a repeated load from appending duplicates to the
						// rows already shown.
						offerModelArrayList.clear();
						progressDialog.dismiss();
						String response = msg.getData().getString("text").trim();
						System.out.println("Response = " + response);
						// A failed request delivers an empty string, which lands in the
						// connection-error toast branch.
						if (response != null && !response.equals("")) {
							// getString throws on a missing key, and the catch ends the loop.
							// Objects parsed before the bad one stay in the list: if the third
							// object lacks "mrp", the first two are still shown.
							try {
								JSONArray array = new JSONArray(response);

								for (int k = 0; k < array.length(); k++) {
									JSONObject jsonObject = array
											.getJSONObject(k);
									OfferModel offered = new OfferModel();

									offered.setAutono(jsonObject
											.getString("autono"));
									offered.setItem_name(jsonObject
											.getString("item_name"));
									offered.setItem_description(jsonObject
											.getString("item_description"));
									offered.setImage_path(jsonObject
											.getString("image_path"));
									offered.setItem_page_url(jsonObject
											.getString("item_page_url"));
									offered.setPrice(jsonObject
											.getString("price"));
									offered.setBrand_name(jsonObject
											.getString("brand_name"));
									offered.setDelivering_state(jsonObject
											.getString("delivering_state"));
									offered.setMinimun_qty(jsonObject
											.getString("minimun_qty"));
									offered.setIsactive(jsonObject
											.getString("isactive"));
									offered.setMrp(jsonObject.getString("mrp"));
									offerModelArrayList.add(offered);

								}
							} catch (Exception ex) {
							}
						} else {

							Toast.makeText(OfferProductActivity.this,
									"Sorry!! Error to connect.",
									Toast.LENGTH_SHORT).show();
						}

						// A new adapter and a two-column grid layout are installed on every
						// response.
						offerAdapter = new OfferAdapter(
								OfferProductActivity.this, offerModelArrayList);
						recyclerView.setLayoutManager(new GridLayoutManager(OfferProductActivity.this, 2));
						recyclerView.setAdapter(offerAdapter);
						offerAdapter.notifyDataSetChanged();
						// Also fires after the connection-error toast, because an empty response
						// leaves the list empty, so both messages appear.
						if (offerModelArrayList.size() <= 0) {

							Toast.makeText(OfferProductActivity.this,
									"No data available.", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			};

			@Override
			public void run() {

				Message msg = Message.obtain();
				msg.what = 2;

				// Starts as an empty string so that, when the GET throws, the bundle still carries
				// a value the handler can trim and treat as a failure.
				String response = "";
				try {

					response = CustomHttpClient
							.executeHttpGet(itemListUrl);

					Bundle b = new Bundle();
					b.putString("text", response);
					msg.setData(b);

				} catch (IOException e) {
					Bundle b = new Bundle();
					b.putString("text", response);
					msg.setData(b);
					e.printStackTrace();
				} catch (Exception e) {
					Bundle b = new Bundle();
					b.putString("text", response);
					msg.setData(b);
					e.printStackTrace();
				}

				// Reached on success and on every exception, so the spinner is always dismissed by
				// the handler.
				grpmessageHandler2.sendMessage(msg);
			}
		};
		thread.start();
	}

	/**
	 * Binds OfferModel rows to product cards. The offerModel field is shared scratch that each
	 * bind and each click overwrites, which is why the click handler fetches plist.get(position)
	 * again before filling its dialog.
	 */
	public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.MyHolder> {
		Context mContext;

		private OfferModel offerModel;
		private List<OfferModel> plist;
		ProgressBar progressBar;
		String imgnm;

		public class MyHolder extends RecyclerView.ViewHolder {
			TextView tv_name;
			TextView tv_description;
			TextView tv_price;
			TextView tv_mrp;
			Button btn_details;
			ImageView iv_offer;

			/**
			 * Looks up the card's text, button and image views once per holder, so binding only
			 * has to set their contents.
			 */
			public MyHolder(View itemView) {
				super(itemView);

				tv_name = itemView.findViewById(R.id.tv_mobilenum);
				tv_description = itemView.findViewById(R.id.tv_servicename);
				tv_price = itemView.findViewById(R.id.tv_seemore);
				tv_mrp = itemView.findViewById(R.id.tv_mrp);
				btn_details = itemView.findViewById(R.id.btnweb);
				iv_offer = itemView
						.findViewById(R.id.productImage);
			}

		}

		public OfferAdapter(Context mContext, List<OfferModel> plist) {

			this.plist = plist;
			this.mContext = mContext;

		}


		@Override
		public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated without a parent, so the card's root layout parameters from the XML are not
			// applied by this call.
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_new11, null);
			return new MyHolder(itemView);
		}

		@Override
		public void onBindViewHolder(MyHolder holder, final int position) {

				offerModel = plist.get(position);
				holder.tv_name.setText(offerModel.getItem_name());
				holder.tv_description.setText(offerModel.getItem_description());
				// Price and MRP strings from the server are shown exactly as received, prefixed
				// with "Rs. ".
				holder.tv_price.setText("Rs. " + offerModel.getPrice());
				holder.tv_mrp.setText("MRP Rs. " + offerModel.getMrp());


				String imagePath = offerModel.getImage_path();
				// The card image URL is the server's image_path appended unchanged to a fixed
				// prefix. Glide shows the placeholder drawable while it loads.
				String url ="http://admin.storefront.example/Admin"+imagePath;
				Glide.with(mContext).load(url).placeholder(R.drawable.edtphoto).into(holder.iv_offer);

				holder.btn_details.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Re-reads the row because offerModel may have been overwritten by later
						// binds before the tap.
						offerModel = plist.get(position);
						final Dialog mDialog = new Dialog(mContext);
						mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

						LayoutInflater factory = (LayoutInflater) mContext
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View mView = factory.inflate(R.layout.offer_details, null);
						mDialog.setContentView(mView);
						// The details dialog fills the whole screen and dims what is behind it.
						mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
						mDialog.show();

						TextView txtName = mView
								.findViewById(R.id.textname22);

						TextView txtDesc = mView
								.findViewById(R.id.textdisc22);

						TextView txtPrcice = mView
								.findViewById(R.id.textprice22);

						TextView txtMRP = mView
								.findViewById(R.id.textmrp);
						Button btnBook = mView.findViewById(R.id.btnbook22);
						ImageView productImage = mView.findViewById(R.id.imageitem22);

						Log.e("TAG", "name...." + offerModel.getItem_name());
						txtName.setText(offerModel.getItem_name());
						txtDesc.setText(offerModel.getItem_description());
						txtPrcice.setText("Rs. " + offerModel.getPrice());
						txtMRP.setText("MRP Rs. " + offerModel.getMrp());

						final String imgurl = offerModel.getImage_path();
						imgurl.substring(imgurl.lastIndexOf("/") + 1).trim();
						// Builds the same image URL as the grid card, so both views load one
						// address.
						String url = "http://admin.storefront.example/Admin"+imgurl;
						Glide.with(mContext).load(url).placeholder(R.drawable.edtphoto).into(productImage);

						btnBook.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The booking form opens from the details dialog and stays at full
								// width with content height.
								final Dialog pmdialog = new Dialog(mContext);
								pmdialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
								pmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

								LayoutInflater factory = (LayoutInflater) mContext
										.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								View mview = factory.inflate(
										R.layout.offer_registration, null);
								pmdialog.setContentView(mview);
								pmdialog.getWindow()
										.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
												ViewGroup.LayoutParams.WRAP_CONTENT);
								pmdialog.show();

								final Button btnSend = pmdialog.findViewById(R.id.btnBookOrder);
								final TextView txtPrice = pmdialog.findViewById(R.id.txtPrice);
								final TextView textqtymin = pmdialog.findViewById(R.id.textqtymin);
								final TextView txtTotalPrice = pmdialog.findViewById(R.id.txtTotalPrice);
								final EditText edtQty = pmdialog.findViewById(R.id.edtQty);
								final EditText edtMobile = pmdialog.findViewById(R.id.edtMobile);
								final EditText edtRemark = pmdialog.findViewById(R.id.edtRemark);
								final EditText edtPincode = pmdialog.findViewById(R.id.edtPincode);
								final EditText edtAddress = pmdialog.findViewById(R.id.edtAddress);
								final EditText edtname = pmdialog.findViewById(R.id.edtname);
								
								// Product values are copied into final locals so the watcher and
								// send listener below keep this item even if offerModel changes.
								final String price = offerModel.getPrice();

								final TextView textHeader = pmdialog
										.findViewById(R.id.txtHeader);
								textHeader.setText("" + offerModel.getItem_name());
								final String prid = offerModel.getAutono();
								final String minQty = offerModel.getMinimun_qty();
								final String proname = offerModel.getItem_name();
								textqtymin.setText("Min Quantity : "
										+ minQty);
								txtPrice.setText("" + price);
								// Prefills the minimum quantity and computes the first total. With
								// minimum "2" and price "150" the text becomes "Rs. 300.0", since
								// the double is concatenated directly.
								edtQty.setText(minQty);
								try {
									int qty = Integer.parseInt(edtQty
											.getText().toString().trim());

									double unitPrice = Double.parseDouble(price);
									double total = (double) qty * unitPrice;

									txtTotalPrice.setText("Rs. " + total);

								} catch (Exception e) {

									e.printStackTrace();
								}
								// Recalculates on every edit. An empty or non-numeric quantity
								// throws inside the try, and the total keeps its previous text.
								edtQty.addTextChangedListener(new TextWatcher() {
									public void afterTextChanged(Editable s) {
									}

									public void beforeTextChanged(CharSequence s,
																  int start, int count, int after) {
									}

									public void onTextChanged(CharSequence s, int start,
															  int before, int count) {
										try {
											int qty = Integer.parseInt(edtQty
													.getText().toString().trim());

											double unitPrice = Double.parseDouble(price);
											double total = (double) qty * unitPrice;
											txtTotalPrice
													.setText("Rs. " + total);

										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});

								btnSend.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Strips the "Rs." prefix. The result is used only for the
										// non-empty check below.
										String totalprice = txtTotalPrice
												.getText().toString()
												.replace("Rs.", "").trim();
										final String prqty = edtQty.getText()
												.toString().trim();
										final String name = edtname.getText()
												.toString().trim();
										final String phone = edtMobile.getText()
												.toString().trim();
										final String addresss = edtAddress
												.getText().toString().trim();
										final String pincode = edtPincode
												.getText().toString().trim();
										// Minimum quantity is parsed before the field checks and
										// compared with the entered count further down.
										int qtymini = Integer.parseInt(minQty);

										// Checks run in a fixed order: name non-empty, phone
										// exactly 10 characters, address non-empty, pincode
										// exactly 6 characters, amount non-empty. The first
										// failure shows a toast and returns, leaving the form
										// open.
										if (name.length() <= 0) {
											Toast.makeText(
													mContext,
													"Enter Valid Name.",
													Toast.LENGTH_LONG).show();
											return;

										} else if (phone.length() != 10) {
											Toast.makeText(
													mContext,
													"Enter Valid Mobile No.",
													Toast.LENGTH_LONG).show();
											return;

										} else if (addresss.length() <= 0) {
											Toast.makeText(
													mContext,
													"Enter Valid Address.",
													Toast.LENGTH_LONG).show();
											return;

										} else if (pincode.length() != 6) {
											Toast.makeText(
													mContext,
													"Enter Valid Pincode.",
													Toast.LENGTH_LONG).show();
											return;

										} else if (totalprice.length() <= 0) {
											Toast.makeText(
													mContext,
													"Invalid Amount.",
													Toast.LENGTH_LONG).show();
											return;

										}
										// An unparsable quantity leaves count at 0. With a minimum
										// of 5, an entry of "3" or an empty field is rejected.
										int count = 0;
										try {
											count = Integer.parseInt(prqty);

										} catch (Exception e) {

										}

										if (count < qtymini) {
											Toast.makeText(
													mContext,
													"Quantity must be grater or equal Minimum Quantity.",
													Toast.LENGTH_LONG).show();
											return;

										}

										// The form closes before the request starts. A failed
										// order therefore has to be re-entered from the details
										// dialog.
										pmdialog.dismiss();
										final ProgressDialog progressDialog = ProgressDialog
												.show(mContext,
														"Sending Request!!!",
														"Please Wait...");
										final Thread orderThread = new Thread() {
											// Created on the main thread inside the click handler,
											// so the reply is handled on the UI thread and can
											// open the info dialog.
											private Handler grpmessageHandler2 = new Handler() {
												@Override
												public void handleMessage(
														Message msg) {
													super.handleMessage(msg);
													if (msg.what == 2) {
														final String response = msg
																.getData()
																.getString(
																		"text")
																.trim();
														Log.e(TAG, "res   "
																+ response);
														getInfoDialog(response);

													}

													// Dismissed for every message, whatever its code.
													progressDialog.dismiss();
												}
											};

											@Override
											public void run() {

												Message msg = Message
														.obtain();
												msg.what = 2;

												try {
													// Credentials are read again on the worker thread so
													// the order uses the values stored at send time.
													SharedPreferences sharedPreferences = PreferenceManager
															.getDefaultSharedPreferences(OfferProductActivity.this);
													String userName = sharedPreferences
															.getString(
																	"usernamepref",
																	"");
													String password = sharedPreferences
															.getString(
																	"passwordpref",
																	"");
													String newIMEINo = sharedPreferences
															.getString(
																	"imeipref",
																	"");
													String uName = sharedPreferences
															.getString(
																	"usrnmpref",
																	"");
													String uType = sharedPreferences
															.getString(
																	"usrtyppref",
																	"");

													// Fills each placeholder with an encoded value. The
													// remark and mobile number are read straight from
													// their fields here, untrimmed, while the other
													// fields use the trimmed strings captured when Send
													// was tapped.
													String orderUrl = Apputils.DoShopping_Url
															.replaceAll(
																	"<mob>",
																	URLEncoder
																			.encode(userName))
															.replaceAll(
																	"<pass>",
																	URLEncoder
																			.encode(password))
															.replaceAll(
																	"<ItemId>",
																	URLEncoder
																			.encode(prid))
															.replaceAll(
																	"<Qty>",
																	URLEncoder
																			.encode(prqty))
															.replaceAll(
																	"<Address>",
																	URLEncoder
																			.encode(addresss))
															.replaceAll(
																	"<Customer_Name>",
																	URLEncoder
																			.encode(name))
															.replaceAll(
																	"<PinCode>",
																	URLEncoder
																			.encode(pincode))
															.replaceAll(
																	"<Remark>",
																	URLEncoder
																			.encode(edtRemark
																					.getText()
																					.toString()))
															.replaceAll(
																	"<Customer_MobileNo>",
																	URLEncoder
																			.encode(edtMobile
																					.getText()
																					.toString()))
															.replaceAll(
																	"<imei>",
																	URLEncoder
																			.encode(newIMEINo));

													String response = CustomHttpClient
															.executeHttpGet(orderUrl);

													System.out.println("url----"
															+ response);

													Bundle b = new Bundle();
													b.putString("text",
															response);
													msg.setData(b);

												} catch (Exception e) {

													// Any failure sends "Error". That is not JSON, so
													// getInfoDialog shows a connection toast instead of
													// a dialog.
													Bundle b = new Bundle();
													b.putString("text",
															"Error");
													msg.setData(b);
													e.printStackTrace();
												}

												grpmessageHandler2
														.sendMessage(msg);
											}
										};
										orderThread.start();

									}
								});

							}
						});
					}
				});

		}


		@Override
		public int getItemCount() {
			// Returns 0 when there is no list, so the grid shows nothing.
			return plist != null ? plist.size() : 0;
		}

		/**
		 * Expects a JSON object whose "Message" value becomes the dialog text. If parsing fails it
		 * toasts and returns without showing anything. The confirm button closes this screen and
		 * opens HomeActivity; the other button only closes the dialog.
		 */
		private void getInfoDialog(String response) {
			final Dialog dialog = new Dialog(mContext);
			dialog.getWindow();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.customdialog);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView tv = dialog
					.findViewById(R.id.textViewtitle1);
			tv.setText("Info");
			TextView textview = dialog
					.findViewById(R.id.textViewmsg1);

			String description = "";
			try {

				JSONObject jsonObject = new JSONObject(response);
				description = jsonObject.getString("Message");

			} catch (Exception e) {
				Toast.makeText(mContext, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
				return;
			}
			textview.setText(description);
			textview.setMovementMethod(new ScrollingMovementMethod());
			dialog.setCancelable(false);
			Button btn = dialog.findViewById(R.id.btnsmssend);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					OfferProductActivity.this.finish();
					Intent intent = new Intent(
							OfferProductActivity.this, HomeActivity.class);
					OfferProductActivity.this.startActivity(intent);

				}
			});
			Button btncancel = dialog
					.findViewById(R.id.btnsmscancel);
			btncancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			dialog.show();

		}

	}

	/**
	 * Reuses the info dialog layout with its button labels swapped. The send-id button reads
	 * CANCEL and just closes the dialog, and the cancel-id button reads LOGIN.
	 */
	private void getLoginDialog() {
		final Dialog dialog = new Dialog(OfferProductActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tv = dialog.findViewById(R.id.textViewtitle1);
		tv.setText("Login !!!");
		TextView textview = dialog.findViewById(R.id.textViewmsg1);
		textview.setText("You are not Login. To see Statement please Login first.");

		textview.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);
		Button btn = dialog.findViewById(R.id.btnsmssend);
		btn.setText("CANCEL");
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		Button btncancel = dialog.findViewById(R.id.btnsmscancel);
		btncancel.setText("LOGIN");
		btncancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Finishes the HomeActivity instance held in the static contMain field, then
				// starts the login screen, with the slide transition applied through that same
				// instance.
				HomeActivity.contMain.finish();
				Intent intent = new Intent(OfferProductActivity.this, LoginCheckActivity.class);
				OfferProductActivity.this.startActivity(intent);
				HomeActivity.contMain.overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);

			}
		});
		dialog.show();

	}

	/**
	 * Back simply finishes this screen.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

}
