/*
 * Holds one operator or biller entry as strings: its display name, short code, sub type and two
 * image references.
 */
package com.mobile.shiromamismart.model;

/**
 * One operator or biller of the service list (ServiceListUrl), as the spinners show it.
 */
public class ServiceNameModel {
    /**
     * Each field is null until its setter runs, and no value is trimmed or checked.
     */
    private String Service;
    private String ShortName;
    private String SubType;
    private String Circle_Image;
    private String Sqaure_Image;

    public String getService() {
        return Service;
    }

    public void setService(String service) {
        Service = service;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public void setSubType(String subType) {
        SubType = subType;
    }

    public void setCircle_Image(String circle_Image) {
        Circle_Image = circle_Image;
    }

    public String getSqaure_Image() {
        return Sqaure_Image;
    }

    public void setSqaure_Image(String sqaure_Image) {
        Sqaure_Image = sqaure_Image;
    }
}
