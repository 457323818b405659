/*
 * Shows a two-column grid of shopping categories and a two-column grid of offer items, and lets
 * the user order an item. Both lists are fetched with the username, password and IMEI stored in
 * default shared preferences. initComponent first makes sure an IMEI is stored, then either starts
 * both fetches or shows a login prompt. Each fetch runs a blocking HTTP GET on a background Thread
 * and hands the body, as the "text" string of a message with what 2, to a Handler that parses a
 * JSON array into models and rebuilds its adapter. The inner OfferAdapter binds items, opens a
 * details dialog and then an order form, and shows the order response in an info dialog.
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
import com.mobile.shiromamismart.adapter.CategoryAdapter;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.model.CategoryModel;
import com.mobile.shiromamismart.model.OfferModel;
import com.mobile.shiromamismart.util.Apputils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfferActivity extends Activity {
	 /**
	  * Replaced by a new adapter each time the item list response arrives.
	  */
	 OfferAdapter offerAdapter;
	 private RecyclerView recyclerView, recyclerViewCategory;
	/**
	 * Filled only by the item-list handler; the adapter receives this same list object, so
	 * clearing it here also empties the adapter's data.
	 */
	private List<OfferModel> offerModelArrayList = new ArrayList<>();
	/**
	 * Filled only by the category handler and passed by reference to CategoryAdapter, the same way
	 * as the offer list.
	 */
	private List<CategoryModel> categorylist = new ArrayList<>();
	private ImageView backarrow;
	CategoryAdapter categoryAdapter;
	/**
	 * Log tag, also used by the inner adapter's order handler.
	 */
	private String TAG="OfferActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initComponent, because initComponent looks up views with
		// findViewById.
		setContentView(R.layout.activityoffer);
		initComponent();
	}

	private void initComponent()
	{
		// An empty string is the default for every key and means the value was never saved.
		SharedPreferences shpr = PreferenceManager.getDefaultSharedPreferences(OfferActivity.this);
		String username = shpr.getString("usernamepref", "");
		String password = shpr.getString("passwordpref", "");
		String imei = shpr.getString("imeipref", "");

		// An IMEI of four characters or fewer counts as missing, so the device ID is read and
		// stored; for example, a stored "1234" triggers a new read.
		if(imei.length()<=4)
		{
			try {
				// getDeviceId throws SecurityException when the phone-state permission is not
				// granted, which lands in the catch below.
				TelephonyManager mngr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE); //for device imei no
				String deviceId = mngr.getDeviceId();
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(OfferActivity.this).edit();
				editor.putString("imeipref", deviceId);
				editor.commit();
				// Re-read so the local imei matches what was just stored; it is used in the login
				// check below.
				imei = shpr.getString("imeipref", "");
			} catch (SecurityException e) {
				// An empty IMEI is stored, so the check at the end of this method fails and the
				// login dialog is shown; the read is retried on the next launch.
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(OfferActivity.this).edit();
				editor.putString("imeipref", "");
				editor.commit();
			}
		}

		backarrow=findViewById(R.id.backarrow);
		recyclerView = findViewById(R.id.recyclerView);
		recyclerViewCategory = findViewById(R.id.recyclerViewCategory);

		backarrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Finishing first removes this screen from the back stack before HomeActivity
				// starts; onBackPressed does the same.
				finish();
				Intent intent = new Intent(OfferActivity.this, HomeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		// All three values are required; a valid login with a four-character IMEI still leads to
		// the login dialog.
		if (username.length()>0 && password.length()>0 && imei.length()>4)
		{
			// The two fetches run at the same time on separate threads, and each has its own
			// progress dialog.
			getCategoryList();
			getLoadRequest();
		}
		else
		{
			getLoginDialog();
		}


	}

	private void getCategoryList()
	{
		SharedPreferences shpr = PreferenceManager.getDefaultSharedPreferences(OfferActivity.this);
		String username = shpr.getString("usernamepref", "");
		String password = shpr.getString("passwordpref", "");
		String imei = shpr.getString("imeipref", "");
		shpr.getString("usrnmpref", "");
		shpr.getString("usrtyppref", "");

		// Each value is URL-encoded before the replaceAll calls. Encoding turns '$' and '\' into
		// percent escapes, so replaceAll never treats them as group references in the replacement
		// string.
		final String categoryListUrl=Apputils.ShoppingCategory_List_Url.replaceAll("<mob>", URLEncoder.encode(username)).replaceAll("<pass>", URLEncoder.encode(password)).
				replaceAll("<imei>", URLEncoder.encode(imei));


		// A transparent, borderless, non-cancelable dialog blocks the screen until the handler
		// dismisses it.
		final Dialog progressDialog = new Dialog(OfferActivity.this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(OfferActivity.this);
		View v = inflater.inflate(R.layout.remove_border_pdialog, null,	false);
		progressDialog.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(v);
		android.view.WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();

		int height = getResources().getDisplayMetrics().heightPixels;
		// The window is offset vertically by a quarter of the screen height, for example 480 px on
		// a 1920 px tall screen.
		wmlp.y = height / 4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();

		final Thread thread = new Thread() {
			// The Handler is created in a field initializer, which runs while the Thread object is
			// built on the UI thread. Its handleMessage therefore runs on the main thread, where
			// views and the dialog may be touched.
			private Handler grpmessageHandler2 = new Handler() {

				public void handleMessage(Message msg2) {

					super.handleMessage(msg2);

					if (msg2.what == 2) {
						// The list is cleared before parsing so that repeated loads do not
						// duplicate entries.
						categorylist.clear();
						progressDialog.dismiss();
						// run always puts "text" into the bundle: the response body, or "" after
						// an exception.
						String res = (msg2.getData().getString("text")).trim();
						System.out.println("Response = "+res);

						// An empty body means the request failed; execution still reaches the
						// adapter setup below, so the grid is shown empty.
						if (res==null || res.equals("")) {
							Toast.makeText(OfferActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
						}
						else
						{
							// A malformed array or a missing key stops the loop at that element;
							// models added before the error stay in the list.
							try {
								JSONArray jarray = new JSONArray(res);
								for (int i = 0; i < jarray.length(); i++) {
									JSONObject jobject = jarray.getJSONObject(i);
									CategoryModel detailModel = new CategoryModel();
									detailModel.setShopping_category(jobject.getString("shopping_category"));
									detailModel.setShopping_desc(jobject.getString("shopping_desc"));
									detailModel.setShopping_image(jobject.getString("shopping_image"));
									detailModel.setShopping_banner_image(jobject.getString("shopping_banner_image"));
									categorylist.add(detailModel);
								}

							} catch (Exception ee) {
								Log.e(TAG, "Exception    " + ee);
							}
						}
						Log.e(TAG, "categorylist    " + categorylist.size() );
						// A new adapter and a two-column GridLayoutManager are attached on every
						// response.
						categoryAdapter = new CategoryAdapter(OfferActivity.this,categorylist);
						recyclerViewCategory.setLayoutManager(new GridLayoutManager(OfferActivity.this,2));
						recyclerViewCategory.setAdapter(categoryAdapter);
						categoryAdapter.notifyDataSetChanged();
					}

				}
			};

			public void run() {

				// Starts empty so that an exception sends "" to the handler, which then shows the
				// connection toast.
				String str_backto_server="";

				// Message.obtain takes a message from the pool; what 2 is the only code the
				// handler acts on.
				Message msg2 = Message.obtain();
				msg2.what = 2;

				try {
					// A blocking network call, which is why it runs off the UI thread.
					str_backto_server = CustomHttpClient.executeHttpGet(categoryListUrl);


					Bundle b = new Bundle();
					b.putString("text", str_backto_server);

					msg2.setData(b);

				}  catch (IOException e) {
					Bundle b = new Bundle();
					b.putString("text", str_backto_server);

					msg2.setData(b);

					e.printStackTrace();
				} catch (Exception e) {
					Bundle b = new Bundle();
					b.putString("text", str_backto_server);

					msg2.setData(b);

					e.printStackTrace();
				}
				// The message is posted to the Handler's thread, the main thread.
				grpmessageHandler2.sendMessage(msg2);
			}
		};
		thread.start();

	}
	/**
	 * Loads the offer items by the same pattern as getCategoryList, using the item-list URL and
	 * OfferModel fields.
	 */
	private void getLoadRequest()
	{
		SharedPreferences shpr = PreferenceManager.getDefaultSharedPreferences(OfferActivity.this);
		String username = shpr.getString("usernamepref", "");
		String password = shpr.getString("passwordpref", "");
		String imei = shpr.getString("imeipref", "");
		shpr.getString("usrnmpref", "");
		shpr.getString("usrtyppref", "");

		final String itemListUrl=Apputils.Shopping_Item_List_Url.replaceAll("<mob>", URLEncoder.encode(username)).replaceAll("<pass>", URLEncoder.encode(password)).
				replaceAll("<imei>", URLEncoder.encode(imei));


		final Dialog progressDialog = new Dialog(OfferActivity.this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(OfferActivity.this);
		View v = inflater.inflate(R.layout.remove_border_pdialog, null,
				false);

		progressDialog.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(v);
		android.view.WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();

		int height = getResources().getDisplayMetrics().heightPixels;
		wmlp.y = height / 4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();

		final Thread thread = new Thread() {
			private Handler grpmessageHandler2 = new Handler() {

				public void handleMessage(Message msg2) {

					super.handleMessage(msg2);

					if (msg2.what == 2) {
						// The list is cleared before parsing; the adapter shares this list, as
						// described for the field.
						offerModelArrayList.clear();
						progressDialog.dismiss();
						String res = (msg2.getData().getString("text")).trim();
						System.out.println("Response = "+res);

						if (res==null || res.equals("")) {
							Toast.makeText(OfferActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
						}
						else
						{
							// Unlike the category parser, a parse failure here is dropped without
							// logging.
							try {
								JSONArray jarray = new JSONArray(res);
								for (int i = 0; i < jarray.length(); i++) {
									JSONObject jobject = jarray.getJSONObject(i);
									OfferModel detailModel = new OfferModel();
									detailModel.setAutono(jobject.getString("autono"));
									detailModel.setItem_name(jobject.getString("item_name"));
									detailModel.setItem_description(jobject.getString("item_description"));
									detailModel.setImage_path(jobject.getString("image_path"));
									detailModel.setItem_page_url(jobject.getString("item_page_url"));
									detailModel.setPrice(jobject.getString("price"));
									detailModel.setBrand_name(jobject.getString("brand_name"));
									detailModel.setDelivering_state(jobject.getString("delivering_state"));
									detailModel.setMinimun_qty(jobject.getString("minimun_qty"));
									detailModel.setIsactive(jobject.getString("isactive"));
									detailModel.setMrp(jobject.getString("mrp"));
									offerModelArrayList.add(detailModel);
								}

							} catch (Exception ee) {
							}
						}
						// The grid shows whatever was parsed before any error, possibly nothing.
						offerAdapter = new OfferAdapter(OfferActivity.this,offerModelArrayList);
						recyclerView.setLayoutManager(new GridLayoutManager(OfferActivity.this,2));
						recyclerView.setAdapter(offerAdapter);
						offerAdapter.notifyDataSetChanged();
					}

				}
			};

			public void run() {

				String str_backto_server="";

				Message msg2 = Message.obtain();
				msg2.what = 2;

				try {
					str_backto_server = CustomHttpClient.executeHttpGet(itemListUrl);


					Bundle b = new Bundle();
					b.putString("text", str_backto_server);

					msg2.setData(b);

				}  catch (IOException e) {
					Bundle b = new Bundle();
					b.putString("text", str_backto_server);

					msg2.setData(b);

					e.printStackTrace();
				} catch (Exception e) {
					Bundle b = new Bundle();
					b.putString("text", str_backto_server);

					msg2.setData(b);

					e.printStackTrace();
				}
				grpmessageHandler2.sendMessage(msg2);
			}
		};
		thread.start();

	}

	/**
	 * A non-cancelable prompt shown when credentials or the IMEI are missing. Cancel only closes
	 * the dialog, which leaves both grids empty.
	 */
	private void getLoginDialog() {
		final Dialog dialog = new Dialog(OfferActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView tvTitle = dialog.findViewById(R.id.textViewtitle1);
		tvTitle.setText("Login !!!");
		TextView tvMsg = dialog.findViewById(R.id.textViewmsg1);
		tvMsg.setText("You are not Login. To see Statement please Login first.");
		tvMsg.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);

		// The button with id btnsmssend acts as Cancel and btnsmscancel acts as Login; the labels
		// set here replace the layout's text.
		Button btnCancel=dialog.findViewById(R.id.btnsmssend);
		btnCancel.setText("CANCEL");
		btnCancel.setOnClickListener(v -> dialog.dismiss());

		Button btnLogin = dialog.findViewById(R.id.btnsmscancel);
		btnLogin.setText("LOGIN");
		btnLogin.setOnClickListener(v -> {

			dialog.dismiss();
			// Finishes the activity held in HomeActivity's static contMain field before
			// LoginCheckActivity starts; the transition is applied through that activity.
			HomeActivity.contMain.finish();
			Intent i = new Intent(OfferActivity.this, LoginCheckActivity.class);
			startActivity(i);
			HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		});

		dialog.show();
	}

	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(OfferActivity.this,HomeActivity.class));
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	/**
	 * Binds offer items to grid cells; each cell's Details button leads through a details dialog
	 * to an order form.
	 */
	public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.MyHolder>{
	     Context mContext;
		 private List<OfferModel> plist;
		ProgressBar progressBar;
		String imgnm;
		 /**
		  * Reassigned on every bind and on every click, so it holds whichever item was touched
		  * last.
		  */
		 private OfferModel offerModel;


		public OfferAdapter(Context mContext, List<OfferModel> offerModelArrayList) {
			this.plist = offerModelArrayList;
		    this.mContext = mContext;
		}

		@Override
		public OfferAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			View view = layoutInflater.inflate(R.layout.offer_new11, null);
			return new OfferAdapter.MyHolder(view);
		}

		@Override
		public void onBindViewHolder(final OfferAdapter.MyHolder holder, final int position) {
			// Price and MRP below are shown as the raw server strings with a rupee prefix.
			offerModel = plist.get(position);
			holder.tv_name.setText(offerModel.getItem_name());
			holder.tv_description.setText(offerModel.getItem_description());
			holder.tv_price.setText("Rs. "+offerModel.getPrice());
			holder.tv_mrp.setText("MRP Rs. "+offerModel.getMrp());
			String imagePath=offerModel.getImage_path();

			// The image address is built by appending the item's image_path to a fixed base
			// address; the placeholder is shown while the image loads.
			Glide.with(mContext)
					.load("http://admin.shop.example/Admin"+imagePath)
					.placeholder(R.drawable.edtphoto)
					.into(holder.iv_offer);
			holder.btn_details.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					 // The item is re-read by position because the shared offerModel field may
					 // have been rebound to another cell since this listener was created.
					 offerModel=plist.get(position);
					final Dialog dialog = new Dialog(mContext);
					// A dimmed, full-screen dialog shows the details of the tapped item.
					dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater inflater1 = (LayoutInflater) mContext.getSystemService(	Context.LAYOUT_INFLATER_SERVICE);
					View vv = inflater1.inflate(R.layout.offer_details, null);
					dialog.setContentView(vv);
					dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					dialog.show();

					TextView txhdr = vv.findViewById(R.id.textname22);
					TextView txrow1 = vv.findViewById(R.id.textdisc22);
					TextView txrow2 = vv.findViewById(R.id.textprice22);
					Button btnbook = vv.findViewById(R.id.btnbook22);
					ImageView iv_pic = vv.findViewById(R.id.imageitem22);
					TextView txMrp = vv.findViewById(R.id.textmrp);
					Log.e("TAG","name...."+offerModel.getItem_name());
					txhdr.setText(offerModel.getItem_name());
					txrow1.setText(offerModel.getItem_description());
					txrow2.setText("Rs. "+offerModel.getPrice());
					txMrp.setText("MRP Rs. "+offerModel.getMrp());
					String imgdownloadpath=offerModel.getImage_path();
					// lastIndexOf returns -1 when there is no '/', so substring(0) keeps the whole
					// path; for "/img/a.jpg" the result is "a.jpg".
					int startIndex = imgdownloadpath.lastIndexOf("/");
					String strimgnm = imgdownloadpath.substring(startIndex + 1);
					strimgnm.trim();

					Glide.with(mContext)
							.load("http://admin.shop.example/Admin"+imgdownloadpath)
							.placeholder(R.drawable.edtphoto)
							.into(iv_pic);


					// Opens the order form for the item shown in this details dialog. The inner
					// dialog and view variables shadow the outer ones.
					btnbook.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							final Dialog dialog = new Dialog(mContext);
							dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							LayoutInflater inflater1 = (LayoutInflater) mContext.getSystemService(	Context.LAYOUT_INFLATER_SERVICE);
							View vv = inflater1.inflate(R.layout.offer_registration, null);
							dialog.setContentView(vv);
							dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							dialog.show();

							Button btnShopping = vv.findViewById(R.id.btnBookOrder);

							final TextView txprice = vv.findViewById(R.id.txtPrice);
							final TextView txqtymin = vv.findViewById(R.id.textqtymin);
							final TextView txamt = vv.findViewById(R.id.txtTotalPrice);
							final EditText edtQty = vv.findViewById(R.id.edtQty);
							final EditText edtMobile = vv.findViewById(R.id.edtMobile);
							final EditText edtRemark = vv.findViewById(R.id.edtRemark);
							final EditText edtPincode = vv.findViewById(R.id.edtPincode);
							final EditText edtAddress = vv.findViewById(R.id.edtAddress);
							final EditText edtname = vv.findViewById(R.id.edtname);

							// Price, item id and minimum quantity are captured as finals at click
							// time, so later rebinding of offerModel cannot change what gets
							// ordered.
							final String price=offerModel.getPrice();

							TextView txhdr = vv.findViewById(R.id.txtHeader);
							txhdr.setText(offerModel.getItem_name() + "");
							final String prid=offerModel.getAutono();
							final String prqt=offerModel.getMinimun_qty();
							offerModel.getItem_name();

							txqtymin.setText("Min Quantity : "+prqt);
							txprice.setText(price + "");
							// The quantity is prefilled with the minimum and the total is computed
							// once. For example, price "120.5" and quantity "2" give "Rs. 241.0".
							edtQty.setText(prqt);

							// If the quantity or the price is not numeric, the total keeps the
							// layout's text.
							try {
								int qty = Integer.parseInt(edtQty.getText().toString().trim());
								double pr = Double.parseDouble(price);
								double amt = (double) qty * pr;
								txamt.setText("Rs. " + amt);
							} catch (Exception ee) {
								ee.printStackTrace();
							}

							edtQty.addTextChangedListener(new TextWatcher() {
								@Override
								public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

								}

								@Override
								public void onTextChanged(CharSequence s, int i, int i1, int i2) {
									// The total is recomputed on every edit; an empty or
									// non-numeric field throws, and the previous total stays on
									// screen.
									try {
										int qty = Integer.parseInt(edtQty.getText().toString().trim());
										double pr = Double.parseDouble(price);
										double amt = (double) qty * pr;
										txamt.setText("Rs. " + amt);
									} catch (Exception ee) {
										ee.printStackTrace();
									}
								}

								@Override
								public void afterTextChanged(Editable s) {

								}
							});

							btnShopping.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// The "Rs." prefix is stripped so that amt holds just the
									// number, or the layout's text if no total was ever set.
									final String amt = txamt.getText().toString().replace("Rs.", "").trim();
									final String prqty=edtQty.getText().toString().trim();
									final String cusnm=edtname.getText().toString().trim();
									final String cusnmob=edtMobile.getText().toString().trim();
									final String cusadd=edtAddress.getText().toString().trim();
									final String cuspin=edtPincode.getText().toString().trim();
									// The server's minimum quantity must be a plain integer;
									// parseInt throws NumberFormatException otherwise.
									int minqty=Integer.parseInt(prqt);
									// an unparsable quantity counts as 0
									int enteredQty = 0;
									try {
										enteredQty = Integer.parseInt(prqty);
									} catch (Exception ee) {
									}
									// The checks run in order: a non-empty name, a mobile of
									// exactly 10 characters, a non-empty address, a pincode of
									// exactly 6 characters, a non-empty amount, and a quantity at
									// or above the minimum. The first failure shows a toast and
									// nothing is sent; for example, an empty quantity parses as 0
									// and fails against a minimum of 1.
									if(cusnm.length()<=0)
									{
										Toast.makeText(mContext, "Enter Valid Name.", Toast.LENGTH_LONG).show();
									}
									else if(cusnmob.length()!=10)
									{
										Toast.makeText(mContext, "Enter Valid Mobile No.", Toast.LENGTH_LONG).show();
									}
									else if(cusadd.length()<=0)
									{
										Toast.makeText(mContext, "Enter Valid Address.", Toast.LENGTH_LONG).show();
									}
									else if(cuspin.length()!=6)
									{
										Toast.makeText(mContext, "Enter Valid Pincode.", Toast.LENGTH_LONG).show();
									}
									else if(amt.length()<=0)
									{
										Toast.makeText(mContext, "Invalid Amount.", Toast.LENGTH_LONG).show();
									}
									else if(enteredQty < minqty)
									{
										Toast.makeText(mContext, "Quantity must be grater or equal Minimum Quantity.", Toast.LENGTH_LONG).show();
									}
									else
									{
										// The form closes before the request starts, and a
										// ProgressDialog covers the wait.
										dialog.dismiss();
										final ProgressDialog progressDialog = ProgressDialog.show(mContext, "Sending Request!!!","Please Wait...");
										final Thread orderThread = new Thread() {
											// Created on the UI thread during Thread construction,
											// as in the list fetches, so the result dialog is
											// shown on the main thread.
											private Handler grpmessageHandler2 = new Handler() {

												public void handleMessage(Message msg2) {
													super.handleMessage(msg2);
													if (msg2.what == 2) {
														// After an exception the text is "Error", which
														// getInfoDialog cannot parse as JSON, so the user
														// sees the connection toast instead of a dialog.
														String resp = msg2.getData().getString("text");
														resp = resp.trim();
														Log.e(TAG,"res   "+resp);
														getInfoDialog(resp);
													}
													// The progress dialog is dismissed whatever the
													// message code.
													progressDialog.dismiss();
												}
											};
											public void run() {
												Message msg = Message.obtain();
												msg.what = 2;
												try
												{
													// The credentials are read again at send time, on
													// the background thread.
													SharedPreferences shpr = PreferenceManager.getDefaultSharedPreferences(OfferActivity.this);
													String  username = shpr.getString("usernamepref", "");
													String  password = shpr.getString("passwordpref", "");
													String  imei = shpr.getString("imeipref", "");

													shpr.getString("usrnmpref", "");
													shpr.getString("usrtyppref", "");

													// Name, quantity, address and pincode are the
													// trimmed values checked above; remark and mobile
													// are read from their fields at this point without
													// trimming.
													final String orderUrl=Apputils.DoShopping_Url.replaceAll("<mob>", URLEncoder.encode(username)).replaceAll("<pass>", URLEncoder.encode(password)).
															replaceAll("<ItemId>", URLEncoder.encode(prid)).replaceAll("<Qty>", URLEncoder.encode(prqty)).replaceAll("<Address>", URLEncoder.encode(cusadd)).
															replaceAll("<Customer_Name>", URLEncoder.encode(cusnm)).replaceAll("<PinCode>", URLEncoder.encode(cuspin)).
															replaceAll("<Remark>", URLEncoder.encode(edtRemark.getText().toString())).replaceAll("<Customer_MobileNo>", URLEncoder.encode(edtMobile.getText().toString())).
															replaceAll("<imei>", URLEncoder.encode(imei));

													String str_backto_server = CustomHttpClient.executeHttpGet(orderUrl);
													System.out.println("url----" + str_backto_server);

													Bundle b = new Bundle();
													b.putString("text", str_backto_server);
													msg.setData(b);

												} catch (Exception ee) {
													Bundle b = new Bundle();
													b.putString("text", "Error");
													msg.setData(b);
													ee.printStackTrace();
												}

												grpmessageHandler2.sendMessage(msg);
											}
										};
										orderThread.start();
									}
								}
							});
						}
					});
				}
			});
		}

		@Override
		public int getItemCount() {
			// A null list counts as empty.
			return plist != null ? plist.size() : 0;
		}

		/**
		 * Caches the cell's views; the view ids do not match the fields' roles, so the field names
		 * tell what each view shows.
		 */
		public class MyHolder extends RecyclerView.ViewHolder {
			TextView tv_name,tv_description,tv_price,tv_mrp;
			Button btn_details;
			ImageView iv_offer;
			public MyHolder(View view) {
				super(view);
				tv_name = view.findViewById(R.id.tv_mobilenum);
				tv_description = view.findViewById(R.id.tv_servicename);
				tv_price = view.findViewById(R.id.tv_seemore);
				tv_mrp = view.findViewById(R.id.tv_mrp);
				btn_details=view.findViewById(R.id.btnweb);
				iv_offer=view.findViewById(R.id.productImage);

			}
		}

		/**
		 * Parses the order response as a JSON object and shows its "Message" field. If parsing
		 * fails, or the key is missing, a toast is shown instead and no dialog appears.
		 */
		private void getInfoDialog(String msg) {
			final Dialog dl = new Dialog(mContext);
			dl.getWindow();
			dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dl.setContentView(R.layout.customdialog);
			dl.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			TextView title = dl.findViewById(R.id.textViewtitle1);
			title.setText("Info");

			TextView msgs = dl.findViewById(R.id.textViewmsg1);
			String msge = "";
			try {
				JSONObject object = new JSONObject(msg);
				msge = object.getString("Message");
			} catch (Exception ee) {
				Toast.makeText(mContext, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
				return;
			}

			msgs.setText(msge);
			msgs.setMovementMethod(new ScrollingMovementMethod());
			dl.setCancelable(false);

			// The button with id btnsmssend closes this screen and returns to HomeActivity;
			// btnsmscancel only dismisses, leaving the user on the offer grid.
			Button cntn = dl.findViewById(R.id.btnsmssend);
			cntn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dl.dismiss();
					finish();
					startActivity(new Intent(OfferActivity.this,HomeActivity.class));
				}
			});

			Button okay = dl.findViewById(R.id.btnsmscancel);
			okay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dl.dismiss();
				}
			});

			dl.show();
		}
	}

}
