package com.mobile.shiromamismart.model;

/**
 * One user who registered with this user's referral code, as listed by MyRefferalListActivity.
 */
public class RefferModel {
    private String UserName, MobileNo, UserId;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
