/*
 * Holds one payout record as strings: the transfer's id, owner, amount and status, plus the bank
 * account it was sent to. Values are set and read one at a time with no parsing.
 */
package com.mobile.shiromamismart.model;

/**
 * One payout (wallet to bank) as the server lists it; every value is kept as the text it arrived in.
 */
public class Payout_Transaction_HistoryModel {
    /**
     * Identity and outcome of the payout. Amount and payout_status are kept exactly as sent, so
     * status comparisons depend on the server's wording and case.
     */
    private String autono, payout_id, username, mobileno, amount, payout_status;
    /**
     * Destination account and timing. created_date stays text, so ordering by date needs a parse,
     * and bank_ifsc and payment_type are stored with no format check.
     */
    private String account_name, account_no, bank_name, bank_ifsc, payment_type, created_date;

    public String getAutono() {
        return autono;
    }

    public void setAutono(String autono) {
        this.autono = autono;
    }

    public String getPayout_id() {
        return payout_id;
    }

    public void setPayout_id(String payout_id) {
        this.payout_id = payout_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayout_status() {
        return payout_status;
    }

    public void setPayout_status(String payout_status) {
        this.payout_status = payout_status;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_ifsc() {
        return bank_ifsc;
    }

    public void setBank_ifsc(String bank_ifsc) {
        this.bank_ifsc = bank_ifsc;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }
}
