/*
 * Drives a driver's order detail screen against the test server from AppTestBase: each order test
 * signs in, opens the first row of the main order list and then works the detail activity's
 * buttons. Results are checked through the toast text, the activity's state and a fresh read of
 * the same driver task from the API through reloaded, because the task held in Cache may still
 * carry the values from before the action. The camera test starts Camera2Activity alone and checks
 * the result intent it sets.
 */
package biz.fendalio.titan.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import biz.fendalio.titan.AppTestBase;
import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.ContainerPositionType;
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.DriverTaskContainer;
import biz.fendalio.titan.common.entity.DriverTaskWaypoint;
import biz.fendalio.titan.common.entity.DriverTaskWaypointStatus;

import com.afollestad.materialdialogs.DialogAction;

import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A driver's own order: completing the active waypoint, the containers with their photos, and
 * the camera that takes them.
 */
public class DriverTripTest extends AppTestBase {

    /**
     * Signs in, starts MainActivity and clicks row 0 of its order list; next returns the activity
     * that click started, cast to OrderDetailActivity, so the test fails with a cast error if the
     * first row opens anything else. Callers read the driver task from Cache only after this has
     * run.
     */
    private OrderDetailActivity openOwnOrder(String userName) {
        signIn(userName, "rahasia1");
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        row((RecyclerView) main.findViewById(R.id.order_rv_main), 0).performClick();
        return (OrderDetailActivity) next(main);
    }

    /**
     * Fetches up to 1000 active driver tasks sorted by TaskDate descending and returns the one
     * with the same DriverTaskId, giving server state instead of the cached object; a task no
     * longer active or past the first 1000 raises AssertionError.
     */
    private static DriverTask reloaded(DriverTask driverTask) {
        for (DriverTask each : body(api().getActiveOrderSupir(Constant.getRetrofitAuthKey(), "", "TaskDate Desc", 1, 1000))) {
            if (each.DriverTaskId.equals(driverTask.DriverTaskId)) {
                return each;
            }
        }
        throw new AssertionError("driver task gone");
    }

    @Test
    public void supirCompletesTheActiveWaypoint() {
        OrderDetailActivity detail = openOwnOrder("agus");
        DriverTask driverTask = Cache.getInstance().getDriverTask();
        RecyclerView waypoints = detail.findViewById(R.id.order_waypoint_rv_main);
        // Index of the first waypoint whose complete button is enabled; if none is, active stays
        // -1 and the get below throws, failing the test.
        int active = -1;
        for (int i = 0; i < driverTask.DriverTaskWaypoints.size() && active < 0; i++) {
            if (row(waypoints, i).findViewById(R.id.order_waypoint_btn_complete).isEnabled()) {
                active = i;
            }
        }
        DriverTaskWaypoint waypoint = driverTask.DriverTaskWaypoints.get(active);
        assertTrue(waypoint.DriverTaskWaypointStatus != DriverTaskWaypointStatus.COMPLETED);
        // Rebinding the same holder checks that the enabled state is worked out again on each
        // bind, and the next assert reads the rebound row.
        waypoints.getAdapter().bindViewHolder(waypoints.findViewHolderForAdapterPosition(active), active); // as after scrolling
        assertTrue(row(waypoints, active).findViewById(R.id.order_waypoint_btn_complete).isEnabled());

        row(waypoints, active).findViewById(R.id.order_waypoint_btn_complete).performClick();
        press(DialogAction.POSITIVE);

        assertEquals("Penyelesaian Perjalanan Sukses", toast());
        assertTrue(detail.isFinishing());
        // Looked up by the same index, so the server must list the waypoints in the cached order.
        assertEquals(DriverTaskWaypointStatus.COMPLETED, reloaded(driverTask).DriverTaskWaypoints.get(active).DriverTaskWaypointStatus);
    }

    @Test
    public void supirSavesContainerNumbersAndAPhotoThatShowsAgain() throws Exception {
        OrderDetailActivity detail = openOwnOrder("agus");
        DriverTask driverTask = Cache.getInstance().getDriverTask();
        ((EditText) detail.findViewById(R.id.order_container_container1_no)).setText("MSKU7654321");
        ((EditText) detail.findViewById(R.id.order_container_seal1_no)).setText("SL-99887");

        // Clicking the front image slot goes through the camera flow; the bytes photo returns are
        // later required to match the server's stored copy.
        detail.findViewById(R.id.container_info_front_image1).performClick();
        byte[] picture = photo(detail);
        detail.findViewById(R.id.order_container_btn_save).performClick();

        assertEquals("Sukses Simpan Container", toast());
        DriverTaskContainer front = null;
        // Every container of the task must carry the new number; the one at position DEPAN is kept
        // for the image fetch, and if none exists front stays null and the URL build throws.
        for (DriverTaskContainer container : body(api().getContainers(Constant.getRetrofitAuthKey(), driverTask.DriverTaskId, 0,
                "", "", 1, 1000, driverTask.Order.OrderId))) {
            assertEquals("MSKU7654321", container.ContainerNo);
            if (container.ContainerPositionType == ContainerPositionType.DEPAN) {
                front = container;
            }
        }
        assertEquals("MSKU7654321", reloaded(driverTask).ContainerNo1);
        // Plain HTTP GET outside the Retrofit api, built from the container id and order id; the
        // body must equal the captured picture byte for byte.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(server.getBaseUrl() + "api/DriverTaskContainer/"
                + front.DriverTaskContainerId + "/" + driverTask.Order.OrderId).build()).execute().body().bytes();
        assertArrayEquals(picture, served);
    }

    @Test
    public void secondContainerNeedsItsNumberAndTwoPhotos() {
        // This account's order has a second container, so its number field is visible.
        OrderDetailActivity detail = openOwnOrder("joko");
        DriverTask driverTask = Cache.getInstance().getDriverTask();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_container_container2_no).getVisibility());

        ((EditText) detail.findViewById(R.id.order_container_container2_no)).setText("");
        detail.findViewById(R.id.order_container_btn_save).performClick();

        assertEquals("Nomor Kontainer 2 harus diisi", toast());
        ((EditText) detail.findViewById(R.id.order_container_container2_no)).setText("EGHU9000002");
        detail.findViewById(R.id.order_container_btn_save).performClick();
        assertEquals("Gambar Kontainer harus diisi minimal 2", toast()); // one photo saved so far
        // The refused save leaves the server's ContainerNo2 as the cached task had it.
        assertEquals(driverTask.ContainerNo2, reloaded(driverTask).ContainerNo2);
    }

    @Test
    public void cameraCancelGoesBackToCaptureAndOkReturnsTheSavedPicture() {
        // Launched directly, with no order, to test only the capture and preview toggle and the
        // result it returns.
        Camera2Activity camera = launch(Camera2Activity.class, new Intent(RuntimeEnvironment.getApplication(), Camera2Activity.class));
        camera.findViewById(R.id.camera_btn_capture_container).performClick();
        // idle runs the pending capture work so the preview is visible before it is checked.
        idle();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_preview_container).getVisibility());

        camera.findViewById(R.id.camera_preview_button_cancel).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_capture_container).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.camera_preview_container).getVisibility());

        camera.findViewById(R.id.camera_btn_capture_container).performClick();
        idle();
        camera.findViewById(R.id.camera_preview_button_ok).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The result intent carries only a file name; Utility.getFile reads the bytes of that file
        // back.
        byte[] saved = Utility.getFile(camera, shadowOf(camera).getResultIntent().getStringExtra("fileName"));
        // Only the first two bytes are compared, the start marker of a JPEG file; Arrays.copyOf
        // pads a shorter file with zeros, which then fails the check.
        assertTrue(Arrays.equals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(saved, 2)));
    }
}
