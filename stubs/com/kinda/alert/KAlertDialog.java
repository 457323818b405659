/*
 * Stand-in for KAlertDialog (com.kinda.alert, not served): a plain Dialog with a title, a
 * content text and a confirm button, holding only the members that the app calls. Its views are
 * built in code, so it needs no layout.
 */
package com.kinda.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KAlertDialog extends Dialog {
    private final TextView titleText, contentText;
    private OnSweetClickListener confirmClickListener;

    public interface OnSweetClickListener {
        void onClick(KAlertDialog kAlertDialog);
    }

    public KAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(android.R.style.Animation_Dialog);

        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        titleText = new TextView(context);
        titleText.setTextSize(20);
        contentText = new TextView(context);
        contentText.setPadding(0, padding, 0, padding);
        Button confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClickListener.onClick(KAlertDialog.this);
            }
        });

        root.addView(titleText);
        root.addView(contentText);
        root.addView(confirmButton);
        setContentView(root);
    }

    public KAlertDialog setTitleText(String text) {
        titleText.setText(text);
        return this;
    }

    public KAlertDialog setContentText(String text) {
        contentText.setText(text);
        return this;
    }

    public KAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    /** Closes the dialog; the window's dialog animation plays as it goes. */
    public void dismissWithAnimation() {
        dismiss();
    }
}
