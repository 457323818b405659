/*
 * Saves and reads the user's number in the app's default shared preferences, under the
 * Apputils.USER_NUMBER key.
 */
package com.mobile.shiromamismart.prefrence;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mobile.shiromamismart.util.Apputils;

public class PrefManager {
    public static SharedPreferences mPrefs;

    public static void saveUserNumber(String UserNumber, Activity activity) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putString(Apputils.USER_NUMBER, UserNumber);
        // commit writes synchronously, so a getUserNumber call made straight after sees the new
        // value.
        prefsEditor.commit();
    }

    public static String getUserNumber(Activity activity) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Returns an empty string when no number has been saved.
        String UserNumber = mPrefs.getString(Apputils.USER_NUMBER, "");
        return UserNumber;
    }
}
