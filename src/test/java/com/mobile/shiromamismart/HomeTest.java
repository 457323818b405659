/*
 * Starts the app's home screen as the launcher would and checks its greeting, tiles, balance,
 * banners, drawer menus, shortcuts, permission prompts, back and logout handling, and the banner
 * timer threads. Most tests go through home(), which waits for Apputils.Service_NUMBER to be
 * filled and then drops any screen the start itself requested. After that, next() and opens() take
 * the screens that clicks start, one at a time. For a screen listed in PLAIN, opens() also builds
 * it, checks its title, image and page, and presses its back arrow. setUp resets the static
 * Apputils fields that home() and the banner test read, so each test loads them again.
 */
package com.mobile.shiromamismart;

import static org.junit.Assert.*;
import static com.mobile.shiromamismart.StandIn.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.content.pm.*;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.mobile.shiromamismart.activity.*;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.fragment.FragmentHome;
import com.mobile.shiromamismart.fragment.FragmentRecharge;
import com.mobile.shiromamismart.razorpay.LoadMoneyRazorPayActivity;
import com.mobile.shiromamismart.util.Apputils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

/** The home screen, its drawer and shortcuts, from the launcher entry, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /** The plainest screens: each is opened where it is reached, and its back arrow goes home. */
    private static final List<Class<?>> PLAIN = Arrays.asList(StatementActivity.class, TopupRptActivity.class, MyProfile.class,
            HelpActivity.class, AboutusActivity.class, BankActivity.class, ShiromaniParivarActivity.class,
            ShiromaniSuppilerActivity.class, TollfreeActivity.class, ChangePasswordActivity.class, ComplainListActivity.class,
            MyOrderListActivity.class, SendMoneyActivity.class, ShiromanicomWebviewActivity.class, AEPSWebviewActivity.class,
            ShiromaniQuestionWebviewActivity.class, WelcomeDeskWebviewActivity.class, ShiromaniCareerImageActivity.class,
            ShiromaniBussinessImageActivity.class);

    @Before
    public void setUp() {
        StandIn.start();
        // sliderlist and Service_NUMBER are static and outlive a test; clearing them makes banners
        // load again and makes home()'s wait for the helpline number meaningful.
        Apputils.sliderlist.clear();
        Apputils.Service_NUMBER = "";
    }

    @Test
    public void launcherEntryOpensHomeForAGuest() {
        HomeActivity home = home();
        View screen = content(home).getView();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The greeting follows the hour: before 12 morning, 12 to 15 afternoon, from 16 evening;
        // for example, hour 14 gives "Good Afternoon !!".
        assertEquals(hour < 12 ? "Good Morning !!" : hour < 16 ? "Good Afternoon !!" : "Good Evening !!", text(screen, R.id.tv_welcome1));
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(text(grid.getChildAt(i), R.id.text_grid));
        }
        assertEquals(Arrays.asList("Recharge", "Money Transfer", "Utility Bill Payment", "Shopping", "Reffer & Earn", "How to Use", "BBPS"), labels);
        assertEquals("Guest \u20B9 0.0", text(screen, R.id.tv_username) + " " + text(screen, R.id.tv_balance));
        assertTrue(text(screen, R.id.news).startsWith("Welcome To  Acme Pay"));
        // A guest sees the register link but not the KYC one, and the drawer offers login but not
        // logout.
        assertTrue(HomeActivity.tv_register.isShown() && !HomeActivity.tv_kyc.isShown());
        assertTrue(menu(home).findItem(R.id.nav_login) != null && menu(home).findItem(R.id.nav_logout) == null);
        assertEquals("9000012345", Apputils.Service_NUMBER);
        ViewPager banners = screen.findViewById(R.id.pager);
        waitFor(() -> banners.getAdapter() != null);
        assertEquals(3, banners.getAdapter().getCount());
        // Waits until the first banner page has its image, not just until the pager has an
        // adapter.
        waitFor(() -> banners.getChildCount() > 0 && ((ImageView) banners.getChildAt(0).findViewById(R.id.image)).getDrawable() != null);
    }

    @Test
    public void homeWithoutANetworkSaysSo() {
        // A null active network is how the app finds itself offline; it then shows both the alert
        // and the toast.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home();
        assertEquals("Please check your internet connection and try again.",
                text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), android.R.id.message));
        assertEquals("Internet Connection Not Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInHomeShowsBalanceNewsAndFillsTheDrawerHeader() throws Exception {
        logIn(MOBILE, PASSWORD);
        HomeActivity home = home();
        View screen = content(home).getView();
        String balance = String.format(Locale.ROOT, "\u20B9 %.2f", balance(MOBILE, PASSWORD));
        String news = "Recharge, bill payment, AEPS and money transfer: all in one app.";
        // The news text comes back shown twice, joined by fifteen spaces.
        waitFor(() -> text(screen, R.id.tv_balance).equals(balance) && text(screen, R.id.news).equals(news + "               " + news));
        assertEquals("Ramesh(Retailer)", text(screen, R.id.tv_username));
        assertTrue(!HomeActivity.tv_register.isShown() && HomeActivity.tv_kyc.isShown());
        assertTrue(menu(home).findItem(R.id.nav_login) == null && menu(home).findItem(R.id.nav_logout) != null);
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        // The drawer header keeps its zero balance until the drawer is opened; opening it without
        // animation then loads the real balance.
        assertEquals("\u20B9 0.0", text(header, R.id.tv_balance));
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        waitFor(() -> text(header, R.id.tv_balance).equals(balance));
        assertEquals("Ramesh(Retailer)", text(header, R.id.tv_username));
    }

    @Test
    public void drawerItemsOfBothMenusOpenTheirScreens() throws Exception {
        // Ids are pooled over both rounds, guest and logged in, so an item found in both menus
        // counts once in the final 34.
        Set<Integer> walked = new HashSet<>();
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                logIn(MOBILE, PASSWORD);
            }
            HomeActivity home = home();
            for (int i = 0; i < menu(home).size(); i++) {
                int id = menu(home).getItem(i).getItemId();
                walked.add(id);
                if (id == R.id.nav_dashboard) {
                    // The dashboard item is checked by first moving to the Recharge tile and then
                    // expecting the item to bring back FragmentHome.
                    tile(home, 0);
                    assertTrue(content(home) instanceof FragmentRecharge);
                    menu(home).performIdentifierAction(id, 0);
                    waitFor(() -> content(home) instanceof FragmentHome);
                } else if (id != R.id.nav_logout) {
                    menu(home).performIdentifierAction(id, 0);
                    // The update item must open the store page as a view intent; every other item
                    // may open any screen of the app.
                    opens(home, id == R.id.nav_update ? "market://details?id=com.mobile.shiromamismart" : null);
                }
            }
        }
        assertEquals(34, walked.size());
    }

    @Test
    public void shareBackAndLogout() throws Exception {
        logIn(MOBILE, PASSWORD);
        HomeActivity home = home();
        assertTrue(((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0));
        // The share action starts a chooser, and the ACTION_SEND intent is carried inside it as
        // EXTRA_INTENT.
        Intent share = next(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://play.google.com/store/apps/details?id=com.mobile.shiromamismart"));

        tile(home, 0);
        // The first back press returns from the Recharge tile to FragmentHome; only the second one
        // shows the exit dialog.
        home.onBackPressed();
        waitFor(() -> content(home) instanceof FragmentHome);
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to Exit?", text(exit.getWindow().getDecorView(), R.id.textViewmsg1));
        exit.findViewById(R.id.BTN_OK1).performClick();
        // BTN_OK1 closes the exit dialog and keeps the screen open.
        assertTrue(!exit.isShowing() && !home.isFinishing());

        menu(home).performIdentifierAction(R.id.nav_logout, 0);
        Dialog logout = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to Logout?", text(logout.getWindow().getDecorView(), R.id.textViewmsg1));
        logout.findViewById(R.id.BTN_CANCEL1).performClick();
        // Both stored values must read as empty strings; had a key been removed, its "?" default
        // would show and the joined result would not be "".
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(home).getString("usernamepref", "?")
                + PreferenceManager.getDefaultSharedPreferences(home).getString("passwordpref", "?"));
        opens(home, LoginCheckActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void permissionsAreAskedOnStartUntilGranted() {
        HomeActivity home = home();
        PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        String[] permissions = asked.requestedPermissions;
        assertTrue(permissions.length == 7 && Arrays.asList(permissions).contains(Manifest.permission.READ_PHONE_STATE));
        // all denied; the camera may be asked for again, the rest are denied for good
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        int[] denied = new int[7];
        // -1 is PackageManager.PERMISSION_DENIED, filled in for all seven permissions.
        Arrays.fill(denied, -1);
        home.onRequestPermissionsResult(asked.requestCode, permissions, denied);
        // With a rationale due for the camera, the first dialog explains the need, and OK asks for
        // the permissions again.
        assertEquals("Application really needs this permission to run all function properly, Allow this permission?", answer(true));
        assertNotSame(asked, asked = shadowOf(home).getLastRequestedPermission());
        home.onRequestPermissionsResult(asked.requestCode, permissions, denied);
        // Refusing the rationale brings up a second dialog, and its OK also asks again.
        answer(false);
        assertEquals("You haven't allowed all permission requested by Shiromani Smart", answer(true));
        assertNotSame(asked, asked = shadowOf(home).getLastRequestedPermission());
        // granted: no more questions, then or at the next start
        shadowOf(home.getApplication()).grantPermissions(permissions);
        Dialog last = ShadowDialog.getLatestDialog();
        // A new int[7] is all zeros, that is PERMISSION_GRANTED for each, so no further dialog
        // appears and the latest one stays the same.
        home.onRequestPermissionsResult(asked.requestCode, permissions, new int[7]);
        assertSame(last, ShadowDialog.getLatestDialog());
        // A fresh home after granting asks for nothing.
        assertNull(shadowOf(home()).getLastRequestedPermission());
    }

    @Test
    public void kycAndTheAepsTilesCheckThePanFirst() throws Exception {
        // a new user, no PAN on record
        String mobile = "7" + (100000000 + new Random().nextInt(899999999));
        // Fills in the mobile and password, then drops any other lower-case placeholders from the
        // registration URL.
        CustomHttpClient.executeHttpGet(Apputils.REGISTRATION_Url.replaceAll("<mob>", mobile).replaceAll("<pass>", "4455").replaceAll("<[a-z_]+>", ""));
        CustomHttpClient.executeHttpGet(auth(Apputils.OTP_MObileREG_Url, mobile, "4455").replaceAll("<otp>", "123456"));
        logIn(mobile, "4455");
        HomeActivity home = home();
        View screen = content(home).getView();
        screen.findViewById(R.id.line_aeps).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edtotp) != null);
        Dialog pan = ShadowDialog.getLatestDialog();
        ((EditText) pan.findViewById(R.id.edtotp)).setText("ABCDE");
        pan.findViewById(R.id.btnotpsend).performClick();
        // Five characters are refused; the ten-character "ABCDE1234F" below is accepted and opens
        // the AEPS screen.
        assertEquals("Incorrect PAN Number.", ShadowToast.getTextOfLatestToast());
        ((EditText) pan.findViewById(R.id.edtotp)).setText("ABCDE1234F");
        pan.findViewById(R.id.btnotpsend).performClick();
        assertEquals("AEPS", next(home).getStringExtra("flag"));
        assertEquals("PAN number updated successfully.", ShadowToast.getTextOfLatestToast());
        // the PAN is on record now: straight to the AEPS screen
        screen.findViewById(R.id.line_bbps).performClick();
        assertEquals("BBPS", next(home).getStringExtra("flag"));
        HomeActivity.tv_kyc.performClick();
        assertEquals("BBPS", next(home).getStringExtra("flag"));
        screen.findViewById(R.id.line_moneytransfer).performClick();
        // The money transfer tile's screen is built from the intent it started, so its WebView
        // loads the page for this user.
        Activity web = Robolectric.buildActivity(AEPSWebviewActivity.class, next(home)).setup().get();
        assertTrue(page(web).contains("<p>DMR: ") && page(web).contains("(" + mobile + ")"));
    }

    @Test
    public void homeShortcutsOpenTheirScreens() throws Exception {
        logIn(MOBILE, PASSWORD);
        String chat = "https://api.whatsapp.com/send?phone=+919000012345&text=";
        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "com.whatsapp.Conversation";
        // Registers an app for the chat link so the package manager can resolve the intent that
        // the chat button starts.
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(chat)).setPackage("com.whatsapp"), whatsapp);
        HomeActivity home = home();
        // Pairs of a view id and its expected target: a screen class, or the data string of a view
        // intent.
        Object[] shortcuts = {R.id.line_history, AEPS_Transaction_HistoryActivity.class, R.id.rltv_load, LoadMoneyRazorPayActivity.class,
                R.id.rltv_send, SendMoneyActivity.class, R.id.line_notification, FCMmessageActivity.class,
                R.id.line_call, "tel:9000012345", R.id.fab, chat, R.id.fab_fb, "fb://profile/000000000000000",
                R.id.fab_email, "mailto:support@acmepay.example", R.id.fab_twitter, "https://twitter.com/AcmePay",
                R.id.fab_tollfree, WelcomeDeskWebviewActivity.class};
        for (int i = 0; i < shortcuts.length; i += 2) {
            View shortcut = content(home).getView().findViewById((Integer) shortcuts[i]);
            // Each shortcut is tapped as a finger would tap it, with a touch down then up at (5,
            // 5) inside the view, not through performClick.
            shortcut.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            shortcut.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
            opens(home, shortcuts[i + 1]);
        }
        // Tile 5 opens a video channel link instead of a screen of the app.
        tile(home, 5);
        opens(home, "https://www.youtube.com/channel/UC0000000000000000000000");
        Object[] bills = {R.id.line_electricity, ElectricityActivity.class, R.id.line_gas, GasActivity.class,
                R.id.line_brodband, BroadbandActivity.class, R.id.line_water, WaterActivity.class, R.id.line_insurance, InsuranceActivity.class};
        for (int i = 0; i < bills.length; i += 2) {
            // The bills tile is clicked again for each bill, so every pick comes from its own
            // dialog.
            tile(home, 2);
            ShadowDialog.getLatestDialog().findViewById((Integer) bills[i]).performClick();
            opens(home, bills[i + 1]);
        }
    }

    @Test
    public void bannerTimerStopsWhenHomeIsLeftAndLeavingBeforeTheBannersComeIsNoCrash() {
        long timers = timers();
        // Each home starts one banner timer, and moving on to Recharge stops it; the second round
        // uses banners already in sliderlist.
        for (int round = 0; round < 2; round++) { // banners downloaded, then cached
            HomeActivity home = home();
            waitFor(() -> timers() == timers + 1);
            tile(home, 0);
            waitFor(() -> timers() == timers);
        }
        Apputils.sliderlist.clear();
        List<Runnable> held = new ArrayList<>();
        // Holds back AsyncTask work, so the banner download does not finish until both home
        // screens have been left.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        tile(Robolectric.buildActivity(HomeActivity.class).setup().get(), 0); // on to Recharge, home kept in the back stack
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy(); // home closed
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Runs the held work only after one home is in the back stack and another is destroyed;
        // the banners still arrive, and no timer stays running.
        held.forEach(Runnable::run);
        waitFor(() -> Apputils.sliderlist.size() == 3);
        assertEquals(timers, timers());
    }

    /** The banner timers' threads alive. */
    private static long timers() {
        // java.util.Timer names its threads "Timer-" followed by a number, so these are the timer
        // threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).count();
    }

    /** HomeActivity as the launcher entry starts it, once the helpline number is in; the overlay settings request is dropped. */
    private static HomeActivity home() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // Checks that the manifest's launcher entry is HomeActivity.
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        waitFor(() -> Apputils.Service_NUMBER.length() > 0);
        // Drops what the start itself launched, so next() sees only the screens a test's clicks
        // start.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    private static Fragment content(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static Menu menu(HomeActivity home) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
    }

    private static void tile(HomeActivity home, int position) {
        RecyclerView grid = content(home).getView().findViewById(R.id.recyclerView);
        // The click goes to the tile's inner R.id.line view, the one whose click the tests rely
        // on.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.line).performClick();
        waitFor(() -> true);
    }

    /** Answers the latest alert dialog (OK or not) and gives its message. */
    private static String answer(boolean ok) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        // The message is read after the click, from the dialog's window views.
        return text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    private static Intent next(Activity from) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so it is kept in a one-element
        // array that the lambda can assign.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The page that a screen's WebView loads, as the stand-in serves it ("" without a WebView). */
    private static String page(Activity screen) throws Exception {
        WebView webView = screen.findViewById(R.id.webview);
        // The page is fetched again from the URL that the WebView last loaded.
        return webView == null ? "" : CustomHttpClient.executeHttpGet(shadowOf(webView).getLastLoadedUrl());
    }

    /** The next screen started: the target (a class, the data of a view intent, or null: any screen of the app); a plain screen opens and goes back home. */
    private static void opens(Activity from, Object target) throws Exception {
        Intent started = next(from);
        if (target instanceof String) {
            // A string target is matched only by the view intent's data, with no further checks on
            // the screen it opens.
            assertEquals(target, started.getDataString());
            return;
        }
        // Any other intent must resolve to an activity that the manifest declares.
        assertNotNull(from.getPackageManager().resolveActivity(started, 0));
        assertTrue(target == null || ((Class<?>) target).getName().equals(started.getComponent().getClassName()));
        for (Class<?> plain : PLAIN) {
            if (plain.getName().equals(started.getComponent().getClassName())) {
                Activity screen = Robolectric.buildActivity(plain.asSubclass(Activity.class), started).setup().get();
                ImageView image = screen.findViewById(R.id.image);
                // A plain screen needs a non-empty title, a loaded image if it has one, and, if it
                // has a WebView, a page containing a closing h1 tag.
                assertTrue(text(screen.getWindow().getDecorView(), R.id.tv_title).length() > 0 && (image == null || image.getDrawable() != null)
                        && (page(screen).isEmpty() || page(screen).contains("</h1>")));
                screen.findViewById(R.id.backarrow).performClick();
                started(screen, HomeActivity.class);
            }
        }
    }
}
