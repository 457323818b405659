package com.mobile.shiromamismart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.mobile.shiromamismart.activity.HomeActivity;
import com.mobile.shiromamismart.activity.RegisterActivity;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.util.Apputils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.StandInServer;

/** Test helper: one stand-in server for the test JVM, the app pointed at it, waits on the app's workers, and the steps the tests share. */
public final class StandIn {
    public static final String MOBILE = "9876543210";
    public static final String PASSWORD = "1234";
    private static StandInServer server;

    private StandIn() {
    }

    /**
     * Starts the server once, before any app class reads its URL setting; and gives the device its id, which every
     * phone has and Robolectric's lacks (it resets its settings for each test).
     */
    public static synchronized void start() {
        if (server == null) {
            try {
                server = StandInServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            StandInServer.pointAppAt(server.port());
        }
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Saves the login prefs, as a successful log in does. */
    public static void logIn(String mobile, String password) {
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putString("usernamepref", mobile).putString("passwordpref", password)
                .putString("imeipref", "standin-device").putString("usrnmpref", "Ramesh")
                .putString("usrtyppref", "Retailer").commit();
    }

    /** Runs the main looper until the condition holds (the app's workers answer on it), at most 20 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean holds;
            try {
                holds = Boolean.TRUE.equals(condition.call());
            } catch (Exception e) {
                holds = false;
            }
            if (holds) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The url with the user's mobile, password and this device's key filled in. */
    public static String auth(String url, String mobile, String password) {
        return url.replaceAll("<mob>", mobile).replaceAll("<pass>", password).replaceAll("<imei>", "standin-device");
    }

    /** The wallet balance of the logged-in user, as the stand-in server holds it. */
    public static double balance(String mobile, String password) throws Exception {
        String body = CustomHttpClient.executeHttpGet(auth(Apputils.Balance_Url, mobile, password));
        return Double.parseDouble(new JSONObject(body).getJSONObject("Data").getString("Balance"));
    }

    /** Opens a drawer item of a fresh HomeActivity and builds the screen it starts. */
    public static Activity fromDrawer(int itemId) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        return start(home);
    }

    /** Builds the screen that this one started next, of the class its intent names. */
    public static Activity start(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent that this screen started next, which must open the expected one (no wait). */
    public static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The intent with which the screen was opened from this one (waits for the worker's answer; others started are dropped). */
    public static Intent opened(Activity from, Class<?> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A view of a screen, dialog or view. */
    public static View view(Object holder, int id) {
        return holder instanceof Dialog ? ((Dialog) holder).findViewById(id)
                : holder instanceof Activity ? ((Activity) holder).findViewById(id) : ((View) holder).findViewById(id);
    }

    /** The text that a TextView of a screen, dialog or view shows. */
    public static String text(Object holder, int id) {
        return ((TextView) view(holder, id)).getText().toString();
    }

    /** Types the text into a field of a screen, dialog or view. */
    public static void type(Object holder, int id, String text) {
        ((EditText) view(holder, id)).setText(text);
    }

    /** RegisterActivity as opened from that screen, once its state list has loaded. */
    public static RegisterActivity registerFrom(Activity from) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, opened(from, RegisterActivity.class)).setup().get();
        waitFor(() -> ((Spinner) register.findViewById(R.id.spinner_state)).getCount() == 8);
        return register;
    }

    /** Fills the registration form with valid values for this name and mobile. */
    public static void fillRegistration(Activity register, String name, String mobile) {
        type(register, R.id.regedtusername, name);
        type(register, R.id.regedtmobile, mobile);
        type(register, R.id.regedtpassword, "pass9");
        type(register, R.id.regedtemail, name + "@mail.example");
        type(register, R.id.regedtaddress, "12 Market Road");
        type(register, R.id.regedtpincode, "411001");
        type(register, R.id.regedtaadhar, "123412341234");
        type(register, R.id.regedtpan, "ABCPK1234M");
    }

    /** The otp dialog that a "SetOtp" reply opens. */
    public static Dialog otpDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.edtotp) != null);
        return ShadowDialog.getLatestDialog();
    }
}
