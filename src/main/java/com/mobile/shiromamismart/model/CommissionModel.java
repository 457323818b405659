/*
 * Represents one amount band with its user values as eight text fields; the class only stores them
 * and performs no calculation.
 */
package com.mobile.shiromamismart.model;

public class CommissionModel {
    /**
     * Min_Amount and Max_Amount are not checked against each other, and as text they compare by
     * character: "1000".compareTo("500") is negative, so parse both as numbers before deciding
     * which band an amount falls into.
     */
    private String Min_Amount;
    private String Max_Amount;
    private String Surcharge_To_User;
    private String Commission_To_User;
    private String User_Value;
    private String Flat;
    private String Perc;
    private String IsActive;

    public String getMin_Amount() {
        return Min_Amount;
    }

    public void setMin_Amount(String min_Amount) {
        Min_Amount = min_Amount;
    }

    public String getMax_Amount() {
        return Max_Amount;
    }

    public void setMax_Amount(String max_Amount) {
        Max_Amount = max_Amount;
    }

    public String getSurcharge_To_User() {
        return Surcharge_To_User;
    }

    public void setSurcharge_To_User(String surcharge_To_User) {
        Surcharge_To_User = surcharge_To_User;
    }

    public String getCommission_To_User() {
        return Commission_To_User;
    }

    public void setCommission_To_User(String commission_To_User) {
        Commission_To_User = commission_To_User;
    }

    public String getUser_Value() {
        return User_Value;
    }

    public void setUser_Value(String user_Value) {
        User_Value = user_Value;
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

    /**
     * IsActive is text, so whether a band is in force depends on how the caller reads the string,
     * including the null case.
     */
    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }
}
