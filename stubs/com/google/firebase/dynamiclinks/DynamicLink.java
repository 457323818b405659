/*
 * Stand-in for Firebase Dynamic Links' DynamicLink and its Builder (firebase-dynamic-links, not
 * served): a short link is made on the device from the long link's scheme and host and a short
 * hash of the whole long link, and stands for the long link's deep link (its "link" parameter).
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLink {

    public static class Builder {
        private Uri longLink;

        Builder() {
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            String path = Integer.toString(longLink.toString().hashCode() & 0x7fffffff, 36);
            Uri shortLink = new Uri.Builder().scheme(longLink.getScheme())
                    .authority(longLink.getAuthority()).path(path).build();
            FirebaseDynamicLinks.DEEP_LINKS.put(shortLink, Uri.parse(longLink.getQueryParameter("link")));
            return Tasks.forResult(new ShortDynamicLink(shortLink,
                    shortLink.buildUpon().appendQueryParameter("d", "1").build()));
        }
    }
}
