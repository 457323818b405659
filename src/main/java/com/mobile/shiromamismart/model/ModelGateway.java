/*
 * Describes one payment option with its mode, type, address, amount and fee values as eleven text
 * fields; the class only stores and returns them.
 */
package com.mobile.shiromamismart.model;

public class ModelGateway {
    private String PaymentMode;
    private String Payment_Type;
    /**
     * Url is held as plain text; nothing checks that it parses as a URL, so callers that open it
     * must handle bad or null values.
     */
    private String Url;
    private String ValueAmount;
    private String Payment_Gateway_Id;
    /**
     * Perc, Flat, Surc and Comm are kept as separate strings and never combined here; any fee
     * worked out from them is computed by the caller after parsing.
     */
    private String Perc;
    private String Flat;
    private String Surc;
    /**
     * Upi_Id is stored as given, with no format check.
     */
    private String Upi_Id;
    private String Comm;
    private String IsActive;

    public String getUpi_Id() {
        return Upi_Id;
    }

    public void setUpi_Id(String upi_Id) {
        Upi_Id = upi_Id;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    public String getFlat() {
        return Flat;
    }

    public void setFlat(String flat) {
        Flat = flat;
    }

    public String getPerc() {
        return Perc;
    }

    public void setPerc(String perc) {
        Perc = perc;
    }

    public String getSurc() {
        return Surc;
    }

    public void setSurc(String surc) {
        Surc = surc;
    }

    public String getComm() {
        return Comm;
    }

    public void setComm(String comm) {
        Comm = comm;
    }

    public String getValueAmount() {
        return ValueAmount;
    }

    public void setValueAmount(String valueAmount) {
        ValueAmount = valueAmount;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public String getPayment_Type() {
        return Payment_Type;
    }

    public void setPayment_Type(String payment_Type) {
        Payment_Type = payment_Type;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getPayment_Gateway_Id() {
        return Payment_Gateway_Id;
    }

    public void setPayment_Gateway_Id(String payment_Gateway_Id) {
        Payment_Gateway_Id = payment_Gateway_Id;
    }
}
