/*
 * Robolectric tests for the report screens on the StandIn server: AEPS, BBPS and payout history,
 * last transactions, daily statement, load requests and money transfers. Screens are opened from
 * the drawer with fromDrawer or from home's tiles and started(...). load waits for a screen's
 * first list, types a date range, presses Submit or Clear, and waits until the list gets a new
 * adapter, then inflates every row. rowWith, assertStatus and assertSharedPdf check those rows and
 * the PDF receipts shared through the FileProvider. NativePdfDocument stands in for PdfDocument's
 * native calls in the BBPS receipt test.
 */
package com.mobile.shiromamismart;

import static com.mobile.shiromamismart.StandIn.auth;
import static com.mobile.shiromamismart.StandIn.fromDrawer;
import static com.mobile.shiromamismart.StandIn.start;
import static com.mobile.shiromamismart.StandIn.started;
import static com.mobile.shiromamismart.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.shiromamismart.activity.AEPS_Transaction_HistoryActivity;
import com.mobile.shiromamismart.activity.BBPS_Transaction_HistoryActivity;
import com.mobile.shiromamismart.activity.DailyStatementActivity;
import com.mobile.shiromamismart.activity.HomeActivity;
import com.mobile.shiromamismart.activity.LasttxnActivity;
import com.mobile.shiromamismart.activity.LoadBalanceRequestlistActivity;
import com.mobile.shiromamismart.activity.LoginCheckActivity;
import com.mobile.shiromamismart.activity.Payout_HistoryActivity;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.instantpaymoneytransfer.ValidateActivity;
import com.mobile.shiromamismart.util.Apputils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The report screens, opened from the drawer and the home tiles, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Before
    public void setUp() {
        StandIn.start();
        // Every test starts with the MOBILE user logged in, apart from the one that clears the
        // preferences.
        StandIn.logIn(StandIn.MOBILE, StandIn.PASSWORD);
    }

    @Test
    public void aepsHistoryListsTheDateRangeAndSharesAPdfReceipt() throws Exception {
        Activity aeps = fromDrawer(R.id.nav_aeps);
        // Submit with February's dates lists only AEPS1008.
        List<View> rows = load(aeps, "2025-02-01", "2025-02-28", R.id.btnSubmit);
        assertEquals(1, rows.size());
        // Failed rows are shown in red (#ff0000), successful ones in green (#00e500).
        assertStatus(rowWith(rows, "AEPS1008"), "FAILED", "#ff0000");
        // Clear, with the same dates still typed, gives a different list of three rows.
        rows = load(aeps, "2025-02-01", "2025-02-28", R.id.btnClear);
        assertEquals(3, rows.size());
        View row = rowWith(rows, "AEPS1011");
        assertStatus(row, "SUCCESS", "#00e500");
        row.findViewById(R.id.textprint).performClick();
        // The receipt lies under ShiromaniSmart/ReceiptFolder in the app's external files. Its
        // text includes "Txn. Id : : " with the colon twice.
        assertSharedPdf(aeps, "ShiromaniSmart/ReceiptFolder", "AEPS Transaction Receipt", "Txn. Id : : AEPS1011", "Amount : 500.00",
                "Status : SUCCESS", "Name : Ramesh", "PAN No : ABCPR1234K");
        // the home tile opens the same screen
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.line_history).performClick();
        started(home, AEPS_Transaction_HistoryActivity.class);
    }

    @Test
    @Config(shadows = NativePdfDocument.class)
    public void bbpsHistoryListsTheDateRangeAndItsReceiptShowsTheRow() throws Exception {
        Activity bbps = fromDrawer(R.id.nav_bbps);
        List<View> rows = load(bbps, "2025-03-01", "2025-03-31", R.id.btnSubmit);
        assertEquals(1, rows.size());
        assertTrue(text(rows.get(0), R.id.textinfo).contains("TXN1010"));
        rows = load(bbps, "2025-03-01", "2025-03-31", R.id.btnClear);
        // TXN1006 was paid at 18:10: the list and the receipt show that hour, not 06
        assertTrue(text(rowWith(rows, "TXN1006"), R.id.textinfo).contains("RequestDate : 2025/02/14 18:10:00"));
        rowWith(rows, "TXN1006").findViewById(R.id.textprint).performClick();
        // start opens the activity the history screen asked for, here the receipt screen.
        Activity print = start(bbps);
        assertEquals("2025/02/14 18:10:00", text(print, R.id.tv_timestmap));
        // The fields are joined with single spaces, so the expected line is the seven values in
        // the order listed.
        assertEquals("Ramesh_Kumar 1234567890 BangaloreElectricitySupplyCompany 980.00 SUCCESS TXN1006 BBPS_TXN1006",
                String.join(" ", text(print, R.id.tv_merchant), text(print, R.id.tv_servicenumber), text(print, R.id.tv_operator),
                        text(print, R.id.tv_amount), text(print, R.id.tv_status), text(print, R.id.tv_reffrenceid), text(print, R.id.menutitlehghg)));
        // with no external storage to be had, the failed write is told, and not followed by "PDF is created!!!"
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        print.findViewById(R.id.share).performClick();
        // The toast carries the exception, whose message names the BBPS_TXN1006 file.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Something wrong: java.io.FileNotFoundException: .*BBPS_TXN1006.*"));
        assertFalse(ShadowToast.showedToast("PDF is created!!!"));
        // Drains every queued start and checks that none of them was a share.
        for (Intent started; (started = shadowOf(print).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_SEND, started.getAction());
        }
        // with it, the receipt is written to the app's own files folder, which the app may write under scoped storage, and shared
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        print.findViewById(R.id.share).performClick();
        assertEquals("PDF is created!!!", ShadowToast.getTextOfLatestToast());
        Intent share = shadowOf(print).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The stream is a content URI from the app's FileProvider authority, not a file URI.
        assertEquals("com.mobile.shiromamismart.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        // Unlike the AEPS receipt, this file sits directly in the external files folder, not in a
        // subfolder.
        assertTrue(new File(print.getExternalFilesDir(null), "BBPS_TXN1006.pdf").exists());
    }

    @Test
    public void bbpsHistoryLoadsForALoggedInUserWithNoDeviceIdStoredYet() {
        // Only the device id is removed; the login stays.
        PreferenceManager.getDefaultSharedPreferences(StandIn.context()).edit().remove("imeipref").commit();
        Activity bbps = Robolectric.buildActivity(BBPS_Transaction_HistoryActivity.class).setup().get();
        // rowWith throws if the row is missing, so this line is the check.
        rowWith(load(bbps, "2025-03-01", "2025-03-31", R.id.btnSubmit), "TXN1010");
    }

    @Test
    public void payoutHistoryListsTheDateRange() throws Exception {
        Activity payout = fromDrawer(R.id.nav_payout);
        // Submit with March lists only PO1012; Clear lists PO1004 among its rows.
        List<View> rows = load(payout, "2025-03-01", "2025-03-31", R.id.btnSubmit);
        assertEquals(1, rows.size());
        assertTrue(text(rows.get(0), R.id.textinfo).contains("PO1012"));
        rowWith(load(payout, "2025-03-01", "2025-03-31", R.id.btnClear), "PO1004");
    }

    @Test
    public void lastTransactionsShowTheRechargeJustMade() throws Exception {
        // Makes a real recharge of 11 for a Jio number, so today's list has a new row.
        String answer = CustomHttpClient.executeHttpGet(auth(Apputils.RECHARGE_Url, StandIn.MOBILE, StandIn.PASSWORD)
                .replaceAll("<rtyp>", "RC").replaceAll("<opt>", "Jio").replaceAll("<amt>", "11").replaceAll("<rmob>", "9800011122").replaceAll("<cir>", "ALL"));
        // Takes the id after "Txn Id" in the answer. If there is no match, the whole answer stays
        // and rowWith below fails.
        String txn = answer.replaceAll(".*Txn Id (TXN\\d+).*", "$1");
        // the Recharge tile, then its transactions icon
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RecyclerView) home.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Lets the work the tile click posted run before the icon is pressed.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.iv_notification).performClick();
        Activity last = start(home);
        assertTrue(last instanceof LasttxnActivity);
        // Today's date in the yyyy-MM-dd form the date fields take, which is the day the recharge
        // above was made.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Submit for today shows the new recharge but not TXN1013; Clear brings in TXN1013, which
        // failed.
        List<View> rows = load(last, today, today, R.id.btnSubmit);
        assertStatus(rowWith(rows, txn), "SUCCESS", "#00e500");
        for (View row : rows) {
            assertFalse(text(row, R.id.textinfo).contains("TXN1013"));
        }
        assertStatus(rowWith(load(last, today, today, R.id.btnClear), "TXN1013"), "FAILED", "#ff0000");
        // The drawer's last-transactions item opens the same screen.
        assertTrue(fromDrawer(R.id.nav_lasttrans) instanceof LasttxnActivity);
    }

    @Test
    public void dailyStatementAndLoadRequestsListTheirRows() throws Exception {
        List<View> rows = load(fromDrawer(R.id.nav_dailyst), "2025-01-01", "2025-01-31", R.id.btnSubmit);
        // January's statement has three rows, with dates shown as dd-MM-yyyy.
        assertEquals(3, rows.size());
        assertEquals("20-01-2025", text(rows.get(0), R.id.textdatetime));
        assertTrue(text(rows.get(0), R.id.textinfo).contains("WithDrawal: Rs. 300.00"));
        assertTrue(text(rows.get(2), R.id.textinfo).contains("Wallet: Rs. 500.00"));
        rows = load(fromDrawer(R.id.nav_loadbalance), "2025-02-01", "2025-02-28", R.id.btnSubmit);
        assertEquals(1, rows.size());
        assertTrue(text(rows.get(0), R.id.textinfo).contains("order_Seed0007"));
        // Load request statuses are shown in the textinsentive field, here "Failed".
        assertEquals("Failed", text(rows.get(0), R.id.textinsentive));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void moneyTransferTileListsTheTransfersAndSharesAPdfReceipt() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RecyclerView) home.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity transfer = start(home);
        assertTrue(transfer instanceof ValidateActivity);
        RecyclerView list = transfer.findViewById(R.id.recyclerView);
        // The adapter is cast to a raw holder type to bind rows directly, hence the unchecked
        // warning being suppressed.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        StandIn.waitFor(() -> adapter.getItemCount() > 0);
        List<View> rows = new ArrayList<>();
        // Each position is bound to a fresh holder of view type 0, so every row is checked whether
        // or not the RecyclerView has laid it out.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        assertEquals(3, rows.size());
        // DMT1014 comes without bank_beneficiary: the bank's name stands and the status is kept
        assertTrue(text(rowWith(rows, "DMT1014"), R.id.transTarget1).matches("(?s).*Status: PENDING.*Name: PUNJAB NATIONAL BANK.*"));
        assertTrue(text(rowWith(rows, "DMT1005"), R.id.transTarget1).contains("Name: ANIL SHARMA"));
        rowWith(rows, "DMT1005").findViewById(R.id.imgprint).performClick();
        assertSharedPdf(transfer, "QuickPayStore/ReceiptFolder", "Transaction Receipt", "Txn. Id : : DMT1005", "Amount : 1500.00",
                "Status : SUCCESS", "Remark  : Transfer done");
        // swipe to refresh reloads: another user has no transfers
        StandIn.logIn("9123456780", "5678");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(transfer.findViewById(R.id.mSwipeRefreshLayout), "mListener")).onRefresh();
        // Runs main-thread work due within 100 ms, so the refresh can start its request.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        StandIn.waitFor(() -> adapter.getItemCount() == 0);
        assertEquals("Data Not Available.", ShadowToast.getTextOfLatestToast());
        // a transfer that came back with no remark is listed too
        StandIn.logIn("9988776655", "4321");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(transfer.findViewById(R.id.mSwipeRefreshLayout), "mListener")).onRefresh();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        StandIn.waitFor(() -> adapter.getItemCount() == 1);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        // (?s) lets . match line breaks; the row text must end with "Remark: NA".
        assertTrue(text(holder.itemView, R.id.transTarget1).matches("(?s).*TransactionId: DMT2001.*Remark: NA"));
    }

    @Test
    public void loggedOutTheListsAskForALogin() {
        // Clearing all preferences logs the user out.
        PreferenceManager.getDefaultSharedPreferences(StandIn.context()).edit().clear().commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        for (Class<? extends Activity> screen : Arrays.asList(AEPS_Transaction_HistoryActivity.class, BBPS_Transaction_HistoryActivity.class,
                Payout_HistoryActivity.class, LasttxnActivity.class, DailyStatementActivity.class, LoadBalanceRequestlistActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The screen's class name is the message if the assertion fails, so a failure shows
            // which screen had no login dialog.
            assertEquals(screen.getName(), "Login !!!", ((TextView) dialog.findViewById(R.id.textViewtitle1)).getText().toString());
            // The btnsmscancel button leads to LoginCheckActivity on every listed screen.
            dialog.findViewById(R.id.btnsmscancel).performClick();
            started(activity, LoginCheckActivity.class);
        }
    }

    /** Waits for the screen's first list, then sets the dates, presses the button and returns the rows of the new list. */
    private static List<View> load(Activity screen, String from, String to, int button) {
        ListView list = screen.findViewById(R.id.ListViewlast);
        // Waits for the list loaded on opening, so before is that list and not null.
        StandIn.waitFor(() -> list.getAdapter() != null);
        ListAdapter before = list.getAdapter();
        ((TextView) screen.findViewById(R.id.edtStartDT)).setText(from);
        ((TextView) screen.findViewById(R.id.edtEndDT)).setText(to);
        screen.findViewById(button).performClick();
        // A new list is noticed only by a new adapter object. A screen that refilled the same
        // adapter would keep this wait going.
        StandIn.waitFor(() -> list.getAdapter() != before);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate each row anew, including rows that are
            // off screen.
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    private static View rowWith(List<View> rows, String value) {
        for (View row : rows) {
            // Rows from the list screens carry textinfo; money-transfer rows carry transTarget1
            // instead. The first row containing the value is returned.
            if (text(row, row.findViewById(R.id.textinfo) != null ? R.id.textinfo : R.id.transTarget1).contains(value)) {
                return row;
            }
        }
        throw new AssertionError("no row with " + value);
    }

    private static void assertStatus(View row, String status, String colour) {
        TextView view = row.findViewById(R.id.textinsentive);
        assertEquals(status, view.getText().toString());
        // The text colour is compared as the int that parseColor gives, e.g. #00e500 for SUCCESS.
        assertEquals(Color.parseColor(colour), view.getCurrentTextColor());
    }

    /** The screen shared a PDF through the FileProvider; the file lies in the folder and holds the values. */
    private static void assertSharedPdf(Activity screen, String folder, String... values) throws Exception {
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the scheme and authority are checked; the last path segment names the file.
        assertEquals("content://com.mobile.shiromamismart.provider", uri.getScheme() + "://" + uri.getAuthority());
        // The file is looked for in the given folder under the app's external files, using the
        // URI's file name.
        File file = new File(screen.getExternalFilesDir(null), folder + "/" + uri.getLastPathSegment());
        // ISO-8859-1 maps every byte to one char, so the PDF text can be searched without decoding
        // errors.
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        // A PDF file starts with "%PDF".
        assertTrue(pdf.startsWith("%PDF"));
        for (String value : values) {
            assertTrue(value, pdf.contains(value));
        }
    }

    /** PdfDocument has no native side under Robolectric: this one opens the document and page, so PrintActivity gets to the write. */
    @Implements(PdfDocument.class)
    public static class NativePdfDocument {
        /**
         * Counter shared by every page started in this class loader, used for page handles.
         */
        private static long pages;

        @Implementation
        protected long nativeCreateDocument() {
            // Returns 1 as the document handle.
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
            // Each new page gets the next handle: 1, then 2, and so on.
            return ++pages;
        }
    }
}
