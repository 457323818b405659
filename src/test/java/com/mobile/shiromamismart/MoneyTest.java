/*
 * Robolectric tests for loading money into the wallet through the StandIn server. openCheckout
 * goes from home's Load tile to LoadMoneyRazorPayActivity, enters an amount and captures the
 * intent meant for Razorpay's CheckoutActivity. It also keeps that screen in load. The tests then
 * call its payment callbacks directly, as Checkout would. They read the "Load Money Status" dialog
 * through statusDialog and check the balance and load requests on the server with StandIn and
 * CustomHttpClient.
 */
package com.mobile.shiromamismart;

import static com.mobile.shiromamismart.StandIn.auth;
import static com.mobile.shiromamismart.StandIn.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.kinda.alert.KAlertDialog;
import com.mobile.shiromamismart.activity.HomeActivity;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.razorpay.LoadMoneyRazorPayActivity;
import com.mobile.shiromamismart.util.Apputils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Load money: home's Load tile, the key and order from the stand-in, Razorpay's Checkout, the payment result. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    /**
     * Set only by openCheckout, so every test that touches the screen calls openCheckout first.
     */
    private LoadMoneyRazorPayActivity load;

    @Before
    public void setUp() {
        // Each test begins with StandIn started and the MOBILE user logged in; balances below are
        // read with the same credentials.
        StandIn.start();
        StandIn.logIn(StandIn.MOBILE, StandIn.PASSWORD);
        // No Google Play services here: Checkout's advertising-id lookup would wait for it for ever and hold up every later AsyncTask.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /** Home's rltv_load -> LoadMoneyRazorPayActivity, key fetched, amount paid: the options Checkout is opened with. */
    private JSONObject openCheckout(String amount) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The Load tile may not be in the layout as soon as setup returns, so the click waits for
        // it.
        StandIn.waitFor(() -> home.findViewById(R.id.rltv_load) != null);
        home.findViewById(R.id.rltv_load).performClick();
        // started checks that home asked for LoadMoneyRazorPayActivity, and its intent builds the
        // screen as the system would.
        load = Robolectric.buildActivity(LoadMoneyRazorPayActivity.class, started(home, LoadMoneyRazorPayActivity.class)).setup().get();
        // The screen shows a dialog while the key is fetched; the amount is typed only once that
        // dialog is gone.
        StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) load.findViewById(R.id.amnt)).setText(amount);
        // Clears earlier starts, so the peek below can only see what the Pay click started.
        shadowOf(load).clearNextStartedActivities();
        load.findViewById(R.id.recharge).performClick();
        // Checkout is opened after an order is made with the server, so the intent arrives later
        // than the click.
        StandIn.waitFor(() -> shadowOf(load).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(load).getNextStartedActivity();
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        // Checkout's options travel as one JSON string in the OPTIONS extra.
        return new JSONObject(checkout.getStringExtra("OPTIONS"));
    }

    @Test
    public void amountOpensCheckoutWithTheStandInsKeyAndOrder() throws Exception {
        // The amount is typed in rupees.
        JSONObject options = openCheckout("150");
        assertEquals("rzp_test_standin01", options.getString("key"));
        assertTrue(options.getString("order_id"), options.getString("order_id").matches("order_[0-9a-z]+"));
        // Checkout receives paise: 150 × 100 = 15000.
        assertEquals(15000, options.getInt("amount"));
        // The field is emptied once Checkout opens, so the second press below is made with no
        // amount.
        assertEquals("", ((EditText) load.findViewById(R.id.amnt)).getText().toString());

        shadowOf(load).clearNextStartedActivities();
        load.findViewById(R.id.recharge).performClick();
        assertEquals("valid Number.", ShadowToast.getTextOfLatestToast());
        // A refused amount starts nothing.
        assertEquals(null, shadowOf(load).getNextStartedActivity());

        // an amount that can't be read as a number is refused too, not paid as the last one
        ShadowToast.reset();
        ((EditText) load.findViewById(R.id.amnt)).setText("99999999999");
        // 99999999999 is larger than Integer.MAX_VALUE (2147483647).
        load.findViewById(R.id.recharge).performClick();
        assertEquals("valid Number.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentSuccessCreditsTheWalletAndShowsTheServersMessage() throws Exception {
        openCheckout("150");
        // The balance before the callback, for comparison after it.
        double before = StandIn.balance(StandIn.MOBILE, StandIn.PASSWORD);
        // A success with a payment id, as Checkout would report it.
        load.onPaymentSuccess("pay_MoneyTest01");
        ViewGroup dialog = statusDialog();
        // The wallet grows by exactly the amount typed; 0.001 allows for double rounding.
        assertEquals(before + 150, StandIn.balance(StandIn.MOBILE, StandIn.PASSWORD), 0.001);
        // Child 1 of the dialog root is its content text.
        String message = ((TextView) dialog.getChildAt(1)).getText().toString();
        assertTrue(message, message.startsWith("Rs. 150.00 loaded to your wallet."));

        // Child 2 is the OK button: it finishes the load screen and starts home.
        dialog.getChildAt(2).performClick();
        assertTrue(load.isFinishing());
        started(load, HomeActivity.class);
    }

    @Test
    public void paymentErrorIsReportedToTheServerAsAFailedLoad() throws Exception {
        // The order id ties this attempt to its row in the load requests.
        String orderId = openCheckout("200").getString("order_id");
        double before = StandIn.balance(StandIn.MOBILE, StandIn.PASSWORD);
        // Code 0 with Checkout's cancel text, which the dialog shows unchanged.
        load.onPaymentError(0, "Payment cancelled by user");
        assertEquals("Payment cancelled by user", ((TextView) statusDialog().getChildAt(1)).getText().toString());
        // A failed payment leaves the balance as it was.
        assertEquals(before, StandIn.balance(StandIn.MOBILE, StandIn.PASSWORD), 0.001);

        // Both date placeholders are left empty. The answer is read as a JSON array of request
        // rows carrying TransId, Status and Amount.
        JSONArray requests = new JSONArray(CustomHttpClient.executeHttpGet(auth(Apputils.LoadRequest_Url, StandIn.MOBILE, StandIn.PASSWORD)
                .replaceAll("<stdt>", "").replaceAll("<eddt>", "")));
        // Stays null when no row has the order id, and then the getString below throws instead of
        // asserting. If ids repeat, the last match wins.
        JSONObject failed = null;
        for (int i = 0; i < requests.length(); i++) {
            if (requests.getJSONObject(i).getString("TransId").equals(orderId)) {
                failed = requests.getJSONObject(i);
            }
        }
        assertEquals("Failed", failed.getString("Status"));
        // Amount is reported as text with two decimals.
        assertEquals("200.00", failed.getString("Amount"));
    }

    /** The KAlertDialog "Load Money Status" (title, content, OK button) once it shows. */
    private static ViewGroup statusDialog() {
        // Waits for a KAlertDialog, since the latest dialog may still be an earlier one, such as
        // the key-fetch dialog.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof KAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The first child of the content frame is the dialog's own layout, whose children are
        // title, content and OK button in that order.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Load Money Status", ((TextView) root.getChildAt(0)).getText().toString());
        return root;
    }
}
