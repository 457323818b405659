/*
 * Provides two screen helpers: one hides the soft keyboard and one shows a blocking progress
 * dialog.
 */
package com.mobile.shiromamismart.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.mobile.shiromamismart.R;

public class AppUtilsCommon {

    /**
     * Needs a focused view for its window token; when no view has focus, nothing happens.
     */
    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The dialog is shown at once and the user cannot cancel it, so the caller must keep it and
     * dismiss it.
     */
    public static Dialog showDialogProgressBarNew(Context context) {
        Dialog dialog = new Dialog(context, R.style.TransparentProgressDialogWithPngImage);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.remove_border_pdialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
