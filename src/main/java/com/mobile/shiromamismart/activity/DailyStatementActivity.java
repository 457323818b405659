/*
 * Supplies the daily statement screen to DateRangeListActivity: its title and URL template, how
 * one JSON object becomes a ModelDailyStatement, and how that model fills a row. Fetching and list
 * handling stay in the base class; this class only maps fields.
 */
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
		// Each key is read with getString, so a missing key throws JSONException. In the base loop
		// that ends parsing at this object, and rows added earlier are kept.
		ModelDailyStatement statement = new ModelDailyStatement();
		statement.setCreatedDate(jobj.getString("CreatedDate"));
		statement.setOpening_Balance(jobj.getString("Opening_Balance"));
		statement.setWallet(jobj.getString("Wallet"));
		statement.setRevert(jobj.getString("Revert"));
		statement.setRecharge(jobj.getString("Recharge"));
		statement.setRefund(jobj.getString("Refund"));
		statement.setWithDrawal(jobj.getString("WithDrawal"));
		statement.setClosing_Balance(jobj.getString("Closing_Balance"));
		statement.setSurcharge_AmountP(jobj.getString("Surcharge_AmountP"));
		statement.setCommission_AmountP(jobj.getString("Commission_AmountP"));
		statement.setCommission_AmountM(jobj.getString("Commission_AmountM"));
		statement.setSurcharge_AmountM(jobj.getString("Surcharge_AmountM"));
		return statement;
	}

	@Override
	protected void bind(View row, ModelDailyStatement statement) {
		showDate(row, statement.getCreatedDate());
		((TextView) row.findViewById(R.id.textinsentive)).setText("Rs. " + statement.getClosing_Balance());
		// Html.fromHtml turns the font tags and <br> breaks into styled lines. The P and M amounts
		// share a line as "P / M".
		showInfo(row, "<font color=#0277BD>Opening Balance: </font>Rs. " + statement.getOpening_Balance()
				+ "<br><font color=#0277BD>Wallet: </font>Rs. " + statement.getWallet()
				+ "<br><font color=#0277BD>Recharge: </font>Rs. " + statement.getRecharge()
				+ "<br><font color=#0277BD>Revert: </font>Rs. " + statement.getRevert()
				+ "<br><font color=#0277BD>Refund: </font>Rs. " + statement.getRefund()
				+ "<br><font color=#0277BD>WithDrawal: </font>Rs. " + statement.getWithDrawal()
				+ "<br><font color=#0277BD>Commission (P / M): </font>Rs. " + statement.getCommission_AmountP() + " / " + statement.getCommission_AmountM()
				+ "<br><font color=#0277BD>Surcharge (P / M): </font>Rs. " + statement.getSurcharge_AmountP() + " / " + statement.getSurcharge_AmountM()
				+ "<br><font color=#0277BD>Closing Balance: </font>Rs. " + statement.getClosing_Balance());
	}
}
