/*
 * Holds one transaction history record as twenty-five text fields, each reached through its own
 * getter and setter, with no logic linking one field to another. Because the class implements
 * Serializable and every field is a String, a whole record can pass through Java serialization as
 * one object.
 */
package com.mobile.shiromamismart.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it, and bytes written under the old shape then fail to read back with
 * an InvalidClassException.
 */
public class BBPS_Transaction_HistoryModel implements Serializable {
    /**
     * Every field starts as null and stays null until its setter runs; nothing here fills defaults
     * or checks values, so readers must handle null for any field that was never set.
     */
    private String ServiceName;
    private String ServiceType;
    private String MobileNo;
    private String Status;
    /**
     * Amount is kept as text, so sums or comparisons need parsing first; compared as strings, "90"
     * sorts after "500" because '9' is greater than '5'.
     */
    private String Amount;
    private String RequestDate;
    private String TransactionId;
    private String Id;
    private String ReasonNote;
    private String ReasonTitle;
    private String IsDeleted;
    private String RechargeType;
    private String ClientTxId;
    private String Source;
    private String IPAddress;
    /**
     * OpeningBal, ClosingBal, Commission and Surcharge are stored independently; the class never
     * checks that the closing figure follows from the others, so any such check belongs to the
     * caller.
     */
    private String OpeningBal;
    private String ClosingBal;
    private String Commission;
    private String Surcharge;
    private String AdminId;
    private String UserName;
    private String GateWayLogic;
    private String Circle;
    private String SmsText;
    private String RechargeDate;

    /**
     * Id's accessors come first although its field is declared later in the list; member order in
     * a Java class has no effect on behaviour.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        this.ServiceName = serviceName;
    }

    public String getServiceType() {
        return ServiceType;
    }

    public void setServiceType(String serviceType) {
        this.ServiceType = serviceType;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.MobileNo = mobileNo;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        this.Amount = amount;
    }

    public String getRequestDate() {
        return RequestDate;
    }

    public void setRequestDate(String requestDate) {
        this.RequestDate = requestDate;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        this.TransactionId = transactionId;
    }

    public String getReasonNote() {
        return ReasonNote;
    }

    public void setReasonNote(String reasonNote) {
        this.ReasonNote = reasonNote;
    }

    public String getReasonTitle() {
        return ReasonTitle;
    }

    public void setReasonTitle(String reasonTitle) {
        this.ReasonTitle = reasonTitle;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    /**
     * IsDeleted is a String rather than a boolean, so callers test its text and must treat null as
     * a separate case, since calling equals on a null field throws NullPointerException.
     */
    public void setIsDeleted(String isDeleted) {
        this.IsDeleted = isDeleted;
    }

    public String getRechargeType() {
        return RechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.RechargeType = rechargeType;
    }

    public String getClientTxId() {
        return ClientTxId;
    }

    public void setClientTxId(String clientTxId) {
        this.ClientTxId = clientTxId;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        this.Source = source;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    /**
     * The parameter shares the field's name IPAddress, so the this prefix is what makes the
     * assignment reach the field; without it the parameter would be assigned to itself and the
     * field would stay unchanged.
     */
    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    public String getOpeningBal() {
        return OpeningBal;
    }

    public void setOpeningBal(String openingBal) {
        this.OpeningBal = openingBal;
    }

    public String getClosingBal() {
        return ClosingBal;
    }

    public void setClosingBal(String closingBal) {
        this.ClosingBal = closingBal;
    }

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        this.Commission = commission;
    }

    public String getSurcharge() {
        return Surcharge;
    }

    public void setSurcharge(String surcharge) {
        this.Surcharge = surcharge;
    }

    public String getAdminId() {
        return AdminId;
    }

    public void setAdminId(String adminId) {
        this.AdminId = adminId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getGateWayLogic() {
        return GateWayLogic;
    }

    public void setGateWayLogic(String gateWayLogic) {
        this.GateWayLogic = gateWayLogic;
    }

    public String getCircle() {
        return Circle;
    }

    public void setCircle(String circle) {
        this.Circle = circle;
    }

    public String getSmsText() {
        return SmsText;
    }

    public void setSmsText(String smsText) {
        this.SmsText = smsText;
    }

    public String getRechargeDate() {
        return RechargeDate;
    }

    public void setRechargeDate(String rechargeDate) {
        this.RechargeDate = rechargeDate;
    }
}
