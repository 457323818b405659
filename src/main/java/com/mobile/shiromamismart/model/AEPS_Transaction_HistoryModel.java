/*
 * Holds one AEPS transaction record as plain strings, filled through setters and read back through
 * getters with no parsing or checks.
 */
package com.mobile.shiromamismart.model;

/**
 * One AEPS transaction as the server lists it; every value is kept as the text it arrived in.
 */
public class AEPS_Transaction_HistoryModel {
    /**
     * Amount and datetime stay as server text, so sums or date ordering need a parse by the
     * reader; each field is null until its setter runs.
     */
    private String autono, username, request_id, status, amount, panno, mode, sub_type, datetime;

    public String getAutono() {
        return autono;
    }

    public void setAutono(String autono) {
        this.autono = autono;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPanno() {
        return panno;
    }

    public void setPanno(String panno) {
        this.panno = panno;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSub_type() {
        return sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
