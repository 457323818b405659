/*
 * Drives the account screens through Robolectric, following each started intent by building the
 * next activity from it with opened(...): HomeActivity, then LoginCheckActivity, then
 * LoginActivity or RegisterActivity, and finally HomeActivity again. Results are read from the
 * latest toast, from keys in the default SharedPreferences such as usernamepref and passwordpref,
 * and from the texts the logged-in home shows. StandIn.waitFor is used wherever an answer arrives
 * only after the click returns, and loginCheckFromDrawer, assertLoggedInHome and prefs are shared
 * by all the tests.
 */
package com.mobile.shiromamismart;

import static com.mobile.shiromamismart.StandIn.fillRegistration;
import static com.mobile.shiromamismart.StandIn.opened;
import static com.mobile.shiromamismart.StandIn.otpDialog;
import static com.mobile.shiromamismart.StandIn.registerFrom;
import static com.mobile.shiromamismart.StandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mobile.shiromamismart.activity.ForgotActivity;
import com.mobile.shiromamismart.activity.HomeActivity;
import com.mobile.shiromamismart.activity.LoginActivity;
import com.mobile.shiromamismart.activity.LoginCheckActivity;
import com.mobile.shiromamismart.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Mobile check, log in, register with OTP, forgot password, each from the start. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // Called before each test; the tests rely on what it prepares, for example that
        // StandIn.MOBILE is a number LoginCheckActivity recognises and sends on to LoginActivity.
        StandIn.start();
    }

    @Test
    public void loginCheckOpensLoginForRegisteredNumberAndRegisterForNewOne() {
        Activity check = loginCheckFromDrawer();
        // A five-digit number is refused with a toast and no screen is checked for a start.
        type(check, R.id.edUsername, "98765");
        check.findViewById(R.id.btnLogin).performClick();
        assertEquals("Invalid Mobile Number.", ShadowToast.getTextOfLatestToast());

        // The known number starts LoginActivity, and the number travels in the "mob" extra.
        type(check, R.id.edUsername, StandIn.MOBILE);
        check.findViewById(R.id.btnLogin).performClick();
        assertEquals(StandIn.MOBILE, opened(check, LoginActivity.class).getStringExtra("mob"));

        // For the unknown number 9111100001 the check starts again from a new home and drawer, and
        // RegisterActivity is what it starts.
        check = loginCheckFromDrawer();
        type(check, R.id.edUsername, "9111100001");
        check.findViewById(R.id.btnLogin).performClick();
        opened(check, RegisterActivity.class);
    }

    @Test
    public void loginFromLoginPromptRefusesWrongPasswordThenOpensLoggedInHome() throws Exception {
        // Built without an intent and with nobody logged in, so tapping the AEPS tile shows a
        // dialog instead of the service.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.line_aeps).performClick();
        // In that dialog, btnsmscancel is the button that leads on, and the next line requires
        // that it started LoginCheckActivity from home.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnsmscancel).performClick();
        Activity check = Robolectric.buildActivity(LoginCheckActivity.class, opened(home, LoginCheckActivity.class)).setup().get();
        type(check, R.id.edUsername, StandIn.MOBILE);
        check.findViewById(R.id.btnLogin).performClick();
        Activity login = Robolectric.buildActivity(LoginActivity.class, opened(check, LoginActivity.class)).setup().get();

        // The wrong password gets its toast only once the answer comes, hence the wait;
        // passwordpref stays empty ("" is also the default when the key is absent).
        type(login, R.id.edtpassword, "9999");
        login.findViewById(R.id.btnLogin).performClick();
        StandIn.waitFor(() -> "Invalid mobile number or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", prefs().getString("passwordpref", ""));

        type(login, R.id.edtpassword, StandIn.PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        // The right password saves the credentials and starts HomeActivity, which must show the
        // balance and the name line "Ramesh(Retailer)".
        assertLoggedInHome(opened(login, HomeActivity.class), StandIn.MOBILE, StandIn.PASSWORD, "Ramesh(Retailer)");
    }

    @Test
    public void registerNewNumberWithOtpThenLogInWithIt() throws Exception {
        Activity check = loginCheckFromDrawer();
        type(check, R.id.edUsername, "9111100002");
        check.findViewById(R.id.btnLogin).performClick();
        RegisterActivity register = registerFrom(check);

        // Registers a new number; the first OTP is refused, so usernamepref must still be empty
        // afterwards.
        fillRegistration(register, "Mohan", "9111100002");
        register.findViewById(R.id.btnRegisternew).performClick();
        type(otpDialog(), R.id.edtotp, "654321");
        StandIn.waitFor(() -> "Invalid OTP.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", prefs().getString("usernamepref", ""));

        // A second tap on register brings up the OTP dialog again; 123456 is accepted,
        // HomeActivity starts, and the user's name and type are saved as usrnmpref and usrtyppref.
        register.findViewById(R.id.btnRegisternew).performClick();
        type(otpDialog(), R.id.edtotp, "123456");
        Intent home = opened(register, HomeActivity.class);
        assertEquals("Mohan", prefs().getString("usrnmpref", ""));
        assertEquals("Retailer", prefs().getString("usrtyppref", ""));

        // Logs out through the drawer; in the confirm dialog, BTN_CANCEL1 is the button that leads
        // to LoginCheckActivity, as the next line requires.
        HomeActivity loggedIn = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        ((NavigationView) loggedIn.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_CANCEL1).performClick();
        check = Robolectric.buildActivity(LoginCheckActivity.class, opened(loggedIn, LoginCheckActivity.class)).setup().get();
        type(check, R.id.edUsername, "9111100002");
        check.findViewById(R.id.btnLogin).performClick();
        Activity login = Robolectric.buildActivity(LoginActivity.class, opened(check, LoginActivity.class)).setup().get();
        // Logs in with pass9, so the final assertion holds only if the registration made pass9
        // this number's password.
        type(login, R.id.edtpassword, "pass9");
        login.findViewById(R.id.btnLogin).performClick();
        assertLoggedInHome(opened(login, HomeActivity.class), "9111100002", "pass9", "Mohan(Retailer)");
    }

    @Test
    public void registerBeforeTheStateListCameThenTheDeviceTokenIsSent() {
        // The executor drops every paused AsyncTask, so the screen's state list never loads while
        // the form is filled and sent.
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the state list does not come
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fillRegistration(register, "Gopal", "9111100022");
        register.findViewById(R.id.btnRegisternew).performClick();
        Dialog otp = otpDialog();
        // Passing null restores the normal executor before the OTP is typed, so the OTP check and
        // the work that follows it can run.
        ShadowPausedAsyncTask.overrideExecutor(null);
        type(otp, R.id.edtotp, "123456");
        opened(register, HomeActivity.class);
        // The device token is read the same way through FirebaseInstanceId; the activity's private
        // field "message", read by reflection, must end up naming that token and the new number.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        StandIn.waitFor(() -> ("Token " + token + " registered for 9111100022.").equals(ReflectionHelpers.getField(register, "message")));
    }

    @Test
    public void registerChecksEachFieldAndRefusesRegisteredNumber() {
        Activity check = loginCheckFromDrawer();
        check.findViewById(R.id.btnRegister).performClick();
        RegisterActivity register = registerFrom(check);

        // fields and messages pair up by index. Each round refills every field with valid values
        // and then spoils just one, so only that field's toast can appear. For example, i = 2
        // empties the password and expects "Invalid Password. Password length must be more than
        // 3.".
        int[] fields = {R.id.regedtusername, R.id.regedtmobile, R.id.regedtpassword, R.id.regedtemail,
                R.id.regedtaddress, R.id.regedtpincode, R.id.regedtaadhar, R.id.regedtpan};
        String[] messages = {"Invalid User Name. User Name must not contain space and length must be more than 2.",
                "Invalid Mobile Number.", "Invalid Password. Password length must be more than 3.", "Invalid Email ID.",
                "Invalid Address.", "Invalid Pincode.", "Invalid Aadhar Number.", "Invalid Pancard Number."};
        for (int i = 0; i < fields.length; i++) {
            fillRegistration(register, "Ramesh", StandIn.MOBILE);
            // Index 0 gets a name with a space, index 3 an email without "@", and every other
            // field is emptied.
            type(register, fields[i], i == 0 ? "Ra mesh" : i == 3 ? "ramesh.mail" : "");
            register.findViewById(R.id.btnRegisternew).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }

        // With all fields valid, the only fault left is that StandIn.MOBILE is already registered;
        // that answer comes later, and no activity may be started.
        fillRegistration(register, "Ramesh", StandIn.MOBILE);
        register.findViewById(R.id.btnRegisternew).performClick();
        StandIn.waitFor(() -> "Mobile number already registered.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void forgotOpensFromLoginCheckAndGoesBackHome() {
        // The login_forgot link starts ForgotActivity, whose back arrow must start HomeActivity.
        Activity check = loginCheckFromDrawer();
        check.findViewById(R.id.login_forgot).performClick();
        Activity forgot = Robolectric.buildActivity(ForgotActivity.class, opened(check, ForgotActivity.class)).setup().get();
        forgot.findViewById(R.id.backarrow).performClick();
        opened(forgot, HomeActivity.class);
    }

    /** LoginCheckActivity as the drawer of a fresh HomeActivity opens it. */
    private static Activity loginCheckFromDrawer() {
        // A fresh home built with an empty intent; its nav_login drawer item must start
        // LoginCheckActivity, which is then built from the started intent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_login, 0);
        return Robolectric.buildActivity(LoginCheckActivity.class, opened(home, LoginCheckActivity.class)).setup().get();
    }

    /**
     * Checks the saved credentials, then builds the home from the given intent. The expected
     * balance is "₹ " plus two decimals in Locale.ROOT, so 1250.5 becomes "₹ 1250.50". The wait is
     * needed because the balance is shown only after it is fetched.
     */
    private static void assertLoggedInHome(Intent intent, String mobile, String password, String user) throws Exception {
        assertEquals(mobile, prefs().getString("usernamepref", ""));
        assertEquals(password, prefs().getString("passwordpref", ""));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        String balance = "\u20B9 " + String.format(java.util.Locale.ROOT, "%.2f", StandIn.balance(mobile, password));
        TextView shownBalance = home.findViewById(R.id.content_frame).findViewById(R.id.tv_balance);
        StandIn.waitFor(() -> balance.equals(shownBalance.getText().toString()));
        assertEquals(user, ((TextView) home.findViewById(R.id.content_frame).findViewById(R.id.tv_username)).getText().toString());
    }

    /**
     * The default preferences of StandIn.context(); the assertions read from this store the values
     * the screens saved.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(StandIn.context());
    }
}
