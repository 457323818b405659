/*
 * Fills DateRangeListActivity with load request rows. Eight string fields from each JSON object go
 * into a ModelLoadRequest. Each row shows the created date, the coloured status and an HTML
 * summary.
 */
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
		// As in the other lists, a missing key throws and parsing ends at that object, keeping
		// earlier rows.
		ModelLoadRequest request = new ModelLoadRequest();
		request.setAutoNo(jobj.getString("AutoNo"));
		request.setPaymentMode(jobj.getString("PaymentMode"));
		request.setCreditType(jobj.getString("CreditType"));
		request.setPaymentType(jobj.getString("PaymentType"));
		request.setAmount(jobj.getString("Amount"));
		request.setStatus(jobj.getString("Status"));
		request.setTransId(jobj.getString("TransId"));
		request.setCreatedDate(jobj.getString("CreatedDate"));
		return request;
	}

	@Override
	protected void bind(View row, ModelLoadRequest request) {
		showDate(row, request.getCreatedDate());
		showStatus(row, request.getStatus());
		// The payment mode gets its own highlight colour; the amount gets an "Rs." prefix.
		showInfo(row, "<font color=#0277BD>AutoNo: </font>" + request.getAutoNo()
				+ "<br><font color=#0277BD>PaymentMode: </font><font color=#ffdd4b39>" + request.getPaymentMode() + "</font>"
				+ "<br><font color=#0277BD>CreditType: </font>" + request.getCreditType()
				+ "<br><font color=#0277BD>PaymentType: </font>" + request.getPaymentType()
				+ "<br><font color=#0277BD>Amount: </font>Rs. " + request.getAmount()
				+ "<br><font color=#0277BD>Transaction Id: </font>" + request.getTransId());
	}
}
