/*
 * Tests the commission screens opened from HomeActivity's drawer. AllCommissionActivity shows only
 * the sections the server sends, and it must not duplicate rows when its fragment view is
 * recreated; CommissionActivity's three tabs list their slabs. rows reads the row texts of a
 * RecyclerView after forcing a full measure and layout. The last test builds both screens with no
 * home, points the four commission URLs at a socket that never answers, destroys the screens while
 * the fetch threads wait, and passes only if the failures that follow throw nothing. Every static
 * it changes is put back in finally.
 */
package com.mobile.shiromamismart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mobile.shiromamismart.activity.AllCommissionActivity;
import com.mobile.shiromamismart.activity.CommissionActivity;
import com.mobile.shiromamismart.activity.HomeActivity;
import com.mobile.shiromamismart.fragment.AEPSCommisionFragment;
import com.mobile.shiromamismart.fragment.DMRCommisionFragment;
import com.mobile.shiromamismart.fragment.PayoutCommisionFragment;
import com.mobile.shiromamismart.util.Apputils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommissionTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    /** Picks the drawer item as the app does (HomeActivity finishes itself first) and builds the screen it starts, which must be this one. */
    private static <T extends Activity> T openFromDrawer(int itemId, Class<T> screen) {
        // Checking the class first makes a wrong screen fail as an assertion rather than as a
        // ClassCastException.
        Activity opened = StandIn.fromDrawer(itemId);
        assertEquals(screen, opened.getClass());
        return screen.cast(opened);
    }

    /** The rows that a list shows, each row's texts joined by "|". */
    private static List<String> rows(View parent, int listId) {
        RecyclerView list = parent.findViewById(listId);
        // With the height UNSPECIFIED the list gives room to every row, so every row is a child;
        // under a fixed height, rows beyond it would not be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            // Ids a row lacks are skipped, so one helper reads both the two-text offer rows
            // ("Airtel : |3.50 %") and the four-text slab rows.
            for (int id : new int[]{R.id.type, R.id.value, R.id.textsrnm, R.id.textcomm, R.id.textsurchg, R.id.textval}) {
                TextView text = list.getChildAt(i).findViewById(id);
                if (text != null) {
                    row.append(row.length() > 0 ? "|" : "").append(text.getText());
                }
            }
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    public void myCommissionShowsOnlyTheSentSectionsAndNoRepeatsWhenItsViewIsMadeAgain() {
        // Priya is a Distributor: the server sends her RR and DMR offers only
        StandIn.logIn("9988776655", "4321");
        // Sets the user type to Distributor on top of the login.
        PreferenceManager.getDefaultSharedPreferences(StandIn.context()).edit().putString("usrtyppref", "Distributor").commit();
        AllCommissionActivity screen = openFromDrawer(R.id.nav_mycommission, AllCommissionActivity.class);
        View sections = screen.findViewById(R.id.container);
        // Round 0 checks the first fetch. Round 1 runs after the view is recreated and expects the
        // same single rows, which shows the second fetch does not add to the first.
        for (int round = 0; round < 2; round++) {
            StandIn.waitFor(() -> sections.findViewById(R.id.maindmr).getVisibility() == View.VISIBLE);
            assertEquals(Arrays.asList("Airtel : |3.50 %"), rows(sections, R.id.recyclerViewTyperr));
            assertEquals(Arrays.asList("Money Transfer : |5 Rs"), rows(sections, R.id.recyclerViewTypedmr));
            for (int hidden : new int[]{R.id.mainpp, R.id.maindth, R.id.mainbp}) {
                assertEquals(View.GONE, sections.findViewById(hidden).getVisibility());
            }
            if (round == 0) {
                // the view made again (as a tab or a back stack does): the same fragment fetches once more
                FragmentManager fragments = screen.getSupportFragmentManager();
                Fragment fragment = fragments.findFragmentById(R.id.container);
                // commitNow detaches and reattaches at once, destroying and recreating the
                // fragment's view without replacing the fragment.
                fragments.beginTransaction().detach(fragment).commitNow();
                fragments.beginTransaction().attach(fragment).commitNow();
            }
        }
    }

    @Test
    public void commissionTabsShowTheirSlabs() {
        StandIn.logIn(StandIn.MOBILE, StandIn.PASSWORD);
        CommissionActivity screen = openFromDrawer(R.id.nav_commission, CommissionActivity.class);
        TabLayout tabs = screen.findViewById(R.id.tabs);
        List<Class<?>> pages = Arrays.asList(AEPSCommisionFragment.class, DMRCommisionFragment.class, PayoutCommisionFragment.class);
        List<List<String>> expected = Arrays.asList(
                Arrays.asList("Rs 100|Rs 3000|0.50 %|Commission", "Rs 3001|Rs 10000|12 Rs|Commission"),
                Arrays.asList("Rs 100|Rs 1000|10 Rs|Surcharge", "Rs 1001|Rs 5000|1.00 %|Surcharge"),
                Arrays.asList("Rs 100|Rs 25000|5 Rs|Surcharge", "Rs 25001|Rs 200000|0.25 %|Surcharge"));
        for (int tab = 0; tab < 3; tab++) {
            assertEquals(Arrays.asList("AEPS", "DMR", "Payout").get(tab), tabs.getTabAt(tab).getText().toString());
            tabs.getTabAt(tab).select();
            // A one-element array, because the lambda below may capture only an effectively final
            // variable.
            Fragment[] page = new Fragment[1];
            // Finds the page by its class among the activity's fragments; if there is more than
            // one match, the last one wins.
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment.getClass() == pages.get(tab)) {
                    page[0] = fragment;
                }
            }
            // Waits until the page's adapter has rows before reading them.
            StandIn.waitFor(() -> ((RecyclerView) page[0].getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
            assertEquals(expected.get(tab), rows(page[0].getView(), R.id.recycler_view));
        }
    }

    /** The commission fetches under way (the fragments' worker threads). */
    private static long fetching() {
        // Counts live threads whose class name contains "CommisionFragment".
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().contains("CommisionFragment")).count();
    }

    @Test
    public void screensRestoredAloneAndLeftBeforeAFailedAnswerDoNotCrash() throws Exception {
        StandIn.logIn(StandIn.MOBILE, StandIn.PASSWORD);
        // restored after the app's process was killed: no home screen made in this process
        Activity home = HomeActivity.contMain;
        // contMain is set to null to mimic the restore; the saved value is put back in finally.
        HomeActivity.contMain = null;
        String[] urls = {Apputils.MYCOMMISSION_Url, Apputils.AEPS_COMMISSION_Url, Apputils.DMR_COMMISSION_Url, Apputils.Payout_COMMISSION_Url};
        // a server that takes the requests and goes down without an answer
        ServerSocket server = new ServerSocket(0);
        Apputils.MYCOMMISSION_Url = Apputils.AEPS_COMMISSION_Url = Apputils.DMR_COMMISSION_Url = Apputils.Payout_COMMISSION_Url = "http://localhost:" + server.getLocalPort() + "/";
        try {
            ActivityController<AllCommissionActivity> mine = Robolectric.buildActivity(AllCommissionActivity.class).setup();
            ActivityController<CommissionActivity> slabs = Robolectric.buildActivity(CommissionActivity.class).setup();
            ((TabLayout) slabs.get().findViewById(R.id.tabs)).getTabAt(2).select();
            StandIn.waitFor(() -> fetching() == 4);
            // Both screens are destroyed while the requests hang. Closing the server afterwards
            // makes the requests fail only once the screens are gone.
            mine.pause().stop().destroy();
            slabs.pause().stop().destroy();
            server.close();
            StandIn.waitFor(() -> fetching() == 0);
            // Runs whatever the failed fetches posted to the main thread; an exception there fails
            // the test.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            HomeActivity.contMain = home;
            // Closes again in case the try block stopped early; closing an already closed
            // ServerSocket does nothing.
            server.close();
            Apputils.MYCOMMISSION_Url = urls[0];
            Apputils.AEPS_COMMISSION_Url = urls[1];
            Apputils.DMR_COMMISSION_Url = urls[2];
            Apputils.Payout_COMMISSION_Url = urls[3];
        }
    }
}
