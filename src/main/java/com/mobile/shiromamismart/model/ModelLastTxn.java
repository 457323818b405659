/*
 * Holds a recent transaction with amounts, balances and commission or surcharge values as sixteen
 * text fields, each behind its own getter and setter.
 */
package com.mobile.shiromamismart.model;

public class ModelLastTxn {
    private String ServiceName;
    private String ServiceType;
    private String MobileNo;
    private String Status;
    private String Amount;
    private String TransactionId;
    private String Id;
    /**
     * Effective_Amount is stored, not calculated; the class never derives it from Amount,
     * Commission_Value or Surcharge_Value, so it can disagree with them if the fields are set
     * inconsistently.
     */
    private String Effective_Amount;
    /**
     * Comm_Sur_Type is a plain string beside the value fields; nothing links it to which of
     * Commission_Value or Surcharge_Value is filled.
     */
    private String Comm_Sur_Type;
    /**
     * Commission_Value and Commission are two separate fields, as are Surcharge_Value and
     * Surcharge; writing one of a pair leaves the other null.
     */
    private String Commission_Value;
    private String Surcharge_Value;

    public String getCommission_Value() {
        return Commission_Value;
    }

    public void setCommission_Value(String commission_Value) {
        Commission_Value = commission_Value;
    }

    public String getSurcharge_Value() {
        return Surcharge_Value;
    }

    public void setSurcharge_Value(String surcharge_Value) {
        Surcharge_Value = surcharge_Value;
    }

    public String getComm_Sur_Type() {
        return Comm_Sur_Type;
    }

    public void setComm_Sur_Type(String comm_Sur_Type) {
        Comm_Sur_Type = comm_Sur_Type;
    }

    public String getEffective_Amount() {
        return Effective_Amount;
    }

    public void setEffective_Amount(String effective_Amount) {
        Effective_Amount = effective_Amount;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getServiceType() {
        return ServiceType;
    }

    public void setServiceType(String serviceType) {
        ServiceType = serviceType;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    /**
     * The getter reads OpeningBal, whose declaration sits at the end of the class; Java lets a
     * method use a field declared later, so the order has no effect.
     */
    public String getOpeningBal() {
        return OpeningBal;
    }

    public void setOpeningBal(String openingBal) {
        OpeningBal = openingBal;
    }

    public String getClosingBal() {
        return ClosingBal;
    }

    public void setClosingBal(String closingBal) {
        ClosingBal = closingBal;
    }

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    public String getSurcharge() {
        return Surcharge;
    }

    public void setSurcharge(String surcharge) {
        Surcharge = surcharge;
    }

    public String getRechargeDate() {
        return RechargeDate;
    }

    public void setRechargeDate(String rechargeDate) {
        RechargeDate = rechargeDate;
    }

    /**
     * These five fields are declared after all the methods and behave the same as those at the
     * top, starting as null.
     */
    private String OpeningBal;
    private String ClosingBal;
    private String Commission;
    private String Surcharge;
    private String RechargeDate;
}
