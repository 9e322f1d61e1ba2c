/*
 * Exercises the order screens. The active-order list and its refresh are covered for the first
 * account, and a second account's tap is checked for storing its driver task in the cache. On an
 * order's detail screen the tests cover cancelling a truck trip, opening a document in a viewer
 * and taking part of an order with its quantity checks. The last test checks the history screen.
 * Each test starts with open(), then moves on by tapping list rows through openRow. Results are
 * checked against the shared Cache singleton and against fresh API reads, such as remaining(),
 * which derives how much of an order detail is still free.
 */
package biz.fendalio.titan.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import biz.fendalio.titan.AppTestBase;
import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.OrderDetail;
import biz.fendalio.titan.view.fragment.OrderFragment;
import biz.fendalio.titan.view.fragment.OrderHistoryFragment;

import com.afollestad.materialdialogs.DialogAction;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTestBase {

    /**
     * Each test signs in before launching, so the main screen loads with that account's role and
     * data.
     */
    private MainActivity open(String userName) {
        signIn(userName, "rahasia1");
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static RecyclerView orderList(MainActivity activity) {
        return activity.findViewById(R.id.order_rv_main);
    }

    private static double remaining(OrderDetail shown) {
        // Searches the first page of up to 1000 order details with no filter and no sort, matching
        // on the id of the row that was shown.
        for (OrderDetail orderDetail : body(api().getOrderDetails(Constant.getRetrofitAuthKey(), "", "", "", 1, 1000))) {
            if (orderDetail.OrderDetailId.equals(shown.OrderDetailId)) {
                // Subtracts both the quantity in progress and the finished quantity from the
                // total, so a detail with 10, 3 and 2 leaves 5 to take.
                return orderDetail.Quantity - orderDetail.QuantityInProgress - orderDetail.QuantityFinished;
            }
        }
        // Fails the test when the detail is no longer listed, rather than returning 0.
        throw new AssertionError("order detail gone");
    }

    /**
     * Opens the order of the list's row, as a tap does.
     */
    private static Activity openRow(MainActivity activity, int position) {
        row(orderList(activity), position).performClick();
        // Returns the activity that the click started, so the caller can inspect the screen it
        // opened.
        return next(activity);
    }

    @Test
    public void kraniSeesActiveOrdersRefreshesAndOpensOne() {
        MainActivity activity = open("budi");
        // Requests the same sort order and first page of 100 that the screen is expected to use,
        // so the counts line up.
        List<OrderDetail> active = body(api().getActiveOrderKrani(Constant.getRetrofitAuthKey(), "", "", "Order.OrderDate Desc", 1, 100));
        assertEquals(active.size(), orderList(activity).getAdapter().getItemCount());

        // Calls onRefresh on the fragment directly instead of swiping. After the reload the row
        // count must stay the same and the spinner must be stopped.
        SwipeRefreshLayout refresh = activity.findViewById(R.id.order_rv_swipe_refresh_layout);
        ((OrderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container)).onRefresh();
        assertEquals(active.size(), orderList(activity).getAdapter().getItemCount());
        assertEquals(false, refresh.isRefreshing());

        // The view is taken before the adapter is invalidated, so its holder loses its adapter
        // position until the next layout.
        View first = row(orderList(activity), 0);
        orderList(activity).getAdapter().notifyDataSetChanged();
        first.performClick(); // before the next layout the row has no position
        // A click that arrives while the row has no position is ignored, so no activity starts.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        Activity detail = openRow(activity, 1);

        // Opening a row stores that row's order detail in the Cache singleton, and the detail
        // screen reads it from there.
        assertEquals(active.get(1).OrderDetailId, Cache.getInstance().getOrderDetail().OrderDetailId);
        assertEquals(active.get(1).Order.OrderNo, ((TextView) detail.findViewById(R.id.order_info_tv_so_number)).getText().toString());
        // The take-order button stays hidden on a detail opened from the active-order list.
        assertEquals(View.GONE, detail.findViewById(R.id.order_info_btn_take_order).getVisibility());
    }

    @Test
    public void supirTapCachesItsDriverTask() {
        MainActivity activity = open("agus");
        // The sort here has to match the list on the main screen, because row 0 is compared with
        // tasks.get(0).
        List<DriverTask> tasks = body(api().getActiveOrderSupir(Constant.getRetrofitAuthKey(), "", "TaskDate Desc", 1, 1000));

        Activity detail = openRow(activity, 0);

        assertEquals(tasks.get(0).DriverTaskId, Cache.getInstance().getDriverTask().DriverTaskId);
        // assertSame requires that the cached order detail is the very object nested in the cached
        // task, not a separate copy loaded on its own.
        assertSame(Cache.getInstance().getDriverTask().OrderExpense.OrderDetail, Cache.getInstance().getOrderDetail());
        // A task opens the waypoint screen, not the plain order screen.
        assertTrue(detail.findViewById(R.id.order_waypoint_rv_main) != null);
    }

    @Test
    public void trucksTabCancelsATrip() {
        MainActivity activity = open("budi");
        Activity detail = null;
        RecyclerView trucks = null;
        // Opens rows in order until one detail screen has a loaded, non-empty truck list. The row
        // count is read from the adapter itself.
        for (int i = 0; trucks == null || trucks.getAdapter() == null || trucks.getAdapter().getItemCount() == 0; i++) {
            detail = openRow(activity, i);
            trucks = detail.findViewById(R.id.truck_rv_main);
        }
        int before = trucks.getAdapter().getItemCount();

        row(trucks, 0).findViewById(R.id.order_truck_btn_cancel).performClick();
        // The cancel button only asks for confirmation; the cancellation is sent when the positive
        // action is pressed.
        press(DialogAction.POSITIVE);

        assertEquals("Pembatalan Perjalanan Sukses", toast());
        // The cancelled trip leaves the same list instance without it being reloaded from scratch.
        assertEquals(before - 1, trucks.getAdapter().getItemCount());
    }

    @Test
    public void documentOpensItsFileInAViewer() throws Exception {
        MainActivity activity = open("rina");
        Activity detail = openRow(activity, 0);
        RecyclerView documents = detail.findViewById(R.id.order_document_rv_main);

        row(documents, 0).performClick();
        // A confirmation dialog may come before the viewer opens. It is confirmed only when one is
        // showing, so the test holds either way.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            press(DialogAction.POSITIVE);
        }

        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer gets a URL under the test server's document-content endpoint, and the next
        // line checks that the server answers it with 200.
        assertTrue(view.getDataString().startsWith(server.getBaseUrl() + "api/OrderDocument/Content/"));
        assertEquals(200, new OkHttpClient().newCall(new Request.Builder().url(view.getDataString()).build()).execute().code());
    }

    @Test
    public void takeOrderCreatesTheExpenseAndRefusesMoreThanIsLeft() {
        MainActivity activity = open("budi");
        // Drawer item 2 shows the list of order details that can still be taken. Row 0 there must
        // match the first detail by OrderDate Desc.
        activity.drawer.setSelection(2, true);
        idle();
        OrderDetail shown = body(api().getOrderDetails(Constant.getRetrofitAuthKey(), "", "", "Order.OrderDate Desc", 1, 1000)).get(0);
        // The free quantity is read before taking, so that each later check can be computed from
        // it.
        double left = remaining(shown);
        Activity detail = openRow(activity, 0);
        View takeButton = detail.findViewById(R.id.order_info_btn_take_order);
        assertEquals(View.VISIBLE, takeButton.getVisibility());

        takeButton.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_take_order_et_quantity_trip)).setText(String.valueOf(left + 1));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_take_order_et_trip)).setText("1");
        press(DialogAction.POSITIVE);
        assertEquals("Jumlah Quantity melebih dari yang tersedia", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_take_order_et_quantity_trip)).setText(",");
        assertEquals("", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_take_order_tv_total_qty)).getText().toString());
        press(DialogAction.POSITIVE);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_take_order_et_quantity_trip)).setText(String.valueOf(left - 0.3).replace('.', ','));
        press(DialogAction.POSITIVE);

        assertEquals("Ambil Order Sukses", toast());
        // A successful take closes the detail screen.
        assertTrue(detail.isFinishing());
        assertEquals(0.3, remaining(shown), 0.001);

        // The last 0,3 goes as three trips of 0,1.
        activity.drawer.setSelection(1, true);
        idle();
        activity.drawer.setSelection(2, true);
        idle();
        detail = openRow(activity, 0);
        detail.findViewById(R.id.order_info_btn_take_order).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_take_order_et_quantity_trip)).setText("0,1");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_take_order_et_trip)).setText("3");
        press(DialogAction.POSITIVE);
        assertEquals("Ambil Order Sukses", toast());
        assertEquals(0, remaining(shown), 0.001);
    }

    @Test
    public void orderHistoryScreenShows() {
        MainActivity activity = open("budi");

        // Drawer item 3 opens the order history fragment and sets its toolbar title.
        activity.drawer.setSelection(3, true);
        idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof OrderHistoryFragment);
        assertEquals("Riwayat Order", activity.getSupportActionBar().getTitle());
    }
}
