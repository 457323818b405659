package com.mobile.shiromamismart;

import static com.mobile.shiromamismart.StandIn.started;
import static com.mobile.shiromamismart.StandIn.text;
import static com.mobile.shiromamismart.StandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.shiromamismart.activity.HomeActivity;
import com.mobile.shiromamismart.activity.LoginCheckActivity;
import com.mobile.shiromamismart.activity.OfferActivity;
import com.mobile.shiromamismart.activity.OfferProductActivity;
import com.mobile.shiromamismart.util.Apputils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

    /**
     * Runs before each test. The server starts only on the first call, but the device id and the
     * login prefs are written every time because Robolectric resets them between tests.
     */
    @Before
    public void setUp() {
        StandIn.start();
        StandIn.logIn(StandIn.MOBILE, StandIn.PASSWORD);
    }

    /** Taps the home grid's "Shopping" tile and builds the screen it starts. */
    private static OfferActivity openShopping() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        for (View tile : cells(grid)) {
            // Every tile labelled Shopping is clicked. If none matches, nothing is started and the
            // started call below fails.
            if (((TextView) tile.findViewById(R.id.text_grid)).getText().toString().equals("Shopping")) {
                tile.findViewById(R.id.line).performClick();
            }
        }
        // The started call asserts that the home screen's next intent opens OfferActivity. The
        // screen is built from that intent so it gets any extras the tile set.
        return Robolectric.buildActivity(OfferActivity.class, started(home, OfferActivity.class)).setup().get();
    }

    /** The cells that a list shows, laid out at full width. */
    private static List<View> cells(RecyclerView list) {
        // An exact 1080 px width and an unspecified height let the list lay out every row, not
        // just those a screen would fit. Each item then becomes a child that getChildAt can reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            cells.add(list.getChildAt(i));
        }
        return cells;
    }

    /**
     * Reads the TextView with that id in each laid-out row, in row order. A row without that view
     * throws.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View cell : cells(list)) {
            texts.add(((TextView) cell.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void shoppingShowsCategoriesAndAllItemsAndACategoryOnlyItsItems() {
        OfferActivity shop = openShopping();
        RecyclerView categories = shop.findViewById(R.id.recyclerViewCategory);
        RecyclerView items = shop.findViewById(R.id.recyclerView);
        // The adapters are set only when the workers' answers run on the main looper, so waitFor
        // idles it until both exist.
        StandIn.waitFor(() -> categories.getAdapter() != null && items.getAdapter() != null);
        assertEquals(Arrays.asList("Grocery", "Electronics"), texts(categories, R.id.drawerText));
        assertEquals(Arrays.asList("Basmati Rice 5 kg", "Mustard Oil 1 L", "Power Bank 10000 mAh"), texts(items, R.id.tv_mobilenum));
        assertEquals(Arrays.asList("Rs. 450", "Rs. 160", "Rs. 899"), texts(items, R.id.tv_seemore));

        // Row 1 is Electronics, as read above. Its card starts OfferProductActivity with the name
        // as the cname extra, and the screen built from it lists only the one Electronics item.
        cells(categories).get(1).findViewById(R.id.card).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals("Electronics", next.getStringExtra("cname"));
        OfferProductActivity category = Robolectric.buildActivity(OfferProductActivity.class, next).setup().get();
        RecyclerView categoryItems = category.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> categoryItems.getAdapter() != null);
        assertEquals(Arrays.asList("Power Bank 10000 mAh"), texts(categoryItems, R.id.tv_mobilenum));
    }

    @Test
    public void orderFormChecksEachFieldInTurnKeepsATotalAndSendsTheOrder() {
        OfferActivity shop = openShopping();
        RecyclerView items = shop.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> items.getAdapter() != null);
        // Row 1 is Mustard Oil. The btnweb button opens its details dialog, whose btnbook22 button
        // opens the order form.
        cells(items).get(1).findViewById(R.id.btnweb).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Mustard Oil 1 L", text(details, R.id.textname22));
        assertEquals("Rs. 160", text(details, R.id.textprice22));
        details.findViewById(R.id.btnbook22).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("Min Quantity : 2", text(form, R.id.textqtymin));
        assertEquals("2", text(form, R.id.edtQty));
        assertEquals("Rs. 320.0", text(form, R.id.txtTotalPrice));

        // each check in turn: with the fields before it filled in, the order is refused with its message
        Object[][] steps = {{0, "", "Enter Valid Name."}, {R.id.edtname, "Anil Sharma", "Enter Valid Mobile No."},
                {R.id.edtMobile, "9811100001", "Enter Valid Address."}, {R.id.edtAddress, "12 MG Road, Pune", "Enter Valid Pincode."},
                {R.id.edtPincode, "411001", null}, {R.id.edtQty, "1", "Quantity must be grater or equal Minimum Quantity."}};
        // Each row holds a field id (0 means no field is set), the text to type and the toast
        // expected from Book Order. Rows run in order, so every earlier field is already valid.
        for (Object[] step : steps) {
            if ((int) step[0] != 0) {
                ((TextView) form.findViewById((int) step[0])).setText((String) step[1]);
            }
            // The pincode row has no click, because with every field valid a click sends the order
            // and closes the form, as the last click below does.
            if (step[2] != null) {
                form.findViewById(R.id.btnBookOrder).performClick();
                assertEquals(step[2], ShadowToast.getTextOfLatestToast());
                assertTrue(form.isShowing());
            }
        }
        // The total follows the quantity field without any click: 1 × 160 = 160.0, then 3 × 160 =
        // 480.0.
        assertEquals("Rs. 160.0", text(form, R.id.txtTotalPrice));
        ((TextView) form.findViewById(R.id.edtQty)).setText("3");
        assertEquals("Rs. 480.0", text(form, R.id.txtTotalPrice));
        form.findViewById(R.id.btnBookOrder).performClick();
        assertFalse(form.isShowing());
        // The answer to the order is handled on the main looper, so the test idles it until the
        // latest dialog has a title view.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textViewtitle1) != null);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Info", text(info, R.id.textViewtitle1));
        // The order number is matched only as ORD followed by digits. The actual message is passed
        // as the assertion text so a failure shows it, and the price carries two decimals, unlike
        // the form's total.
        assertTrue(text(info, R.id.textViewmsg1), text(info, R.id.textViewmsg1).matches(
                "Order ORD\\d+ placed for 3 x Mustard Oil 1 L \\(Rs. 480.00\\), to be delivered to Anil Sharma\\."));
    }

    @Test
    public void anOrderThatCannotBeSentIsShownAsAFailureOnBothScreens() {
        OfferActivity shop = openShopping();
        RecyclerView items = shop.findViewById(R.id.recyclerView);
        RecyclerView categories = shop.findViewById(R.id.recyclerViewCategory);
        StandIn.waitFor(() -> categories.getAdapter() != null && items.getAdapter() != null);
        cells(categories).get(1).findViewById(R.id.card).performClick();
        OfferProductActivity category = Robolectric.buildActivity(OfferProductActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        RecyclerView categoryItems = category.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> categoryItems.getAdapter() != null);
        String url = Apputils.DoShopping_Url;
        // A closed port makes the connection fail. The static URL is put back in finally because
        // later tests in the same JVM read it.
        Apputils.DoShopping_Url = "http://localhost:1/"; // the server is down
        try {
            // The same failure is checked from the main list and from the category screen's list,
            // using the first item of each with the quantity left at its prefilled minimum.
            for (RecyclerView list : Arrays.asList(items, categoryItems)) {
                cells(list).get(0).findViewById(R.id.btnweb).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.btnbook22).performClick();
                Dialog form = ShadowDialog.getLatestDialog();
                type(form, R.id.edtname, "Anil Sharma");
                type(form, R.id.edtMobile, "9811100001");
                type(form, R.id.edtAddress, "12 MG Road, Pune");
                type(form, R.id.edtPincode, "411001");
                form.findViewById(R.id.btnBookOrder).performClick();
                // The latest dialog after the click is the one shown while sending. Once it
                // closes, the error comes only as a toast, and assertSame shows that no other
                // dialog followed.
                Dialog sending = ShadowDialog.getLatestDialog();
                StandIn.waitFor(() -> !sending.isShowing());
                assertEquals("Sorry!! Error to connect.", ShadowToast.getTextOfLatestToast());
                assertSame(sending, ShadowDialog.getLatestDialog());
            }
        } finally {
            Apputils.DoShopping_Url = url;
        }
    }

    @Test
    public void shoppingLoggedOutAsksToLogIn() {
        // Clearing the prefs written in setUp leaves no logged-in user, so the shopping screen
        // prompts for a login as it opens.
        PreferenceManager.getDefaultSharedPreferences(StandIn.context()).edit().clear().commit();
        OfferActivity shop = openShopping();
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals("Login !!!", text(login, R.id.textViewtitle1));
        assertEquals("You are not Login. To see Statement please Login first.", text(login, R.id.textViewmsg1));
        login.findViewById(R.id.btnsmscancel).performClick();
        // Cancel on the prompt leads to LoginCheckActivity, whose class the started call asserts.
        started(shop, LoginCheckActivity.class);
    }
}
