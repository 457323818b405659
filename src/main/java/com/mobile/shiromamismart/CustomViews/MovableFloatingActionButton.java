package com.mobile.shiromamismart.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** A FloatingActionButton the user can drag around its parent; a tap (little movement) still clicks. */
public class MovableFloatingActionButton extends FloatingActionButton {

    private static final float CLICK_TOLERANCE = 10;

    private float downRawX, downRawY, offsetX, offsetY;

    public MovableFloatingActionButton(Context context) {
        super(context);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                offsetX = getX() - downRawX;
                offsetY = getY() - downRawY;
                return true;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) getParent();
                setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), event.getRawX() + offsetX)));
                setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), event.getRawY() + offsetY)));
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getRawX() - downRawX) < CLICK_TOLERANCE
                        && Math.abs(event.getRawY() - downRawY) < CLICK_TOLERANCE) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
