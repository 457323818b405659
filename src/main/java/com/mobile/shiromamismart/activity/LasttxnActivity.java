/*
 * Fills DateRangeListActivity with transaction rows. parse copies sixteen string fields from each
 * JSON object into a ModelLastTxn. bind shows the recharge date, the coloured status and an HTML
 * summary of service, amounts, commission, surcharge and balances.
 */
package com.mobile.shiromamismart.activity;

import android.view.View;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.model.ModelLastTxn;
import com.mobile.shiromamismart.util.Apputils;

import org.json.JSONException;
import org.json.JSONObject;

public class LasttxnActivity extends DateRangeListActivity<ModelLastTxn> {

	public LasttxnActivity() {
		super(R.string.reports_last_transactions, Apputils.LastTxn_Url);
	}

	@Override
	protected ModelLastTxn parse(JSONObject jobj) throws JSONException {
		// Every key is required: getString throws on a missing one, and the base loop stops at
		// that object, keeping earlier rows.
		ModelLastTxn mlt = new ModelLastTxn();
		mlt.setId(jobj.getString("Id"));
		mlt.setServiceName(jobj.getString("ServiceName"));
		mlt.setServiceType(jobj.getString("ServiceType"));
		mlt.setMobileNo(jobj.getString("MobileNo"));
		mlt.setStatus(jobj.getString("Status"));
		mlt.setAmount(jobj.getString("Amount"));
		mlt.setTransactionId(jobj.getString("TransactionId"));
		mlt.setOpeningBal(jobj.getString("OpeningBal"));
		mlt.setClosingBal(jobj.getString("ClosingBal"));
		mlt.setCommission(jobj.getString("Commission"));
		mlt.setSurcharge(jobj.getString("Surcharge"));
		mlt.setRechargeDate(jobj.getString("RechargeDate"));
		mlt.setEffective_Amount(jobj.getString("Effective_Amount"));
		mlt.setComm_Sur_Type(jobj.getString("Comm_Sur_Type"));
		mlt.setCommission_Value(jobj.getString("Commission_Value"));
		mlt.setSurcharge_Value(jobj.getString("Surcharge_Value"));
		return mlt;
	}

	@Override
	protected void bind(View row, ModelLastTxn mlt) {
		// Expects RechargeDate as "/Date(millis)/"; any other text is shown as sent.
		showDate(row, mlt.getRechargeDate());
		showStatus(row, mlt.getStatus());
		// Comm_Sur_Type follows both the commission and the surcharge value; commission 2.50 with
		// value 1 and type % prints "2.50 (1 %)". The service type sits in brackets after the
		// highlighted service name.
		showInfo(row, "<font color=#0277BD>AutoNo: </font>" + mlt.getId()
				+ "<br><font color=#0277BD>ServiceName: </font><font color=#ffdd4b39>" + mlt.getServiceName() + "(" + mlt.getServiceType() + ")</font>"
				+ "<br><font color=#0277BD>Mobile Number: </font>" + mlt.getMobileNo()
				+ "<br><font color=#0277BD>Amount: </font>Rs. " + mlt.getAmount()
				+ "<br><font color=#0277BD>Effective Amount: </font>Rs. " + mlt.getEffective_Amount()
				+ "<br><font color=#0277BD>Commission: </font>" + mlt.getCommission() + " (" + mlt.getCommission_Value() + " " + mlt.getComm_Sur_Type() + ")"
				+ "<br><font color=#0277BD>Surcharge: </font>" + mlt.getSurcharge() + " (" + mlt.getSurcharge_Value() + " " + mlt.getComm_Sur_Type() + ")"
				+ "<br><font color=#0277BD>Opening / Closing: </font>Rs. " + mlt.getOpeningBal() + " / Rs. " + mlt.getClosingBal()
				+ "<br><font color=#0277BD>Transaction Id: </font>" + mlt.getTransactionId());
	}
}
