/*
 * Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links, not served;
 * the service itself is shut down): a received link's deep link is the intent's data, or the deep
 * link that a short link built on this device stands for.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();
    // short link -> the deep link (the long link's "link" parameter) that it was built for
    static final Map<Uri, Uri> DEEP_LINKS = new HashMap<>();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    /** The result is null when the intent carries no data, as for an app opened without a link. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        if (intent.getData() == null) {
            return Tasks.forResult(null);
        }
        Uri deepLink = DEEP_LINKS.get(intent.getData());
        return Tasks.forResult(new PendingDynamicLinkData(deepLink != null ? deepLink : intent.getData()));
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
