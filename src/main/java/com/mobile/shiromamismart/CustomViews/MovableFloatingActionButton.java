/*
 * Lets a floating action button be dragged inside its parent while a near-still touch still acts
 * as a tap. Touch-down records the raw screen point and the offset from that point to the view's
 * position. Each move places the view at the raw point plus that offset, clamped to the parent.
 * Touch-up compares the final raw point with the stored one to decide whether to click. A button
 * with no icon but with a content description gets a drawable built from the description's words.
 */
package com.mobile.shiromamismart.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** A FloatingActionButton the user can drag around its parent; a tap (little movement) still clicks. */
public class MovableFloatingActionButton extends FloatingActionButton {

    /**
     * Raw pixels of movement per axis below which a release counts as a click.
     */
    private static final float CLICK_TOLERANCE = 10;

    /**
     * Set on ACTION_DOWN and read by the move and up events of the same gesture.
     */
    private float downRawX, downRawY, offsetX, offsetY;

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null && getContentDescription() != null) {
            // Splitting on single spaces gives one line per word, so "Add New Item" draws as three
            // lines.
            setImageDrawable(new WordDrawable(getContentDescription().toString().split(" ")));
        }
    }

    /** A button without an icon shows its name instead: white, a word a line, sized to fit the button. */
    private static final class WordDrawable extends Drawable {
        private final String[] lines;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        WordDrawable(String[] lines) {
            this.lines = lines;
            paint.setColor(Color.WHITE);
            paint.setFakeBoldText(true);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // Measures at a fixed size of 100 first, so the needed size can be scaled linearly
            // from that.
            paint.setTextSize(100);
            float widest = 0;
            for (String line : lines) {
                widest = Math.max(widest, paint.measureText(line));
            }
            // The width limit scales 100 by bounds over widest; the height limit leaves room for
            // the lines plus two spare. Widest 250 in a 150x150 box gives 60; three lines give
            // 150/5 = 30, so the size is 30.
            paint.setTextSize(Math.min(100 * bounds.width() / widest, bounds.height() / (lines.length + 2f)));
            // Backs off half the span from the first to the last baseline, then shifts by half of
            // ascent plus descent, so the whole block is centred vertically.
            float y = bounds.exactCenterY() - paint.getFontSpacing() * (lines.length - 1) / 2 - (paint.ascent() + paint.descent()) / 2;
            for (String line : lines) {
                canvas.drawText(line, bounds.exactCenterX(), y, paint);
                y += paint.getFontSpacing();
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // The offset keeps the grabbed point under the finger, so the button does not jump
                // to the finger's position.
                offsetX = getX() - downRawX;
                offsetY = getY() - downRawY;
                return true;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) getParent();
                // Clamping to 0 and the parent width minus the button width keeps it inside; a
                // parent of 1080 and a button of 168 allow X up to 912.
                setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), event.getRawX() + offsetX)));
                setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), event.getRawY() + offsetY)));
                return true;
            case MotionEvent.ACTION_UP:
                // Measured from the down point, not the last move, so a drag that ends near its
                // start still clicks.
                if (Math.abs(event.getRawX() - downRawX) < CLICK_TOLERANCE
                        && Math.abs(event.getRawY() - downRawY) < CLICK_TOLERANCE) {
                    performClick();
                }
                return true;
            default:
                // Actions other than down, move and up, such as cancel, go to the button's own
                // handling.
                return super.onTouchEvent(event);
        }
    }
}
