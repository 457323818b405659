/*
 * Fetches a URL with a plain HTTP GET and returns the whole response body, decoded as UTF-8, as
 * one string.
 */
package com.mobile.shiromamismart.api;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomHttpClient {

    public static String executeHttpGet(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        try {
            // getInputStream throws for HTTP error statuses, so callers get an exception rather
            // than an error page. The finally block disconnects on both paths.
            Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            StringBuilder body = new StringBuilder();
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                body.append(buffer, 0, count);
            }
            reader.close();
            return body.toString();
        } finally {
            connection.disconnect();
        }
    }
}
