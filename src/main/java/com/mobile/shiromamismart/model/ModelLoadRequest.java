/*
 * Holds one load request with its payment details, amount, status and date as eight text fields,
 * each behind a plain getter and setter.
 */
package com.mobile.shiromamismart.model;

public class ModelLoadRequest {
    /**
     * AutoNo and TransId are two separate identifiers; the class neither generates nor checks
     * either one.
     */
    private String AutoNo;
    private String PaymentMode;
    private String CreditType;
    private String PaymentType;
    /**
     * Amount is text and is accepted unchanged, so a value that is not a number only surfaces when
     * a caller parses it, for example when Double.parseDouble throws NumberFormatException.
     */
    private String Amount;
    private String Status;
    private String TransId;
    private String CreatedDate;

    public String getAutoNo() {
        return AutoNo;
    }

    public void setAutoNo(String autoNo) {
        AutoNo = autoNo;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public String getCreditType() {
        return CreditType;
    }

    public void setCreditType(String creditType) {
        CreditType = creditType;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTransId() {
        return TransId;
    }

    public void setTransId(String transId) {
        TransId = transId;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }
}
