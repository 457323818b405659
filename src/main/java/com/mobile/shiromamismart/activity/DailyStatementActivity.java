package com.mobile.shiromamismart.activity;

import android.view.View;
import android.widget.TextView;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.model.ModelDailyStatement;
import com.mobile.shiromamismart.util.Apputils;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyStatementActivity extends DateRangeListActivity<ModelDailyStatement> {

	public DailyStatementActivity() {
		super(R.string.reports_daily_statement, Apputils.DailyStatement_Url);
	}

	@Override
	protected ModelDailyStatement parse(JSONObject jobj) throws JSONException {
		ModelDailyStatement mlt = new ModelDailyStatement();
		mlt.setCreatedDate(jobj.getString("CreatedDate"));
		mlt.setOpening_Balance(jobj.getString("Opening_Balance"));
		mlt.setWallet(jobj.getString("Wallet"));
		mlt.setRevert(jobj.getString("Revert"));
		mlt.setRecharge(jobj.getString("Recharge"));
		mlt.setRefund(jobj.getString("Refund"));
		mlt.setWithDrawal(jobj.getString("WithDrawal"));
		mlt.setClosing_Balance(jobj.getString("Closing_Balance"));
		mlt.setSurcharge_AmountP(jobj.getString("Surcharge_AmountP"));
		mlt.setCommission_AmountP(jobj.getString("Commission_AmountP"));
		mlt.setCommission_AmountM(jobj.getString("Commission_AmountM"));
		mlt.setSurcharge_AmountM(jobj.getString("Surcharge_AmountM"));
		return mlt;
	}

	@Override
	protected void bind(View row, ModelDailyStatement mlt) {
		showDate(row, mlt.getCreatedDate());
		((TextView) row.findViewById(R.id.textinsentive)).setText("Rs. " + mlt.getClosing_Balance());
		showInfo(row, "<font color=#0277BD>Opening Balance: </font>Rs. " + mlt.getOpening_Balance()
				+ "<br><font color=#0277BD>Wallet: </font>Rs. " + mlt.getWallet()
				+ "<br><font color=#0277BD>Recharge: </font>Rs. " + mlt.getRecharge()
				+ "<br><font color=#0277BD>Revert: </font>Rs. " + mlt.getRevert()
				+ "<br><font color=#0277BD>Refund: </font>Rs. " + mlt.getRefund()
				+ "<br><font color=#0277BD>WithDrawal: </font>Rs. " + mlt.getWithDrawal()
				+ "<br><font color=#0277BD>Commission (P / M): </font>Rs. " + mlt.getCommission_AmountP() + " / " + mlt.getCommission_AmountM()
				+ "<br><font color=#0277BD>Surcharge (P / M): </font>Rs. " + mlt.getSurcharge_AmountP() + " / " + mlt.getSurcharge_AmountM()
				+ "<br><font color=#0277BD>Closing Balance: </font>Rs. " + mlt.getClosing_Balance());
	}
}
