/*
 * Holds one day's statement row, with opening and closing balances, movement totals and paired
 * commission and surcharge values, all as text. Each field is set and read on its own, and none is
 * derived from another.
 */
package com.mobile.shiromamismart.model;

public class ModelDailyStatement {
    private String CreatedDate;
    /**
     * The balances are not reconciled here; a caller that checks that the opening balance plus
     * movements equals the closing balance must parse each String to a number first and handle any
     * null field before that sum.
     */
    private String Opening_Balance;
    private String Wallet;
    private String Revert;
    private String Recharge;
    private String Refund;
    private String WithDrawal;
    private String Closing_Balance;
    /**
     * The P and M suffixes split each of Surcharge_Amount and Commission_Amount into two stored
     * values; the class keeps all four apart and never combines them.
     */
    private String Surcharge_AmountP;
    private String Commission_AmountP;
    private String Commission_AmountM;
    private String Surcharge_AmountM;

    public String getCreatedDate() {
        return CreatedDate;
    }

    /**
     * Each setter assigns without this because its lowercase parameter differs from the
     * capitalised field.
     */
    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getOpening_Balance() {
        return Opening_Balance;
    }

    public void setOpening_Balance(String opening_Balance) {
        Opening_Balance = opening_Balance;
    }

    public String getWallet() {
        return Wallet;
    }

    public void setWallet(String wallet) {
        Wallet = wallet;
    }

    public String getRevert() {
        return Revert;
    }

    public void setRevert(String revert) {
        Revert = revert;
    }

    public String getRecharge() {
        return Recharge;
    }

    public void setRecharge(String recharge) {
        Recharge = recharge;
    }

    public String getRefund() {
        return Refund;
    }

    public void setRefund(String refund) {
        Refund = refund;
    }

    public String getWithDrawal() {
        return WithDrawal;
    }

    public void setWithDrawal(String withDrawal) {
        WithDrawal = withDrawal;
    }

    public String getClosing_Balance() {
        return Closing_Balance;
    }

    public void setClosing_Balance(String closing_Balance) {
        Closing_Balance = closing_Balance;
    }

    public String getSurcharge_AmountP() {
        return Surcharge_AmountP;
    }

    public void setSurcharge_AmountP(String surcharge_AmountP) {
        Surcharge_AmountP = surcharge_AmountP;
    }

    public String getCommission_AmountP() {
        return Commission_AmountP;
    }

    public void setCommission_AmountP(String commission_AmountP) {
        Commission_AmountP = commission_AmountP;
    }

    public String getCommission_AmountM() {
        return Commission_AmountM;
    }

    public void setCommission_AmountM(String commission_AmountM) {
        Commission_AmountM = commission_AmountM;
    }

    public String getSurcharge_AmountM() {
        return Surcharge_AmountM;
    }

    public void setSurcharge_AmountM(String surcharge_AmountM) {
        Surcharge_AmountM = surcharge_AmountM;
    }
}
