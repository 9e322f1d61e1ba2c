/*
 * Drives the per-truck actions on an order's Truk tab: showing the position in a map app, saving
 * container numbers and photos, completing or swapping route waypoints, and completing a task with
 * its surat jalan upload and extra expenses. truckTab signs in and opens orders one after another
 * until one lists the named truck, and tap then presses a button in that truck's row. task() reads
 * the truck's current task for the order detail held in Cache, so it reflects whichever order was
 * opened last. Screens that depend on earlier changes are reached through a fresh truckTab call,
 * and container() and served() confirm the saved data on the server.
 */
package biz.fendalio.titan.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import biz.fendalio.titan.AppTestBase;
import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.entity.ContainerPositionType;
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.DriverTaskContainer;
import biz.fendalio.titan.common.entity.DriverTaskWaypoint;
import biz.fendalio.titan.common.entity.DriverTaskWaypointStatus;
import biz.fendalio.titan.common.entity.OrderDetail;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TruckTasksTest extends AppTestBase {

    private static final String ONE_CONTAINER = "TLN-07"; // agus: waypoint 0 done, 1 in progress, 2 not started
    private static final String TWO_CONTAINERS = "TLN-12"; // joko

    /** budi's order screen whose Truk tab lists the truck. */
    private static Activity truckTab(String truckName) {
        // Signs in and relaunches the main screen on every call, so each call sees freshly loaded
        // data after an earlier step has changed the server.
        signIn("budi", "rahasia1");
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView orders = main.findViewById(R.id.order_rv_main);
        for (int i = 0; i < orders.getAdapter().getItemCount(); i++) {
            row(orders, i).performClick();
            Activity detail = next(main);
            // Returns the first order whose truck list shows the name. Orders opened before it
            // stay in the activity stack.
            if (truckRow(detail, truckName) != null) return detail;
        }
        throw new AssertionError("no order shows " + truckName);
    }

    private static View truckRow(Activity detail, String truckName) {
        RecyclerView trucks = detail.findViewById(R.id.truck_rv_main);
        // Checks the adapter for null on each pass, because a detail screen whose truck list has
        // not loaded has none.
        for (int i = 0; trucks.getAdapter() != null && i < trucks.getAdapter().getItemCount(); i++) {
            View row = row(trucks, i);
            // Matches on the name the row shows, not on a task id.
            if (truckName.equals(((TextView) row.findViewById(R.id.order_truck_tv_name)).getText().toString())) return row;
        }
        return null;
    }

    private static Activity tap(Activity detail, String truckName, int button) {
        truckRow(detail, truckName).findViewById(button).performClick();
        // Returns the activity the button started; the callers name their result by which button
        // was pressed.
        return next(detail);
    }

    private static DriverTask task(String truckName) {
        // Depends on the order detail that the last tapped order left in Cache.
        OrderDetail shown = Cache.getInstance().getOrderDetail();
        return body(api().getDriverTasksByOrderDetail(Constant.getRetrofitAuthKey(), shown.OrderDetailId, "", "", 1, 1000, shown.Order.OrderId))
                .stream().filter(t -> t.Truck.TruckName.equals(truckName)).findFirst().orElse(null);
    }

    private static void choose(int position) {
        // Picks a row in the list of the most recently shown MaterialDialog.
        row(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), position).performClick();
    }

    private static DriverTaskContainer container(DriverTask task, int sequence, ContainerPositionType position) {
        return body(api().getContainers(Constant.getRetrofitAuthKey(), task.DriverTaskId, sequence, "", "", 1, 1000, task.Order.OrderId))
                .stream().filter(c -> c.ContainerPositionType == position).findFirst().get();
    }

    private byte[] served(DriverTask task, DriverTaskContainer c) throws Exception {
        // Fetches the stored photo bytes straight from the test server, so the upload can be
        // compared byte for byte.
        return new OkHttpClient().newCall(new Request.Builder().url(server.getBaseUrl() + "api/DriverTaskContainer/"
                + c.DriverTaskContainerId + "/" + task.Order.OrderId).build()).execute().body().bytes();
    }

    private static void waypointButton(Activity route, int position, int button) {
        row(route.findViewById(R.id.route_info_rv_waypoint), position).findViewById(button).performClick();
    }

    private static void completeWaypoint(Activity route, int position) {
        waypointButton(route, position, R.id.waypoint_btn_complete_route);
        // Completing a waypoint needs a confirmation, and the success toast is checked here so
        // that each caller does not repeat it.
        press(DialogAction.POSITIVE);
        assertEquals("Penyelesaian Perjalanan Sukses", toast());
    }

    /** The truck's surat jalan screen, once its waypoints are done. */
    private static Activity suratJalanScreen() {
        // Completes waypoints 1 and 2, since waypoint 0 of this truck starts out done.
        Activity route = tap(truckTab(ONE_CONTAINER), ONE_CONTAINER, R.id.order_truck_btn_update_route);
        completeWaypoint(route, 1);
        completeWaypoint(route, 2);
        // Loads the truck tab again, because the complete button shows only once every waypoint is
        // done and the earlier screen was loaded before that.
        return tap(truckTab(ONE_CONTAINER), ONE_CONTAINER, R.id.order_truck_btn_complete);
    }

    private static void addExpense(Activity screen, String previousSuratJalanNo) {
        screen.findViewById(R.id.upload_uang_jalan_iv_add_expense).performClick();
        // The add button puts a new row at position 0 of the fee list.
        View expense = row(screen.findViewById(R.id.additional_fee_rv_main), 0);
        expense.findViewById(R.id.upload_uang_jalan_item_et_fee_type).performClick();
        // Takes the first fee type from the picker dialog.
        choose(0);
        ((EditText) expense.findViewById(R.id.upload_uang_jalan_item_et_amount)).setText("50000");
        ((EditText) expense.findViewById(R.id.upload_uang_jalan_item_et_description)).setText("Parkir inap");
        ((EditText) expense.findViewById(R.id.upload_uang_jalan_item_et_no_surat_jalan)).setText(previousSuratJalanNo);
        // Attaches a photo to the expense row through the photo helper.
        expense.findViewById(R.id.upload_uang_jalan_item_iv_expense).performClick();
        photo(screen);
    }

    @Test
    public void positionShowsTheTrucksLastPointInAMapApp() {
        Activity map = tap(truckTab(ONE_CONTAINER), ONE_CONTAINER, R.id.order_truck_btn_position);
        DriverTask task = task(ONE_CONTAINER);
        Intent view = shadowOf(map).getNextStartedActivity();
        // Locale.US keeps a dot as the decimal separator, and %f writes six decimals, so a
        // latitude of -6.1 becomes "-6.100000".
        String point = String.format(Locale.US, "%f,%f", task.LastLatitude, task.LastLongitude);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The query repeats the point, so the map app gets the same coordinates as a search.
        assertTrue(view.getDataString(), view.getDataString().startsWith("geo:" + point + "?q=" + point));
        // The map screen closes itself once it has handed the location to the viewer.
        assertTrue(map.isFinishing());
    }

    @Test
    public void updateContainersSavesNumbersAndPhoto() throws Exception {
        Activity screen = tap(truckTab(ONE_CONTAINER), ONE_CONTAINER, R.id.order_truck_btn_update_container);
        ((EditText) screen.findViewById(R.id.order_container_container1_no)).setText("TGHU7000111");
        ((EditText) screen.findViewById(R.id.order_container_seal1_no)).setText("EGL7000111");
        // Tapping the front image of container 1 takes a photo, and the bytes kept here are
        // checked against what the server later serves.
        screen.findViewById(R.id.container_info_front_image1).performClick();
        byte[] picture = photo(screen);
        screen.findViewById(R.id.order_container_btn_save).performClick();
        assertEquals("Sukses Simpan Container", toast());
        assertTrue(screen.isFinishing());
        DriverTask task = task(ONE_CONTAINER);
        // Sequence 0 is the first container, and the front photo is stored under position DEPAN.
        DriverTaskContainer front = container(task, 0, ContainerPositionType.DEPAN);
        assertEquals("TGHU7000111 EGL7000111", front.ContainerNo + " " + front.ContainerSealNo);
        assertArrayEquals(picture, served(task, front));
    }

    @Test
    public void containerNumbersAreRequiredAndTheSecondContainerKeepsItsOwnPhotos() throws Exception {
        Activity screen = tap(truckTab(TWO_CONTAINERS), TWO_CONTAINERS, R.id.order_truck_btn_update_container);
        View save = screen.findViewById(R.id.order_container_btn_save);
        ((EditText) screen.findViewById(R.id.order_container_container1_no)).setText("");
        save.performClick();
        assertEquals("Nomor Kontainer 1 harus diisi", toast());
        ((EditText) screen.findViewById(R.id.order_container_container1_no)).setText("EGHU9000001");
        ((EditText) screen.findViewById(R.id.order_container_container2_no)).setText("");
        save.performClick();
        assertEquals("Nomor Kontainer 2 harus diisi", toast());
        assertFalse(screen.isFinishing());
        // Both refusals kept the screen open and sent nothing, so the server still has its earlier
        // container number.
        assertEquals("EGHU3318820", task(TWO_CONTAINERS).ContainerNo1); // nothing sent
        ((EditText) screen.findViewById(R.id.order_container_container2_no)).setText("EGHU9000002");
        save.performClick();
        // Two container numbers are not enough; at least two photos are required, and the truck
        // had one photo saved already.
        assertEquals("Gambar Kontainer harus diisi minimal 2", toast()); // one photo saved so far
        screen.findViewById(R.id.container_info_back_image2).performClick();
        byte[] picture = photo(screen);
        save.performClick();
        assertEquals("Sukses Simpan Container", toast());
        DriverTask task = task(TWO_CONTAINERS);
        assertEquals("EGHU9000001", container(task, 0, ContainerPositionType.DEPAN).ContainerNo);
        // The second container is sequence 1, and its back photo is stored under position
        // BELAKANG, apart from the first container's photos.
        DriverTaskContainer back = container(task, 1, ContainerPositionType.BELAKANG);
        assertEquals("EGHU9000002", back.ContainerNo);
        assertArrayEquals(picture, served(task, back));
    }

    @Test
    public void updateRouteCompletesAWaypointAndSwapsTheNextForAnAlternative() {
        Activity route = tap(truckTab(ONE_CONTAINER), ONE_CONTAINER, R.id.order_truck_btn_update_route);
        RecyclerView list = route.findViewById(R.id.route_info_rv_waypoint);
        // Getting the row first makes sure a view holder for position 1 exists before it is bound
        // again.
        row(list, 1);
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(1), 1); // as after scrolling
        // After binding again, the complete button still shows for the waypoint that is in
        // progress.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.waypoint_btn_complete_route).getVisibility());
        completeWaypoint(route, 1);
        waypointButton(route, 2, R.id.waypoint_btn_change_route);
        // Chooses the alternative by its label, wherever it sits in the dialog's item list.
        choose(((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().indexOf("Terminal Koja Tanjung Priok"));
        press(DialogAction.POSITIVE);
        assertEquals("Ubah Rute Success", toast());
        // Changing the route closes the route screen.
        assertTrue(route.isFinishing());
        List<DriverTaskWaypoint> waypoints = task(ONE_CONTAINER).DriverTaskWaypoints;
        assertEquals(DriverTaskWaypointStatus.COMPLETED, waypoints.get(1).DriverTaskWaypointStatus);
        assertEquals("Terminal Koja Tanjung Priok", waypoints.get(2).Name);
        // The swapped waypoint takes the new name and becomes the one in progress, right after
        // waypoint 1 was completed.
        assertEquals(DriverTaskWaypointStatus.IN_PROGRESS, waypoints.get(2).DriverTaskWaypointStatus);
    }

    @Test
    public void changeRouteWithoutAChoiceSendsNothing() {
        Activity route = tap(truckTab(ONE_CONTAINER), ONE_CONTAINER, R.id.order_truck_btn_update_route);
        waypointButton(route, 2, R.id.waypoint_btn_change_route);
        // Confirming with nothing chosen leaves the screen open and sends nothing, so the checks
        // below see no change on the server.
        press(DialogAction.POSITIVE); // "Pilih" with nothing chosen
        assertFalse(route.isFinishing());
        assertEquals("Terminal JICT Tanjung Priok", task(ONE_CONTAINER).DriverTaskWaypoints.get(2).Name);
        assertFalse(task(ONE_CONTAINER).IsWaypointChanged);
    }

    @Test
    public void completeUploadsTheSuratJalanOnceEveryWaypointIsDone() {
        Activity detail = truckTab(ONE_CONTAINER);
        // The complete button stays hidden while waypoints remain unfinished.
        assertEquals(View.GONE, truckRow(detail, ONE_CONTAINER).findViewById(R.id.order_truck_btn_complete).getVisibility());
        Activity route = tap(detail, ONE_CONTAINER, R.id.order_truck_btn_update_route);
        completeWaypoint(route, 1);
        completeWaypoint(route, 2);
        // Taken before completing, because the finished task stops showing under the order detail
        // and its ids are needed afterwards.
        DriverTask before = task(ONE_CONTAINER);
        Activity screen = tap(truckTab(ONE_CONTAINER), ONE_CONTAINER, R.id.order_truck_btn_complete);
        ((EditText) screen.findViewById(R.id.upload_uang_jalan_et_no_surat_jalan)).setText("SJ-2411-00200");
        screen.findViewById(R.id.upload_uang_jalan_iv_surat_jalan).performClick();
        photo(screen);
        // The expense names an earlier surat jalan number, which the upload checks against the
        // server.
        addExpense(screen, "SJ-2411-00087");
        screen.findViewById(R.id.upload_uang_jalan_btn_upload).performClick();
        assertEquals("Upload Sukses", toast());
        assertTrue(screen.isFinishing());
        // The finished task no longer shows under the order detail, so it is looked up through its
        // main expense group instead.
        assertNull(task(ONE_CONTAINER));
        DriverTask done = body(api().getDriverTasksByMainExpenseGroup(Constant.getRetrofitAuthKey(), before.MainExpenseGroup.MainExpenseGroupId,
                "", "", 1, 1000)).stream().filter(t -> t.DriverTaskId.equals(before.DriverTaskId)).findFirst().get();
        assertTrue(done.IsCompleted);
        assertEquals("SJ-2411-00200", done.DeliveryOrderNo);
        // Completing keeps the container number that the task already had.
        assertEquals("TGHU4829153", done.ContainerNo1);
        // The surat jalan number used by the expense now counts as used, so validating it again
        // gets 400.
        assertEquals(400, api().validateSuratJalanNo(Constant.getRetrofitAuthKey(), Collections.singletonList("SJ-2411-00087")).blockingFirst().code());
    }

    @Test
    public void offlineTheSuratJalanExpenseButtonAddsNothing() {
        Activity route = tap(truckTab(ONE_CONTAINER), ONE_CONTAINER, R.id.order_truck_btn_update_route);
        completeWaypoint(route, 1);
        completeWaypoint(route, 2);
        // The truck tab is loaded while still online; only the complete screen is opened after
        // going offline.
        Activity detail = truckTab(ONE_CONTAINER);
        offline();
        Activity screen = tap(detail, ONE_CONTAINER, R.id.order_truck_btn_complete);
        screen.findViewById(R.id.upload_uang_jalan_iv_add_expense).performClick();
        // Offline, the add-expense button does not even create an adapter for the fee list.
        assertNull(((RecyclerView) screen.findViewById(R.id.additional_fee_rv_main)).getAdapter());
    }

    @Test
    public void suratJalanExpenseRowsKeepTheirOwnValuesWhenBoundAgainOrRemoved() {
        Activity screen = suratJalanScreen();
        RecyclerView fees = screen.findViewById(R.id.additional_fee_rv_main);
        screen.findViewById(R.id.upload_uang_jalan_iv_add_expense).performClick();
        screen.findViewById(R.id.upload_uang_jalan_iv_add_expense).performClick();
        // Keeps a reference to this row's amount field, so the same view can be followed when its
        // holder is bound to another position.
        EditText amount = row(fees, 0).findViewById(R.id.upload_uang_jalan_item_et_amount);
        amount.setText("15000");

        RecyclerView.ViewHolder holder = fees.findViewHolderForAdapterPosition(0);
        // Binding the holder to row 1 makes the later edits belong to row 1. The lone "." is not a
        // number and must not disturb any stored value.
        fees.getAdapter().bindViewHolder(holder, 1); // as after scrolling
        amount.setText(".");
        amount.setText("7000");
        fees.getAdapter().bindViewHolder(holder, 0);
        // Binding back to row 0 restores the 15000 that was stored for that row, not the text
        // typed while the holder showed row 1.
        assertEquals("15000", amount.getText().toString());

        View remove = row(fees, 0).findViewById(R.id.upload_document_iv_remove_expense);
        remove.performClick();
        // A second click on the same view removes nothing more, so one of the two rows remains.
        remove.performClick();
        assertEquals(1, fees.getAdapter().getItemCount());
    }

    @Test
    public void completeRefusesAMissingOrUnusableSuratJalanNumber() {
        Activity screen = suratJalanScreen();
        EditText number = screen.findViewById(R.id.upload_uang_jalan_et_no_surat_jalan);
        View upload = screen.findViewById(R.id.upload_uang_jalan_btn_upload);
        upload.performClick();
        // An empty number is shown as an error on the field itself.
        assertEquals("Nomor Surat Jalan harus diisi", number.getError().toString());
        number.setText("SJ-2411-00200");
        screen.findViewById(R.id.upload_uang_jalan_iv_surat_jalan).performClick();
        photo(screen);
        // A surat jalan number that does not exist is refused with a toast when the upload starts.
        addExpense(screen, "SJ-0000-99999");
        upload.performClick();
        assertEquals("Surat Jalan dengan No SJ-0000-99999 tidak ketemukan", toast());
        ((EditText) row(screen.findViewById(R.id.additional_fee_rv_main), 0).findViewById(R.id.upload_uang_jalan_item_et_no_surat_jalan)).setText("SJ-2411-00079");
        upload.performClick();
        // A number that another task already used is refused as well.
        assertEquals("Surat Jalan dengan No SJ-2411-00079 sudah pernah digunakan", toast());
        assertFalse(screen.isFinishing());
        // After both refusals the screen stays open and the task is still not completed on the
        // server.
        assertFalse(task(ONE_CONTAINER).IsCompleted);
    }
}
