package com.mobile.shiromamismart;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.util.Apputils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.StandInServer;

/** Test helper: one stand-in server for the test JVM, the app pointed at it, and waits on the app's workers. */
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

    /** The wallet balance of the logged-in user, as the stand-in server holds it. */
    public static double balance(String mobile, String password) throws Exception {
        String body = CustomHttpClient.executeHttpGet(Apputils.Balance_Url.replaceAll("<mob>", mobile)
                .replaceAll("<pass>", password).replaceAll("<imei>", "standin-device"));
        return Double.parseDouble(new JSONObject(body).getJSONObject("Data").getString("Balance"));
    }
}
