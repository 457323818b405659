/*
 * Fetches a URL's text through CustomHttpClient. On any exception it prints the error and returns
 * an empty string instead of throwing.
 */
package com.mobile.shiromamismart.service;

import com.mobile.shiromamismart.api.CustomHttpClient;

public class Download {

    public static String getText(String url) {
        try {
            return CustomHttpClient.executeHttpGet(url);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
