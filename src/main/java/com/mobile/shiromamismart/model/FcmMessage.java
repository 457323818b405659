package com.mobile.shiromamismart.model;

/**
 * A stored push message. DateTime holds milliseconds since the epoch as text, and Icon holds
 * "N/A" when the message has no image.
 */
public class FcmMessage {
    private String Title;
    private String Message;
    private String Sender;
    private String Icon;
    private String DateTime;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getSender() {
        return Sender;
    }

    public void setSender(String sender) {
        Sender = sender;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }
}
