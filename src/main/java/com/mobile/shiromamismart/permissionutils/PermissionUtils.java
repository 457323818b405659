/*
 * Reports whether the given context currently holds a PermissionEnum permission by comparing the
 * check with PERMISSION_GRANTED.
 */
package com.mobile.shiromamismart.permissionutils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean isGranted(Context context, PermissionEnum permission) {
        return ContextCompat.checkSelfPermission(context, permission.getPermission())
                == PackageManager.PERMISSION_GRANTED;
    }
}
