/*
 * Opens the app the way a launcher does: StandIn.start(), then the launch intent PackageManager
 * gives for this package, then the activity it names, built by Robolectric. Once
 * Apputils.Service_NUMBER holds text, it prints every visible non-empty text on the screen and
 * draws the decor view into a 1080×1920 PNG at target/home.png.
 */
package com.mobile.shiromamismart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): the stand-in server, then the app as a person opens it, through the manifest's
 * launcher entry; prints the texts the screen shows and writes target/home.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIn.start();
        Intent launch = StandIn.context().getPackageManager().getLaunchIntentForPackage(StandIn.context().getPackageName());
        // The class name comes from the launch intent, so the activity the manifest marks as
        // launcher is built, whatever its name.
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Printing waits until Service_NUMBER is non-empty, so the screen is captured after that
        // value has been filled in.
        StandIn.waitFor(() -> com.mobile.shiromamismart.util.Apputils.Service_NUMBER.length() > 0);
        View screen = home.getWindow().getDecorView();
        System.out.println("==== " + home.getClass().getSimpleName() + " shows:");
        print(screen);
        // Measured and laid out at exactly 1080 by 1920 to match the bitmap; GraphicsMode NATIVE
        // is what makes draw produce real pixels.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("==== screen written to target/home.png");
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE is skipped along with all its
     * children, so hidden sections print nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
