/*
 * Runs one runtime permission request set up through chained setters. with() starts a new shared
 * instance. ask() keeps the permissions that are already granted and asks the system for the rest
 * with request code 100. The answer comes back through the static handleResult, which sorts each
 * permission into granted, denied or denied forever. When some are only denied and ask-again is
 * on, AskagainCallback decides whether to ask again; otherwise FullCallback gets the lists.
 */
package com.mobile.shiromamismart.permissionutils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

public class PermissionManager {

    private static final int REQUEST_CODE = 100;
    /**
     * Only the manager from the latest with() call receives results; a second with() made before
     * the answer arrives replaces the first.
     */
    private static PermissionManager instance;

    private Activity activity;
    private ArrayList<PermissionEnum> permissions = new ArrayList<>();
    private boolean askagain;
    private AskagainCallback askagainCallback;
    private FullCallback fullCallback;

    private final ArrayList<PermissionEnum> permissionsGranted = new ArrayList<>();
    private final ArrayList<PermissionEnum> permissionsDenied = new ArrayList<>();
    private final ArrayList<PermissionEnum> permissionsDeniedForever = new ArrayList<>();

    public static PermissionManager with(Activity activity) {
        instance = new PermissionManager();
        instance.activity = activity;
        return instance;
    }

    public PermissionManager permissions(ArrayList<PermissionEnum> permissions) {
        // Keeps the caller's list itself, not a copy, and hands it back as permissionsAsked.
        this.permissions = permissions;
        return this;
    }

    public PermissionManager askagain(boolean askagain) {
        this.askagain = askagain;
        return this;
    }

    public PermissionManager askagainCallback(AskagainCallback askagainCallback) {
        this.askagainCallback = askagainCallback;
        return this;
    }

    public PermissionManager callback(FullCallback fullCallback) {
        this.fullCallback = fullCallback;
        return this;
    }

    /**
     * Clearing first lets every round start empty, so a repeat after ask-again adds no duplicates.
     * The lists passed to FullCallback are these same objects, so they are cleared here too.
     */
    public void ask() {
        permissionsGranted.clear();
        permissionsDenied.clear();
        permissionsDeniedForever.clear();
        ArrayList<String> toAsk = new ArrayList<>();
        for (PermissionEnum permission : permissions) {
            if (PermissionUtils.isGranted(activity, permission)) {
                permissionsGranted.add(permission);
            } else {
                toAsk.add(permission.getPermission());
            }
        }
        if (toAsk.isEmpty()) {
            showResult();
        } else {
            // The answer arrives in the activity's onRequestPermissionsResult, which has to pass
            // it on to handleResult.
            ActivityCompat.requestPermissions(activity, toAsk.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public static void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (instance != null && requestCode == REQUEST_CODE) {
            instance.sortResult(permissions, grantResults);
        }
    }

    private void sortResult(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            PermissionEnum permission = PermissionEnum.fromManifestPermission(permissions[i]);
            if (permission == null) {
                continue;
            }
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionsGranted.add(permission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                permissionsDenied.add(permission);
            } else {
                permissionsDeniedForever.add(permission);
            }
        }

        // For example, if CAMERA is denied, askagain is true and a callback is set, the callback
        // gets a UserResponse; answering true runs ask() again.
        if (!permissionsDenied.isEmpty() && askagain && askagainCallback != null) {
            askagainCallback.showRequestPermission(new AskagainCallback.UserResponse() {
                @Override
                public void result(boolean askAgain) {
                    if (askAgain) {
                        ask();
                    } else {
                        showResult();
                    }
                }
            });
        } else {
            showResult();
        }
    }

    private void showResult() {
        if (fullCallback != null) {
            fullCallback.result(permissionsGranted, permissionsDenied, permissionsDeniedForever, permissions);
        }
    }
}
