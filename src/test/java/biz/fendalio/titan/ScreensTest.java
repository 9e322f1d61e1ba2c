/*
 * Signs in as stub users and launches each screen with the extras or cache entries it reads at
 * start, asserting that it stays open and shows a view from its layout. The data for the extras
 * comes from the stub server through the same API calls the app makes, turned into JSON with Gson
 * where a screen takes JSON. The cache must be filled before the screen that reads it is launched.
 * A launch that throws, or a layout missing a bound view, fails the test.
 */
package biz.fendalio.titan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.ExpenseGroupDetail;
import biz.fendalio.titan.common.entity.MainExpenseGroup;
import biz.fendalio.titan.common.entity.OrderDetail;
import biz.fendalio.titan.view.Camera2Activity;
import biz.fendalio.titan.view.CameraActivity;
import biz.fendalio.titan.view.ChooseDriverActivity;
import biz.fendalio.titan.view.ContainerInfoActivity;
import biz.fendalio.titan.view.MainActivity;
import biz.fendalio.titan.view.NotificationActivity;
import biz.fendalio.titan.view.OrderDetailActivity;
import biz.fendalio.titan.view.QRCodeScannerActivity;
import biz.fendalio.titan.view.RouteInfoActivity;
import biz.fendalio.titan.view.UangJalanDetailActivity;
import biz.fendalio.titan.view.UangJalanSupirDetailActivity;
import biz.fendalio.titan.view.UangJalanTransferActivity;
import biz.fendalio.titan.view.UangJalanTransferDetailActivity;
import biz.fendalio.titan.view.UploadDocumentActivity;
import biz.fendalio.titan.view.UploadSuratJalanActivity;
import biz.fendalio.titan.view.UserProfileActivity;

import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * Every screen starts with what it reads from its intent or the cache, so each layout holds the
 * views its code binds, with the types it binds them as.
 */
public class ScreensTest extends AppTestBase {

    /**
     * An explicit intent for the screen in the test application, to which callers add the extras
     * the screen expects.
     */
    private static Intent intent(Class<? extends Activity> activityClass) {
        return new Intent(RuntimeEnvironment.getApplication(), activityClass);
    }

    /**
     * Checks that the screen did not finish itself during setup and that the view id exists in its
     * content.
     */
    private static void assertShown(Activity activity, int viewId) {
        assertFalse(activity.getClass().getSimpleName() + " closed", activity.isFinishing());
        assertNotNull(activity.findViewById(viewId));
    }

    @Test
    public void kraniScreensStart() {
        // Sets the cached token and current user, which the screens below read at start.
        signIn("budi", "rahasia1");
        assertShown(launch(MainActivity.class, intent(MainActivity.class)), R.id.order_rv_main);
        assertShown(launch(UserProfileActivity.class, intent(UserProfileActivity.class)), R.id.user_profile_btn_save);
        assertShown(launch(NotificationActivity.class, intent(NotificationActivity.class)), R.id.notification_rv_main);

        // Page 1 with up to 100 rows. OrderDetailActivity gets only the item type in its intent,
        // so the order it shows is the last one of this list, put in the cache first.
        List<OrderDetail> orderDetails = body(api().getActiveOrderKrani(Constant.getRetrofitAuthKey(), "", "", "", 1, 100));
        OrderDetail orderDetail = orderDetails.get(orderDetails.size() - 1);
        Cache.getInstance().setOrderDetail(orderDetail);
        Activity detail = launch(OrderDetailActivity.class, intent(OrderDetailActivity.class)
                .putExtra("itemType", Constant.ITEM_TYPE.TAKE_ORDER.ordinal()));
        assertShown(detail, R.id.order_info_btn_take_order);
        assertShown(detail, R.id.truck_rv_main);
        assertShown(detail, R.id.order_document_rv_main);

        // Ends holding the last task of the last order that has any; if no order has a task,
        // driverTask stays null and Gson writes it as the text null.
        DriverTask driverTask = null;
        for (OrderDetail each : orderDetails) {
            for (DriverTask task : body(api().getDriverTasksByOrderDetail(Constant.getRetrofitAuthKey(), each.OrderDetailId,
                    "", "", 1, 1000, each.Order.OrderId))) {
                driverTask = task;
            }
        }
        // The same JSON goes to all three task screens, each reading it from the driverTask extra.
        String driverTaskJson = new Gson().toJson(driverTask);
        assertShown(launch(ContainerInfoActivity.class, intent(ContainerInfoActivity.class).putExtra("driverTask", driverTaskJson)),
                R.id.order_container_btn_save);
        assertShown(launch(RouteInfoActivity.class, intent(RouteInfoActivity.class).putExtra("driverTask", driverTaskJson)),
                R.id.route_info_rv_waypoint);
        assertShown(launch(UploadSuratJalanActivity.class, intent(UploadSuratJalanActivity.class).putExtra("driverTask", driverTaskJson)),
                R.id.upload_uang_jalan_btn_upload);
        // Both camera screens start with no extras.
        assertShown(launch(Camera2Activity.class, intent(Camera2Activity.class)), R.id.camera_preview_button_ok);
        assertShown(launch(CameraActivity.class, intent(CameraActivity.class)), R.id.camera_preview_button_ok);

        // Sorted by TransactionDate. The first group and its first detail feed the expense
        // screens, so the stub data needs at least one of each or get(0) throws.
        List<MainExpenseGroup> groups = body(api().getMainExpenseGroupsKrani(Constant.getRetrofitAuthKey(), "", "TransactionDate", 1, 1000));
        MainExpenseGroup group = groups.get(0);
        String groupJson = new Gson().toJson(group);
        assertShown(launch(UangJalanDetailActivity.class, intent(UangJalanDetailActivity.class).putExtra("mainExpenseGroup", groupJson)
                .putExtra("itemType", Constant.ITEM_TYPE.TERIMA_UANG_JALAN.ordinal())), R.id.uang_jalan_btn_accept);
        assertShown(launch(UangJalanTransferActivity.class, intent(UangJalanTransferActivity.class).putExtra("mainExpenseGroup", groupJson)),
                R.id.uang_jalan_transfer_rv_main);

        ExpenseGroupDetail groupDetail = group.ExpenseGroups.get(0).ExpenseGroupDetails.get(0);
        assertShown(launch(UangJalanTransferDetailActivity.class, intent(UangJalanTransferDetailActivity.class).putExtra("mainExpenseGroup", groupJson)
                .putExtra("expenseGroupDetailId", groupDetail.ExpenseGroupDetailId.toString())), R.id.uang_jalan_transfer_btn_choose_driver);
        // Adds the trip quantity, as a double, to the group and detail id. The scanner gets a copy
        // of these same extras with only its class changed.
        Intent handOver = intent(ChooseDriverActivity.class).putExtra("mainExpenseGroup", groupJson)
                .putExtra("expenseGroupDetailId", groupDetail.ExpenseGroupDetailId.toString()).putExtra("quantityTrip", 1.0);
        assertShown(launch(ChooseDriverActivity.class, handOver), R.id.choose_driver_rv_main);
        Activity scanner = launch(QRCodeScannerActivity.class, new Intent(handOver).setClass(RuntimeEnvironment.getApplication(), QRCodeScannerActivity.class));
        // The scanner is only checked for staying open; no view id is asserted for it.
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void kraniRcAndSupirScreensStart() {
        signIn("rina", "rahasia1");
        List<OrderDetail> orderDetails = body(api().getActiveOrderKrani(Constant.getRetrofitAuthKey(), "", "", "", 1, 100));
        // The first active order is used, so it needs at least one document for the upload screen
        // below.
        OrderDetail orderDetail = orderDetails.get(0);
        Cache.getInstance().setOrderDetail(orderDetail);
        assertShown(launch(OrderDetailActivity.class, intent(OrderDetailActivity.class)), R.id.order_document_rv_main);
        assertShown(launch(UploadDocumentActivity.class, intent(UploadDocumentActivity.class)
                .putExtra("orderDocument", new Gson().toJson(orderDetail.Order.OrderDocuments.get(0)))), R.id.upload_document_btn_upload);

        // Signing in again replaces the cached token and user, so the calls below run as the
        // second user.
        signIn("agus", "rahasia1");
        DriverTask driverTask = body(api().getActiveOrderSupir(Constant.getRetrofitAuthKey(), "", "TaskDate Desc", 1, 1000)).get(0);
        // The detail screen reads the task, its order detail and, put onto that detail, the task's
        // own Order, all from the cache.
        Cache.getInstance().setDriverTask(driverTask);
        Cache.getInstance().setOrderDetail(driverTask.OrderExpense.OrderDetail);
        Cache.getInstance().getOrderDetail().Order = driverTask.Order;
        Activity detail = launch(OrderDetailActivity.class, intent(OrderDetailActivity.class));
        assertShown(detail, R.id.order_waypoint_rv_main);
        assertShown(detail, R.id.order_container_btn_save);
        assertShown(launch(UangJalanSupirDetailActivity.class, intent(UangJalanSupirDetailActivity.class)), R.id.uang_jalan_content_tv_order_no);
        // The tab strip must be visible for this user once setup has run.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_detail_tabs).getVisibility());
    }
}
