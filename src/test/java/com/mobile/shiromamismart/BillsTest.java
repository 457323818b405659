/*
 * Tests the four Recharge tabs and the five bill-payment screens, each reached by tapping a tile
 * of a freshly built HomeActivity. setUp registers this class's own user once, confirms it with
 * the OTP, loads 20000 into its wallet by filling Apputils URL templates and calling them with
 * CustomHttpClient, and then logs in before each test. Each payment is checked three ways: the
 * message in the result dialog (answer), the balance before and after from StandIn.balance, and
 * the newest transaction returned by LastTxn_Url (lastTransaction). The helpers home,
 * rechargeScreen, tab, billScreen and fetch each wait with StandIn.waitFor until the lists or
 * dialogs they need have arrived.
 */
package com.mobile.shiromamismart;

import static com.mobile.shiromamismart.StandIn.auth;
import static com.mobile.shiromamismart.StandIn.started;
import static com.mobile.shiromamismart.StandIn.text;
import static com.mobile.shiromamismart.StandIn.type;
import static com.mobile.shiromamismart.StandIn.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mobile.shiromamismart.activity.BroadbandActivity;
import com.mobile.shiromamismart.activity.ElectricityActivity;
import com.mobile.shiromamismart.activity.GasActivity;
import com.mobile.shiromamismart.activity.HomeActivity;
import com.mobile.shiromamismart.activity.InsuranceActivity;
import com.mobile.shiromamismart.activity.LoginCheckActivity;
import com.mobile.shiromamismart.activity.WaterActivity;
import com.mobile.shiromamismart.api.CustomHttpClient;
import com.mobile.shiromamismart.fragment.FragmentRecharge;
import com.mobile.shiromamismart.model.ServiceNameModel;
import com.mobile.shiromamismart.util.Apputils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The Recharge tabs and the bill-payment screens, opened from the home screen, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {
    // a user of this class alone, with money of its own, so that other classes' payments don't matter
    private static final String MOBILE = "8000000006";
    private static final String PASSWORD = "6006";
    /**
     * Static, so once it is set, later setUp calls skip registration even though JUnit makes a new
     * test instance per test.
     */
    private static boolean registered;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        if (!registered) {
            get(Apputils.REGISTRATION_Url.replaceAll("<usrnm>", "Bills").replaceAll("<mob>", MOBILE)
                    .replaceAll("<pass>", PASSWORD).replaceAll("<[a-z_]+>", ""));
            get(auth(Apputils.OTP_MObileREG_Url, MOBILE, PASSWORD).replaceAll("<otp>", "123456"));
            get(auth(Apputils.LOADBALANCE_Url, MOBILE, PASSWORD).replaceAll("<pmd>", "razorpay").replaceAll("<ptyp>", "Wallet")
                    .replaceAll("<txid>", "pay_bills").replaceAll("<amt>", "20000"));
            // Set only after all three calls return; if one throws, the flag stays false and the
            // next setUp tries again.
            registered = true;
        }
        StandIn.logIn(MOBILE, PASSWORD);
    }

    @Test
    public void rechargeTileOpensTabsAndMobileRechargeDebitsBalance() throws Exception {
        double before = StandIn.balance(MOBILE, PASSWORD);
        FragmentRecharge recharge = rechargeScreen();
        View screen = recharge.getView();
        // The balance shown on the tab must match the server's figure before paying, formatted as
        // "₹ " plus two decimals.
        StandIn.waitFor(() -> text(screen, R.id.tv_balance).equals("\u20b9 " + String.format(Locale.ROOT, "%.2f", before)));
        StandIn.waitFor(() -> text(screen, R.id.news).startsWith("Recharge, bill payment"));

        // Tab 0 is mobile recharge, and Airtel must be the selected first operator once the list
        // has come.
        View mobile = tab(recharge, 0, "Airtel");  // the first of the four tabs; the others are in the next test
        type(mobile, R.id.servicenumber, "9876500001");
        type(mobile, R.id.rechedtamount, "49");
        click(mobile, R.id.rechbtnproceed);
        assertTrue(answer().startsWith("Transaction successful"));
        // Exactly the 49 paid is debited, within 0.001.
        assertEquals(before - 49, StandIn.balance(MOBILE, PASSWORD), 0.001);
        // The expected format is type, operator and number, for example "RR Airtel 9876500001".
        assertEquals("RR Airtel 9876500001", lastTransaction());
    }

    @Test
    public void stvDthAndPostpaidTabsSendTheirOwnTypes() throws Exception {
        FragmentRecharge recharge = rechargeScreen();
        // Each case is the first operator of tab i + 1, a number, and the expected transaction.
        // The STV tab is still recorded as RR, while DTH and postpaid have their own types, DTH
        // and PP.
        String[][] cases = {{"Airtel STV", "9876500002", "RR Airtel STV 9876500002"},
                {"Tata Play", "11223344", "DTH Tata Play 11223344"},
                {"Airtel Postpaid", "9876500003", "PP Airtel Postpaid 9876500003"}};
        for (int i = 0; i < cases.length; i++) {
            View tab = tab(recharge, i + 1, cases[i][0]);
            type(tab, R.id.servicenumber, cases[i][1]);
            type(tab, R.id.rechedtamount, "20");
            click(tab, R.id.rechbtnproceed);
            assertTrue(answer().startsWith("Transaction successful"));
            assertEquals(cases[i][2], lastTransaction());
        }
    }

    @Test
    public void rechargeFieldChecksStopPaymentAndLoggedOutGetsLoginPrompt() throws Exception {
        double before = StandIn.balance(MOBILE, PASSWORD);
        View mobile = tab(rechargeScreen(), 0, "Airtel");
        // check fills one field and pays. The five-digit number fails first; with a valid number,
        // the empty amount is the next fault reported.
        check(mobile, R.id.servicenumber, "98765", "Enter Valid Mobile Number");
        check(mobile, R.id.servicenumber, "9876500001", "Enter Valid Amount");

        // Clearing the preferences logs the user out. Paying then shows the login prompt started
        // from HomeActivity.contMain, since the tab lives inside the home, and the balance must
        // not change.
        PreferenceManager.getDefaultSharedPreferences(StandIn.context()).edit().clear().commit();
        type(mobile, R.id.rechedtamount, "10");
        click(mobile, R.id.rechbtnproceed);
        assertLoginPrompt(HomeActivity.contMain);
        assertEquals(before, StandIn.balance(MOBILE, PASSWORD), 0.001);
    }

    @Test
    public void electricityBillFetchedAndPaid() throws Exception {
        Activity screen = billScreen(R.id.line_electricity, ElectricityActivity.class, "BangaloreElectricitySupplyCompany");
        double before = StandIn.balance(MOBILE, PASSWORD);
        // The fetch fills the info dialog and the form: the name goes into billName, and the bill
        // amount 1250.50 appears in the amount field as 1251.
        Dialog info = fetch(screen, "1234567890");
        assertEquals("1234567890 - BESCOM", text(info, R.id.textdthoperator));
        assertEquals("Name : Ramesh Kumar", text(info, R.id.textdthcustname));
        assertEquals("Bill Amount : 1250.50", text(info, R.id.textdthmonthrech));
        assertEquals("Bill Date : 01-03-2025", text(info, R.id.textdthbalance));
        assertEquals("Due Date : 20-03-2025", text(info, R.id.textdthplan));
        assertEquals("Ramesh Kumar", text(screen, R.id.billName));
        assertEquals("1251", text(screen, R.id.rechedtamount));
        click(info, R.id.textdthcustclose);

        // The customer's mobile is the last field needed before paying, and the debit equals the
        // 1251 shown.
        type(screen, R.id.cusnumber, "9876500004");
        click(screen, R.id.rechbtnproceed);
        assertTrue(answer().startsWith("Transaction successful"));
        assertEquals(before - 1251, StandIn.balance(MOBILE, PASSWORD), 0.001);
        // The expected remark joins the name (space turned to "_"), the consumer number, an empty
        // bill-date part, "_BillPay", "NA" and the mobile, all with "-".
        assertEquals("BP BangaloreElectricitySupplyCompany Ramesh_Kumar-1234567890-_BillPay-NA-9876500004", lastTransaction());

        // A consumer number the server has no bill for gets a toast instead of the info dialog.
        type(screen, R.id.servicenumber, "99999999");
        click(screen, R.id.btn_billfetch);
        StandIn.waitFor(() -> "Customer Info Not Available".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void gasBillFillsAmountNotNameAndIsPaid() throws Exception {
        Activity screen = billScreen(R.id.line_gas, GasActivity.class, "Indraprastha Gas");
        // an amount that can't be read as a number (a no-break space inside) stays in the amount field as it came
        fetch(screen, "GAS9900");
        // For GAS9900 the name is filled in, and the amount is kept exactly as received, because
        // it cannot be read as a number.
        assertEquals("Meena Shah", text(screen, R.id.billName));
        assertEquals("1\u00a0480.00", text(screen, R.id.rechedtamount));

        double before = StandIn.balance(MOBILE, PASSWORD);
        Dialog info = fetch(screen, "GAS4455");
        assertEquals("GAS4455 - IGL", text(info, R.id.textdthoperator));
        assertEquals("Name : Mohan Lal", text(info, R.id.textdthcustname));
        // For GAS4455 the amount field is 616, and that is what the payment debits.
        assertEquals("616", text(screen, R.id.rechedtamount));
        type(screen, R.id.cusnumber, "9811100003");
        click(screen, R.id.rechbtnproceed);
        assertTrue(answer().startsWith("Transaction successful"));
        assertEquals(before - 616, StandIn.balance(MOBILE, PASSWORD), 0.001);
        assertEquals("BP Indraprastha Gas Mohan_Lal-GAS4455-22/03/2025_BillPay-NA-9811100003", lastTransaction());
        // OK on the result dialog closes the bill screen.
        click(ShadowDialog.getLatestDialog(), R.id.BTN_OK1);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void billFieldChecksStopPaymentAndLoggedOutGetsLoginPrompt() throws Exception {
        Activity screen = billScreen(R.id.line_electricity, ElectricityActivity.class, "BangaloreElectricitySupplyCompany");
        double before = StandIn.balance(MOBILE, PASSWORD);
        // the checks in their order: number, name, amount, mobile; the bill fetch checks the number too
        check(screen, R.id.servicenumber, "123", "Enter Valid Consumer Number");
        // check has just left the same text as the toast, so the reset makes sure the assertion
        // sees the toast raised by the fetch.
        ShadowToast.reset();
        click(screen, R.id.btn_billfetch);
        assertEquals("Enter Valid Consumer Number", ShadowToast.getTextOfLatestToast());
        check(screen, R.id.servicenumber, "1234567890", "Enter Valid Name");
        check(screen, R.id.billName, "Ramesh Kumar", "Enter Valid Amount");
        check(screen, R.id.rechedtamount, "100", "Enter Valid Mobile Number");

        // Clears the same default store through the screen's own context; this time the login
        // prompt is started by the bill screen itself.
        PreferenceManager.getDefaultSharedPreferences(screen).edit().clear().commit();
        type(screen, R.id.cusnumber, "9876500004");
        click(screen, R.id.rechbtnproceed);
        assertLoginPrompt(screen);
        assertEquals(before, StandIn.balance(MOBILE, PASSWORD), 0.001);
    }

    @Test
    public void waterBroadbandAndInsuranceOpenFromHomeWithTheirBillers() {
        billScreen(R.id.line_water, WaterActivity.class, "Delhi Jal Board");
        billScreen(R.id.line_brodband, BroadbandActivity.class, "ACT Fibernet");
        billScreen(R.id.line_insurance, InsuranceActivity.class, "LIC of India");
    }

    @Test
    public void billFetchSendsTheBillersOwnOperatorCode() {
        // Selecting biller 2 changes the code shown after the number in the info title. Each of
        // the other screens, left on its first biller, shows its own code.
        Activity electricity = billScreen(R.id.line_electricity, ElectricityActivity.class, "BangaloreElectricitySupplyCompany");
        ((Spinner) electricity.findViewById(R.id.rechspinoperator)).setSelection(2);
        assertEquals("1234567890 - APEPDCL", text(fetch(electricity, "1234567890"), R.id.textdthoperator));
        assertEquals("5550001111 - DJB", text(fetch(billScreen(R.id.line_water, WaterActivity.class, "Delhi Jal Board"), "5550001111"), R.id.textdthoperator));
        assertEquals("5550001111 - ACT", text(fetch(billScreen(R.id.line_brodband, BroadbandActivity.class, "ACT Fibernet"), "5550001111"), R.id.textdthoperator));
        assertEquals("5550001111 - LIC", text(fetch(billScreen(R.id.line_insurance, InsuranceActivity.class, "LIC of India"), "5550001111"), R.id.textdthoperator));
    }

    @Test
    public void billScreensWhoseBillerListFailedSayItOnFetchAndPay() {
        // Points the biller list at a path the server answers with 404; the static field is
        // restored in finally so later tests get the real list.
        String list = Apputils.ServiceListUrl;
        Apputils.ServiceListUrl = list.replace("ServiceList?", "NoSuchList?");  // the server answers 404
        try {
            int[] lines = {R.id.line_electricity, R.id.line_gas, R.id.line_water, R.id.line_brodband, R.id.line_insurance};
            Class<?>[] types = {ElectricityActivity.class, GasActivity.class, WaterActivity.class, BroadbandActivity.class, InsuranceActivity.class};
            for (int i = 0; i < lines.length; i++) {
                // null for the first biller means the list stays empty and nothing is selected.
                Activity screen = billScreen(lines[i], types[i].asSubclass(Activity.class), null);
                type(screen, R.id.servicenumber, "1234567890");
                for (int button : new int[]{R.id.btn_billfetch, R.id.rechbtnproceed}) {
                    // Reset before each button, so each button's own toast is the one asserted.
                    ShadowToast.reset();
                    click(screen, button);
                    assertEquals("Sorry!! Error to connect.", ShadowToast.getTextOfLatestToast());
                }
            }
            ShadowToast.reset();
            // The recharge tab with an empty operator list gives the same toast when paying.
            click(tab(rechargeScreen(), 0, null), R.id.rechbtnproceed);
            assertEquals("Sorry!! Error to connect.", ShadowToast.getTextOfLatestToast());
        } finally {
            Apputils.ServiceListUrl = list;
        }
    }

    // the home screen as the launcher opens it, after a tap on its tile at this position
    private static HomeActivity home(int tile) {
        // Waits for the home's first fragment to be in place before touching the tile grid.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StandIn.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // Measuring and laying out the grid makes it bind its rows; without that,
        // findViewHolderForAdapterPosition returns null for the tile.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        click(grid.findViewHolderForAdapterPosition(tile).itemView, R.id.line);
        StandIn.waitFor(() -> true);
        return home;
    }

    private static FragmentRecharge rechargeScreen() {
        // Tile 0 puts FragmentRecharge into content_frame.
        return (FragmentRecharge) home(0).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    // the recharge tab at this position, once its operator list has come (null: empty)
    private static View tab(FragmentRecharge recharge, int position, String firstOperator) {
        ((ViewPager) recharge.getView().findViewById(R.id.pager)).setCurrentItem(position, false);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which is
        // how the page at this position is found once it has been made.
        String tag = "android:switcher:" + R.id.pager + ":" + position;
        StandIn.waitFor(() -> recharge.getChildFragmentManager().findFragmentByTag(tag) != null);
        Fragment tab = recharge.getChildFragmentManager().findFragmentByTag(tag);
        Spinner operators = tab.getView().findViewById(R.id.rechspinoperator);
        StandIn.waitFor(() -> operators.getAdapter() != null);
        // With null, the selected item itself must be null; otherwise, the first operator's
        // service name must match.
        assertEquals(firstOperator, firstOperator == null ? operators.getSelectedItem() : ((ServiceNameModel) operators.getSelectedItem()).getService());
        return tab.getView();
    }

    // the bill screen that the home's utility dialog opens from this line, once its biller list has come (null: empty)
    private static Activity billScreen(int line, Class<? extends Activity> type, String firstBiller) {
        // Tile 2 shows the utility dialog, whose line id picks which bill screen is started; that
        // screen is then built from the started intent.
        HomeActivity home = home(2);
        click(ShadowDialog.getLatestDialog(), line);
        Activity screen = Robolectric.buildActivity(type, started(home, type)).setup().get();
        Spinner billers = screen.findViewById(R.id.rechspinoperator);
        StandIn.waitFor(() -> billers.getAdapter() != null);
        assertEquals(firstBiller, firstBiller == null ? billers.getSelectedItem() : ((ServiceNameModel) billers.getSelectedItem()).getService());
        return screen;
    }

    private static Dialog fetch(Activity screen, String number) {
        type(screen, R.id.servicenumber, number);
        click(screen, R.id.btn_billfetch);
        // Waits for a showing dialog that has the customer-info title, so an earlier dialog can't
        // be taken for the fetch result.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && view(ShadowDialog.getLatestDialog(), R.id.textcustinfottl) != null);
        return ShadowDialog.getLatestDialog();
    }

    // the server's message, as the result dialog shows it
    private static String answer() {
        // The result dialog is recognised by its textViewtitle12 view, which holds the server's
        // message.
        StandIn.waitFor(() -> view(ShadowDialog.getLatestDialog(), R.id.textViewtitle12) != null);
        return text(ShadowDialog.getLatestDialog(), R.id.textViewtitle12);
    }

    // the prompt is up, and its LOGIN opens the log in
    private static void assertLoginPrompt(Activity starter) {
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Login !!!", text(prompt, R.id.textViewtitle1));
        assertEquals("You are not Login. To Recharge please Login first.", text(prompt, R.id.textViewmsg1));
        // btnsmscancel is the prompt's LOGIN button, and it must start LoginCheckActivity from the
        // given starter.
        click(prompt, R.id.btnsmscancel);
        started(starter, LoginCheckActivity.class);
    }

    private static void click(Object holder, int id) {
        // view resolves the id in an Activity, a Dialog or a View alike, so one helper serves
        // screens, tabs and dialogs.
        view(holder, id).performClick();
    }

    // fills one field, pays, and sees the check's message
    private static void check(Object holder, int id, String value, String toast) {
        type(holder, id, value);
        click(holder, R.id.rechbtnproceed);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    // type, operator and remark of this user's newest transaction on the server
    private static String lastTransaction() throws Exception {
        // Empty start and end dates are passed, and element 0 of the returned array is taken as
        // the newest transaction.
        JSONObject last = new JSONArray(get(auth(Apputils.LastTxn_Url, MOBILE, PASSWORD).replaceAll("<stdt>", "").replaceAll("<eddt>", ""))).getJSONObject(0);
        return last.getString("ServiceType") + " " + last.getString("ServiceName") + " " + last.getString("MobileNo");
    }

    private static String get(String url) throws Exception {
        // Requests go through CustomHttpClient, the same client class the app uses.
        return CustomHttpClient.executeHttpGet(url);
    }
}
