/*
 * Drives the push-notification, contacts and payout screens under Robolectric and checks what each
 * shows and what it changes. Pushes are fed through the messaging service that the manifest
 * declares, and the notification list is then checked for order, layout and receive times. The
 * contacts screen is read row by row for an admin account and for others. The payout form is
 * filled through its bank drop-down and then submitted, and the balance is read before and after
 * through StandIn. Most tests rely on StandIn.start having run in setUp and on StandIn.logIn for
 * the account in use.
 */
package com.mobile.shiromamismart;

import static com.mobile.shiromamismart.StandIn.fromDrawer;
import static com.mobile.shiromamismart.StandIn.start;
import static com.mobile.shiromamismart.StandIn.started;
import static com.mobile.shiromamismart.StandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mobile.shiromamismart.activity.ContactusActivity;
import com.mobile.shiromamismart.activity.FCMmessageActivity;
import com.mobile.shiromamismart.activity.HomeActivity;
import com.mobile.shiromamismart.activity.LoginCheckActivity;
import com.mobile.shiromamismart.activity.PayoutActivity;
import com.mobile.shiromamismart.activity.Payout_HistoryActivity;
import com.mobile.shiromamismart.model.BankModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Notifications (pushes received as FCM hands them on), contacts (Firebase users), wallet to bank (payout). */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    /** A push as FCM hands it to the app: the service that the manifest names for MESSAGING_EVENT, and the message's bundle. */
    private static void push(String title, String text) throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(StandIn.context().getPackageName());
        String name = StandIn.context().getPackageManager().resolveService(event, 0).serviceInfo.name;
        // Class.forName plus asSubclass fails the test with a ClassCastException if the declared
        // service is not a FirebaseMessagingService; resolveService returns null, and so throws
        // here, if no service is declared for the action.
        FirebaseMessagingService service = Robolectric.buildService(Class.forName(name).asSubclass(FirebaseMessagingService.class), event).create().get();
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/offers");
        // The message id takes the title, so pushes with different titles never share an id.
        bundle.putString("google.message_id", "0:" + title);
        bundle.putString("title", title);
        bundle.putString("message", text);
        // The app's service reads the bundle keys; the notification test expects "title" and
        // "message" back as each row's two lines of text.
        service.onMessageReceived(new RemoteMessage(bundle));
    }

    @Test
    public void notificationsListReceivedPushesScrolledToNewest() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.line_notification).performClick();
        // No push has arrived yet, so the screen opens empty and only shows a toast.
        Activity empty = start(home);
        assertEquals(FCMmessageActivity.class, empty.getClass());
        assertEquals("Data not Found", ShadowToast.getTextOfLatestToast());

        // Cut to a whole second, for example 1700000000987 becomes 1700000000000, because the
        // shown date has no milliseconds and a parsed time can be up to 999 ms below the real one.
        long before = System.currentTimeMillis() / 1000 * 1000;
        push("Offer", "Cashback on recharge");
        // A full second apart, so the two shown times differ and the strict received[0] <
        // received[1] check can pass.
        Thread.sleep(1000);
        push("Holiday", "Closed on Monday");
        long after = System.currentTimeMillis();
        Activity screen = fromDrawer(R.id.nav_notification);
        RecyclerView list = screen.findViewById(R.id.rv_notofication);
        StandIn.waitFor(() -> list.getChildCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is the second push, so the list has been scrolled to its newest entry.
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        String[][] shown = {{"Offer", "Cashback on recharge"}, {"Holiday", "Closed on Monday"}};
        long[] received = new long[2];
        for (int i = 0; i < 2; i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            assertEquals(list.getWidth(), row.getWidth());
            TextView date = row.findViewById(R.id.t3);
            // The pattern is that of java.util.Date.toString; Locale.ROOT keeps day and month
            // names in English whatever the device locale.
            received[i] = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ROOT).parse(date.getText().toString()).getTime();
            // Checks the date is not cut off: the view is wider than the text measured with its
            // own paint.
            assertTrue(date.getWidth() > date.getPaint().measureText(date.getText().toString()));
            for (int j = 0; j < 2; j++) {
                // Column 0 is the title, read from the productImage id; column 1 is the message
                // text.
                TextView text = row.findViewById(j == 0 ? R.id.productImage : R.id.t2);
                assertEquals(shown[i][j], text.getText().toString());
                assertTrue(text.getWidth() > text.getPaint().measureText(shown[i][j]));
            }
            assertEquals(View.GONE, row.findViewById(R.id.image).getVisibility());
        }
        assertTrue(before <= received[0] && received[0] < received[1] && received[1] <= after);
    }

    @Test
    @Config(qualifiers = "+h800dp") // room for every row
    public void contactsListAllFirebaseUsersForTheAdmin() {
        StandIn.logIn("9999900000", StandIn.PASSWORD);
        assertEquals("Mohan Lal|Retailer, Indore;Sita Devi|Retailer, Patna;Ravi Kumar|Retailer, Jaipur;"
                + "Shiromani Admin|Support desk, 10 am to 7 pm;Shiromani Accounts|Wallet and payout queries;", contacts());
    }

    @Test
    @Config(qualifiers = "+h800dp")
    public void contactsListOnlyTheAdminsForOtherUsers() {
        // Both accounts see the same two entries, including one with no user record.
        for (String mobile : new String[] {StandIn.MOBILE, "9111100009"}) { // a retailer, and a user with no entry in the database
            StandIn.logIn(mobile, StandIn.PASSWORD);
            assertEquals("Shiromani Admin|Support desk, 10 am to 7 pm;Shiromani Accounts|Wallet and payout queries;", contacts());
        }
    }

    /** The rows that the contacts screen shows (each user's name and status), once all users are listed. */
    private static String contacts() {
        Activity screen = fromDrawer(R.id.nav_contactus);
        assertEquals(ContactusActivity.class, screen.getClass());
        RecyclerView users = screen.findViewById(R.id.users_list);
        // Five rows exist for every account; for non-admins the other rows are present but not
        // VISIBLE, so the count of children stays five.
        StandIn.waitFor(() -> users.getAdapter() != null && users.getChildCount() == 5);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < users.getChildCount(); i++) {
            View row = users.getChildAt(i);
            // Hidden rows are skipped, which is how a non-admin account yields only two entries.
            if (row.getVisibility() == View.VISIBLE) {
                shown.append(((TextView) row.findViewById(R.id.user_single_name)).getText()).append('|')
                        .append(((TextView) row.findViewById(R.id.user_single_status)).getText()).append(';');
            }
        }
        return shown.toString();
    }

    /** Types into the bank field and picks the first suggestion from the drop-down. */
    private static void pickBank(PayoutActivity payout, String typed) {
        AutoCompleteTextView bank = payout.findViewById(R.id.edtBankName);
        bank.setText(typed);
        // Setting the text starts the adapter's filter; the prefix must match exactly one bank
        // before the drop-down is opened.
        StandIn.waitFor(() -> bank.getAdapter().getCount() == 1);
        bank.showDropDown();
        // mPopup is AutoCompleteTextView's private popup, read by reflection to reach the
        // drop-down's ListView.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(bank, "mPopup")).getListView();
        StandIn.waitFor(() -> list.getChildCount() == 1);
        // The item click runs the field's selection listener; the tests then expect the bank name
        // and its IFSC filled in.
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    private static String submit(PayoutActivity payout) {
        payout.findViewById(R.id.btnSubmit).performClick();
        // Returns the latest toast even if this click showed none; each call in the checks test
        // expects a different message, so a stale toast would fail the assertion.
        return ShadowToast.getTextOfLatestToast();
    }

    private static PayoutActivity openPayout() {
        StandIn.logIn(StandIn.MOBILE, StandIn.PASSWORD);
        PayoutActivity payout = (PayoutActivity) fromDrawer(R.id.nav_wallettobank);
        // The bank adapter is set only once the bank list is in, so pickBank can filter right
        // after this returns.
        StandIn.waitFor(() -> ((AutoCompleteTextView) payout.findViewById(R.id.edtBankName)).getAdapter() != null);
        return payout;
    }

    @Test
    public void payoutByBankNameDebitsBalanceAndShowsInHistory() throws Exception {
        PayoutActivity payout = openPayout();
        pickBank(payout, "hdf");
        assertEquals("HDFC Bank", ((TextView) payout.findViewById(R.id.edtBankName)).getText().toString());
        assertEquals("HDFC0000001", ((TextView) payout.findViewById(R.id.edtIfsc)).getText().toString());
        type(payout, R.id.edtAccountName, "Ramesh Kumar");
        type(payout, R.id.edtAccountNo, "50100987654");
        type(payout, R.id.edtAmount, "125");
        // Read after the form is filled but before submitting, so the later check sees only this
        // payout's debit.
        double before = StandIn.balance(StandIn.MOBILE, StandIn.PASSWORD);
        payout.findViewById(R.id.btnSubmit).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textViewtitle12) != null);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewtitle12)).getText().toString();
        assertTrue(message, message.startsWith("Payout of Rs. 125.00 sent. Payout Id PO"));
        // The delta of 0.001 allows for rounding in the double balance.
        assertEquals(before - 125, StandIn.balance(StandIn.MOBILE, StandIn.PASSWORD), 0.001);

        Activity history = fromDrawer(R.id.nav_payout);
        assertEquals(Payout_HistoryActivity.class, history.getClass());
        ListView rows = history.findViewById(R.id.ListViewlast);
        StandIn.waitFor(() -> rows.getChildCount() > 0);
        String first = ((TextView) rows.getChildAt(0).findViewById(R.id.textinfo)).getText().toString();
        // Keeps only the id: "... Payout Id PO1234 ..." becomes "PO1234"; without a match the
        // whole message is returned and the contains check below fails.
        String payoutId = message.replaceAll(".*Payout Id (PO\\d+).*", "$1");
        assertTrue(first, first.contains("Payout Id: " + payoutId) && first.contains("Rs. 125.00")
                && first.contains("Bank IFSC : HDFC0000001") && first.contains("Account Name : Ramesh Kumar"));
    }

    @Test
    public void payoutChecksStopBadFormsAndOverdraft() throws Exception {
        PayoutActivity payout = openPayout();
        // The form is checked field by field in this order, and each submit reports only the first
        // field that fails.
        assertEquals("Select Bank", submit(payout));
        pickBank(payout, "icic");
        assertEquals("ICICI Bank", ((TextView) payout.findViewById(R.id.edtBankName)).getText().toString());
        assertEquals("ICIC0000001", ((TextView) payout.findViewById(R.id.edtIfsc)).getText().toString());
        // Nine characters are rejected here; the eleven-character code below passes.
        type(payout, R.id.edtIfsc, "ICIC00001");
        assertEquals("Enter Valid IFSC Code", submit(payout));
        type(payout, R.id.edtIfsc, "ICIC0000001");
        // Two letters fail, "Ramesh" passes; five digits fail as an account number, six pass; an
        // empty amount fails last.
        type(payout, R.id.edtAccountName, "Ra");
        assertEquals("Enter Valid Account Name", submit(payout));
        type(payout, R.id.edtAccountName, "Ramesh");
        type(payout, R.id.edtAccountNo, "12345");
        assertEquals("Enter Valid Account Number", submit(payout));
        type(payout, R.id.edtAccountNo, "123456");
        assertEquals("Enter Valid Amount", submit(payout));

        double before = StandIn.balance(StandIn.MOBILE, StandIn.PASSWORD);
        type(payout, R.id.edtAmount, "99999999");
        payout.findViewById(R.id.btnSubmit).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textViewtitle12) != null);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewtitle12)).getText().toString();
        assertTrue(message, message.startsWith("Insufficient balance."));
        // The refused payout leaves the balance exactly as it was.
        assertEquals(before, StandIn.balance(StandIn.MOBILE, StandIn.PASSWORD), 0.001);
    }

    @Test
    public void twoPayoutScreensEachKeepTheirOwnBankList() {
        PayoutActivity first = openPayout();
        PayoutActivity second = openPayout();
        pickBank(first, "hdf");
        // the bank that the field completes with is the one picked
        assertEquals("HDFC Bank", ((BankModel) ((AutoCompleteTextView) first.findViewById(R.id.edtBankName)).getAdapter().getItem(0)).getBank_name());
        // The second screen still filters and fills on its own after the first one's pick.
        pickBank(second, "icic");
        assertEquals("ICIC0000001", ((TextView) second.findViewById(R.id.edtIfsc)).getText().toString());
    }

    @Test
    public void payoutLoggedOutAsksToLogIn() {
        // Built with no login, so opening the screen asks to log in at once.
        PayoutActivity payout = Robolectric.buildActivity(PayoutActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Login !!!", ((TextView) dialog.findViewById(R.id.textViewtitle1)).getText().toString());
        dialog.findViewById(R.id.btnsmscancel).performClick();
        // The btnsmscancel button of that dialog is what leads to LoginCheckActivity.
        started(payout, LoginCheckActivity.class);
    }
}
