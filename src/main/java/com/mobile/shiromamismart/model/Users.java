package com.mobile.shiromamismart.model;

/**
 * A user of the chat database's "users" node, filled from the keys name, status, thumb_image and
 * usertype.
 */
public class Users {
    private String name;
    private String status;
    private String thumb_image;
    private String usertype;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public void setThumb_image(String thumb_image) {
        this.thumb_image = thumb_image;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }
}
