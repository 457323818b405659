/*
 * Lets PermissionManager ask the app whether to request denied permissions again.
 */
package com.mobile.shiromamismart.permissionutils;

public interface AskagainCallback {
    void showRequestPermission(UserResponse response);

    interface UserResponse {
        void result(boolean askAgain);
    }
}
