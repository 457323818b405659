/*
 * Robolectric tests for the referral features and the QR code on the StandIn server. The refer
 * screen is reached from home's grid tile or the drawer. Its code is copied, then shared as a
 * short link that a new user taps to reach a registration form already holding the code. That
 * user's registration then shows up in the referrer's list. Further tests check that a guest is
 * asked to log in and that a password with URL-reserved characters still yields the code. The QR
 * screen's image is decoded with ZXing, and its share, save and website buttons are checked.
 * home() drops whatever HomeActivity starts by itself, so a later started(...) check only sees
 * what a click caused.
 */
package com.mobile.shiromamismart;

import static com.mobile.shiromamismart.StandIn.fillRegistration;
import static com.mobile.shiromamismart.StandIn.opened;
import static com.mobile.shiromamismart.StandIn.otpDialog;
import static com.mobile.shiromamismart.StandIn.registerFrom;
import static com.mobile.shiromamismart.StandIn.started;
import static com.mobile.shiromamismart.StandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mobile.shiromamismart.activity.HomeActivity;
import com.mobile.shiromamismart.activity.LoginCheckActivity;
import com.mobile.shiromamismart.activity.MyQrCodeActivity;
import com.mobile.shiromamismart.activity.MyRefferalListActivity;
import com.mobile.shiromamismart.activity.ReferandEarnActivity;
import com.mobile.shiromamismart.activity.RegisterActivity;
import com.mobile.shiromamismart.activity.ShiromanicomWebviewActivity;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.util.Apputils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;

/** Refer and earn with its link, the referral list and the QR code. */
@RunWith(RobolectricTestRunner.class)
public class ReferTest {

    @Before
    public void setUp() {
        // No one is logged in here: tests that need a user call logIn themselves, and the guest
        // and no-user tests rely on that.
        StandIn.start();
    }

    /** HomeActivity as the launcher opens it; what it starts on its own (the overlay settings) is dropped. */
    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Otherwise the activities home starts on its own would come before the one a click
        // starts.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    @Test
    public void referAndEarnShowsCopiesAndSharesTheCodeAndListsTheReferrals() throws Exception {
        StandIn.logIn(StandIn.MOBILE, StandIn.PASSWORD);
        HomeActivity home = home();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // Grid position 4 is the refer tile, as its label check below confirms; the wait lasts
        // until the grid has bound that holder.
        StandIn.waitFor(() -> grid.findViewHolderForAdapterPosition(4) != null);
        TextView tile = grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.text_grid);
        assertEquals("Reffer & Earn", tile.getText().toString());
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        ReferandEarnActivity refer = Robolectric.buildActivity(ReferandEarnActivity.class, started(home, ReferandEarnActivity.class)).setup().get();
        TextView code = refer.findViewById(R.id.tvcode);
        // The code is filled after a request; it is "SM" followed by the user's mobile number.
        StandIn.waitFor(() -> code.getText().length() > 0);
        assertEquals("SM" + StandIn.MOBILE, code.getText().toString());

        refer.findViewById(R.id.tvcopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) refer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SM" + StandIn.MOBILE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied Code", ShadowToast.getTextOfLatestToast());

        refer.findViewById(R.id.shareBtn).performClick();
        // The short link is made asynchronously, so the send intent comes later than the click.
        StandIn.waitFor(() -> shadowOf(refer).peekNextStartedActivity() != null);
        Intent send = shadowOf(refer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shortLink = Uri.parse(send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("links.example", shortLink.getHost());
        // The link has a path of more than the slash alone and no query string.
        assertTrue(shortLink.toString(), shortLink.getPath().length() > 1 && shortLink.getQuery() == null);
        // a friend, with nothing saved yet, taps the link: it opens the app's home, then the registration form has the code
        Intent tapped = new Intent(Intent.ACTION_VIEW, shortLink).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the tapped link proves the manifest routes such links, with
        // CATEGORY_BROWSABLE, to HomeActivity.
        ResolveInfo app = refer.getPackageManager().resolveActivity(tapped, 0);
        assertEquals(HomeActivity.class.getName(), app.activityInfo.name);
        // Clearing every preference also drops the referrer's login, so the friend starts as a
        // fresh install.
        PreferenceManager.getDefaultSharedPreferences(refer).edit().clear().commit();
        // setClassName makes the tapped intent explicit, so buildActivity can open HomeActivity
        // with the link's data.
        HomeActivity friend = Robolectric.buildActivity(HomeActivity.class, tapped.setClassName(refer, app.activityInfo.name)).setup().get();
        // Home stores the tapped link under the "link" preference, and the registration form later
        // reads the code from it.
        StandIn.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(refer).contains("link"));
        ((NavigationView) friend.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_login, 0);
        // The nav_login menu item opens LoginCheckActivity, whose Register button leads to the
        // form.
        Activity check = Robolectric.buildActivity(LoginCheckActivity.class, opened(friend, LoginCheckActivity.class)).setup().get();
        check.findViewById(R.id.btnRegister).performClick();
        RegisterActivity register = registerFrom(check);
        assertEquals("SM" + StandIn.MOBILE, ((TextView) register.findViewById(R.id.regrefferal)).getText().toString());
        // Kiran registers with a number not yet known to the server; 123456 is the OTP the StandIn
        // server accepts, as in the password test below.
        fillRegistration(register, "Kiran", "9111100003");
        register.findViewById(R.id.btnRegisternew).performClick();
        type(otpDialog(), R.id.edtotp, "123456");
        opened(register, HomeActivity.class);
        // Logs the referrer in again after Kiran's sign-up, so the list below is the referrer's.
        StandIn.logIn(StandIn.MOBILE, StandIn.PASSWORD);
        // The share intent is still queued, so it is cleared for the started check on the list
        // screen.
        shadowOf(refer).clearNextStartedActivities();

        refer.findViewById(R.id.tvlink).performClick();
        // Opening the list finishes the refer screen.
        assertTrue(refer.isFinishing());
        MyRefferalListActivity list = Robolectric.buildActivity(MyRefferalListActivity.class, started(refer, MyRefferalListActivity.class)).setup().get();
        ListView rows = list.findViewById(R.id.ListViewlast);
        StandIn.waitFor(() -> rows.getAdapter() != null);
        String shown = "";
        // Each row is inflated fresh and reduced to "name mobile;". For example, Suresh 9123456780
        // becomes "Suresh 9123456780;", so all three referrals can be looked for in one string.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            shown += ((TextView) row.findViewById(R.id.text1)).getText() + " " + ((TextView) row.findViewById(R.id.text111)).getText() + ";";
        }
        assertTrue(shown, shown.contains("Suresh 9123456780;") && shown.contains("Priya 9988776655;") && shown.contains("Kiran 9111100003;"));
    }

    @Test
    public void referralListAsksAGuestToLogIn() {
        // No logIn, so this runs as a guest.
        HomeActivity home = home();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_reffer, 0);
        ReferandEarnActivity refer = Robolectric.buildActivity(ReferandEarnActivity.class, started(home, ReferandEarnActivity.class)).setup().get();
        refer.findViewById(R.id.tvlink).performClick();
        MyRefferalListActivity list = Robolectric.buildActivity(MyRefferalListActivity.class, started(refer, MyRefferalListActivity.class)).setup().get();
        // The list screen asks for a login instead of loading, so its list has no adapter.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Login !!!", ((TextView) dialog.findViewById(R.id.textViewtitle1)).getText().toString());
        assertEquals(null, ((ListView) list.findViewById(R.id.ListViewlast)).getAdapter());
        // The btnsmscancel button leads to LoginCheckActivity.
        dialog.findViewById(R.id.btnsmscancel).performClick();
        started(list, LoginCheckActivity.class);
    }

    @Test
    public void referralCodeForAPasswordWithReservedCharacters() throws Exception {
        // Both & and # have a meaning in a URL, so an unencoded password would not reach the
        // server whole.
        String mobile = "9111100021", password = "pa&ss#1";
        // Registers directly over HTTP. <mob> and <pass> are filled first, then every other
        // lowercase placeholder is emptied.
        CustomHttpClient.executeHttpGet(Apputils.REGISTRATION_Url.replaceAll("<mob>", mobile)
                .replaceAll("<pass>", URLEncoder.encode(password, "UTF-8")).replaceAll("<[a-z_]+>", ""));
        // The OTP call uses the encoded password as well, and the account is activated with
        // 123456.
        CustomHttpClient.executeHttpGet(StandIn.auth(Apputils.OTP_MObileREG_Url, mobile, URLEncoder.encode(password, "UTF-8")).replaceAll("<otp>", "123456"));
        // logIn is given the raw password, so the code appears only if the app's own request
        // carries the password intact.
        StandIn.logIn(mobile, password);
        ReferandEarnActivity refer = Robolectric.buildActivity(ReferandEarnActivity.class).setup().get();
        // The wait is the whole check: the code must become "SM" plus this mobile number.
        StandIn.waitFor(() -> ("SM" + mobile).equals(((TextView) refer.findViewById(R.id.tvcode)).getText().toString()));
    }

    @Test
    public void qrCodeWithNoUserSavedIsNeitherSavedNorShared() {
        // Opened with no user saved.
        MyQrCodeActivity qr = Robolectric.buildActivity(MyQrCodeActivity.class).setup().get();
        qr.findViewById(R.id.download).performClick();
        qr.findViewById(R.id.share).performClick();
        // Neither button started an activity.
        assertEquals(null, shadowOf(qr).getNextStartedActivity());
    }

    @Test
    public void qrCodeHoldsTheNumberAndIsSharedSavedAndLinksTheWebsite() throws Exception {
        StandIn.logIn(StandIn.MOBILE, StandIn.PASSWORD);
        HomeActivity home = home();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_myqr, 0);
        MyQrCodeActivity qr = Robolectric.buildActivity(MyQrCodeActivity.class, started(home, MyQrCodeActivity.class)).setup().get();
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
        // ZXing reads luminance from ARGB ints, so the bitmap's pixels are copied out row by row.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // The QR code holds the mobile number alone.
        assertEquals(StandIn.MOBILE, new QRCodeReader().decode(image).getText());

        qr.findViewById(R.id.share).performClick();
        // Share goes through a chooser that wraps the actual ACTION_SEND intent.
        Intent chooser = shadowOf(qr).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a file URI for shiromani.jpg at the top of external storage, and the file
        // there must be non-empty.
        assertEquals(Uri.parse("file:///sdcard/shiromani.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "shiromani.jpg").length() > 0);

        qr.findViewById(R.id.download).performClick();
        assertEquals("Qr Code Saved...", ShadowToast.getTextOfLatestToast());
        // Download writes its own copy under Android/data/<package>/Files.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/" + qr.getPackageName() + "/Files/shiromani.jpg").length() > 0);

        qr.findViewById(R.id.tv_website).performClick();
        // The website line opens the in-app web view.
        started(qr, ShiromanicomWebviewActivity.class);
    }
}
