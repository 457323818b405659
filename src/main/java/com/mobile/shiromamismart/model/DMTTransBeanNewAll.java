/*
 * Holds a money transfer record with nearly the same fields as DMTTransBean, minus MOBNUMBER,
 * account_no and sender_name and plus recipient_id_type. The two classes share no type, so values
 * must be copied field by field to move a record between them. Each accessor reads or writes only
 * its own field.
 */
package com.mobile.shiromamismart.model;

public class DMTTransBeanNewAll {
    /**
     * recipient_id_type exists only in this class, so copying from a DMTTransBean leaves it null
     * unless it is set separately.
     */
    private String recipient_id_type;
    private String recipient_name;
    private String RecipientId;
    private String MobileNo;
    private String RechargeId;
    private String TransactionId;
    private String CreatedDate;
    private String CreateByUserName;
    private String DistName;
    private String MDSName;
    private String ServiceName;
    private String Amount;
    private String bankName;
    private String ifsc;
    private String BankRefrenceNo;
    private String TransactionStatus;
    private String Id;
    private String accountno;
    private String recipient_mobile;
    /**
     * failreason is a plain text field with no tie to TransactionStatus; the class does not clear
     * it when the status changes, so an earlier reason stays until overwritten.
     */
    private String failreason;

    public String getFailreason() {
        return failreason;
    }

    public void setFailreason(String failreason) {
        this.failreason = failreason;
    }

    /**
     * The getter is declared above the field it reads; Java resolves field names across the whole
     * class, so this order has no effect. Printyesno defaults to false because it is a primitive
     * boolean.
     */
    public boolean isPrintyesno() {
        return Printyesno;
    }

    public void setPrintyesno(boolean printyesno) {
        Printyesno = printyesno;
    }

    private boolean Printyesno;


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    /**
     * MobileNo and recipient_mobile are independent; setting one leaves the other untouched.
     */
    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getRecipientId() {
        return RecipientId;
    }

    public void setRecipientId(String recipientId) {
        RecipientId = recipientId;
    }

    public String getRecipient_mobile() {
        return recipient_mobile;
    }

    public void setRecipient_mobile(String recipient_mobile) {
        this.recipient_mobile = recipient_mobile;
    }

    public String getRecipient_name() {
        return recipient_name;
    }

    public void setRecipient_name(String recipient_name) {
        this.recipient_name = recipient_name;
    }

    public String getAccountno() {
        return accountno;
    }

    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getMDSName() {
        return MDSName;
    }

    public void setMDSName(String MDSName) {
        // The parameter name matches the field MDSName, so the this prefix is what routes the
        // value to the field instead of back to the parameter.
        this.MDSName = MDSName;
    }

    public String getDistName() {
        return DistName;
    }

    public void setDistName(String distName) {
        DistName = distName;
    }

    public String getCreateByUserName() {
        return CreateByUserName;
    }

    public void setCreateByUserName(String createByUserName) {
        CreateByUserName = createByUserName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getRechargeId() {
        return RechargeId;
    }

    public void setRechargeId(String rechargeId) {
        RechargeId = rechargeId;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public String getBankRefrenceNo() {
        return BankRefrenceNo;
    }

    public void setBankRefrenceNo(String bankRefrenceNo) {
        // BankRefrenceNo is stored exactly as passed; no format or length is enforced.
        BankRefrenceNo = bankRefrenceNo;
    }

    public String getTransactionStatus() {
        return TransactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        TransactionStatus = transactionStatus;
    }

    public String getRecipient_id_type() {
        return recipient_id_type;
    }

    public void setRecipient_id_type(String recipient_id_type) {
        this.recipient_id_type = recipient_id_type;
    }
}
