/*
 * Holds four text values for one service's offer, each set and read through its own accessor, with
 * no calculation between them.
 */
package com.mobile.shiromamismart.model;

public class CommissionData {
    private String ServiceName;
    private String Offer;
    private String Flat;
    private String Percentage;

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getOffer() {
        return Offer;
    }

    public void setOffer(String offer) {
        Offer = offer;
    }

    public String getFlat() {
        return Flat;
    }

    /**
     * Flat and Percentage are stored side by side and both may be set; nothing here decides which
     * one applies.
     */
    public void setFlat(String flat) {
        Flat = flat;
    }

    public String getPercentage() {
        return Percentage;
    }

    public void setPercentage(String percentage) {
        Percentage = percentage;
    }
}
