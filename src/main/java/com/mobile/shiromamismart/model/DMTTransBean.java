/*
 * Holds one money transfer record: sender, recipient, bank, amount and status details as text,
 * plus one boolean flag. Every accessor touches only its own field, so related values such as the
 * several account and mobile fields are kept apart and never copied into each other.
 */
package com.mobile.shiromamismart.model;

public class DMTTransBean {
    /**
     * MOBNUMBER, MobileNo and recipient_mobile are three separate fields; setting one leaves the
     * others null, so a reader must pick the field the record was filled through.
     */
    private String MOBNUMBER;
    /**
     * account_no and accountno are distinct fields with distinct accessors; a value set through
     * setAccount_no is not returned by getAccountno, and the reverse also holds.
     */
    private String account_no;
    private String recipient_name;
    private String sender_name;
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
    private String failreason;

    public String getMOBNUMBER() {
        return MOBNUMBER;
    }

    /**
     * The parameter has the same name as the field, so the this prefix is needed for the
     * assignment to reach the field.
     */
    public void setMOBNUMBER(String MOBNUMBER) {
        this.MOBNUMBER = MOBNUMBER;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    /**
     * Printyesno is a primitive boolean, so it reads false until set and can never be null, unlike
     * the String fields; declaring it between methods has no effect on behaviour.
     */
    private boolean Printyesno;

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getFailreason() {
        return failreason;
    }

    public void setFailreason(String failreason) {
        this.failreason = failreason;
    }

    public boolean isPrintyesno() {
        return Printyesno;
    }

    public void setPrintyesno(boolean printyesno) {
        Printyesno = printyesno;
    }

    public String getBankRefrenceNo() {
        return BankRefrenceNo;
    }

    public void setBankRefrenceNo(String bankRefrenceNo) {
        BankRefrenceNo = bankRefrenceNo;
    }

    public String getTransactionStatus() {
        return TransactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        TransactionStatus = transactionStatus;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        // Setters like this one assign without this because the parameter name differs from the
        // capitalised field name; renaming the parameter to match the field would silently turn
        // the line into a self-assignment.
        Id = id;
    }

    public String getMobileNo() {
        return MobileNo;
    }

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

    /**
     * Amount is text; parse it before doing arithmetic, since "100" + "50" concatenates to "10050"
     * rather than adding.
     */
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
}
