/*
 * Shows an alert telling the user there is no internet connection.
 */
package com.mobile.shiromamismart.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class NetworkCheck {

    /**
     * Settings opens the system wireless settings screen and Cancel only closes the dialog. The
     * context must be one that can show a dialog, such as an Activity.
     */
    public static void onCreateDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
