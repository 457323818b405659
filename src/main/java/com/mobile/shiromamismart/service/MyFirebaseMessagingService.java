package com.mobile.shiromamismart.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mobile.shiromamismart.model.FcmMessage;
import com.mobile.shiromamismart.sqlite.GcmMessageDataSource;

import java.util.Map;

/**
 * Receives the app's push messages from Firebase Cloud Messaging and keeps each one, with the time it
 * arrived, for the notifications screen.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        FcmMessage message = new FcmMessage();
        message.setTitle(data.get("title"));
        message.setMessage(data.get("message"));
        message.setSender(remoteMessage.getFrom());
        message.setIcon(data.containsKey("icon") ? data.get("icon") : "N/A");
        message.setDateTime(String.valueOf(System.currentTimeMillis()));

        GcmMessageDataSource gcmMessageDataSource = new GcmMessageDataSource(this);
        gcmMessageDataSource.open();
        gcmMessageDataSource.insert(message);
        gcmMessageDataSource.close();
    }
}
