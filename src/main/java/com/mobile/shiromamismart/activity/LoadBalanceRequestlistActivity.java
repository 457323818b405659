package com.mobile.shiromamismart.activity;

import android.view.View;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.model.ModelLoadRequest;
import com.mobile.shiromamismart.util.Apputils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadBalanceRequestlistActivity extends DateRangeListActivity<ModelLoadRequest> {

	public LoadBalanceRequestlistActivity() {
		super(R.string.reports_load_requests, Apputils.LoadRequest_Url);
	}

	@Override
	protected ModelLoadRequest parse(JSONObject jobj) throws JSONException {
		ModelLoadRequest mlt = new ModelLoadRequest();
		mlt.setAutoNo(jobj.getString("AutoNo"));
		mlt.setPaymentMode(jobj.getString("PaymentMode"));
		mlt.setCreditType(jobj.getString("CreditType"));
		mlt.setPaymentType(jobj.getString("PaymentType"));
		mlt.setAmount(jobj.getString("Amount"));
		mlt.setStatus(jobj.getString("Status"));
		mlt.setTransId(jobj.getString("TransId"));
		mlt.setCreatedDate(jobj.getString("CreatedDate"));
		return mlt;
	}

	@Override
	protected void bind(View row, ModelLoadRequest mlt) {
		showDate(row, mlt.getCreatedDate());
		showStatus(row, mlt.getStatus());
		showInfo(row, "<font color=#0277BD>AutoNo: </font>" + mlt.getAutoNo()
				+ "<br><font color=#0277BD>PaymentMode: </font><font color=#ffdd4b39>" + mlt.getPaymentMode() + "</font>"
				+ "<br><font color=#0277BD>CreditType: </font>" + mlt.getCreditType()
				+ "<br><font color=#0277BD>PaymentType: </font>" + mlt.getPaymentType()
				+ "<br><font color=#0277BD>Amount: </font>Rs. " + mlt.getAmount()
				+ "<br><font color=#0277BD>Transaction Id: </font>" + mlt.getTransId());
	}
}
