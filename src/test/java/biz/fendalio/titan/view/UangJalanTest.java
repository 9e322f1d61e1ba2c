package biz.fendalio.titan.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import biz.fendalio.titan.AppTestBase;
import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.ExpenseGroup;
import biz.fendalio.titan.common.entity.MainExpenseGroup;
import biz.fendalio.titan.common.entity.OrderExpense;
import biz.fendalio.titan.common.entity.Truck;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A krani's uang jalan: receiving a group, and giving its trips to drivers.
 */
public class UangJalanTest extends AppTestBase {

    private MainActivity openUangJalan() {
        signIn("budi", "rahasia1");
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.drawer.setSelection(4, true);
        idle();
        return main;
    }

    private static List<MainExpenseGroup> groups() {
        return body(api().getMainExpenseGroupsKrani(Constant.getRetrofitAuthKey(), "", "TransactionDate", 1, 1000));
    }

    private static final String RECEIVED = "UJ/2411/0031";

    private MainExpenseGroup mGroup;

    /**
     * Taps the group in the list.
     */
    private Activity openGroup(MainActivity main, String transactionNo) {
        List<MainExpenseGroup> groups = groups();
        int position = 0;
        while (!groups.get(position).TransactionNo.equals(transactionNo)) {
            position++;
        }
        mGroup = groups.get(position);
        row((RecyclerView) main.findViewById(R.id.uang_jalan_rv_main), position).performClick();
        return next(main);
    }

    private int detailCount() {
        int count = 0;
        for (MainExpenseGroup group : groups()) {
            if (group.MainExpenseGroupId.equals(mGroup.MainExpenseGroupId)) {
                for (ExpenseGroup expenseGroup : group.ExpenseGroups) {
                    count += expenseGroup.ExpenseGroupDetails.size();
                }
            }
        }
        return count;
    }

    private static double usedAmount(MainExpenseGroup group) {
        double used = 0;
        for (DriverTask driverTask : body(api().getDriverTasksByMainExpenseGroup(Constant.getRetrofitAuthKey(),
                group.MainExpenseGroupId, "", "", 1, 1000))) {
            used += driverTask.TotalAmount;
        }
        return used;
    }

    /**
     * Opens the first trip of a received group that can be given to a driver.
     */
    private UangJalanTransferDetailActivity openTrip() {
        UangJalanTransferActivity transfer = (UangJalanTransferActivity) openGroup(openUangJalan(), RECEIVED);
        RecyclerView trips = transfer.findViewById(R.id.uang_jalan_transfer_rv_main);
        Intent opened = null;
        for (int i = 0; opened == null; i++) {
            row(trips, i).performClick();
            opened = shadowOf(transfer).peekNextStartedActivity();
        }
        UangJalanTransferDetailActivity trip = (UangJalanTransferDetailActivity) next(transfer);
        ((CheckBox) trip.findViewById(R.id.uang_jalan_transfer_order_main_checbox)).setChecked(true);
        ((EditText) trip.findViewById(R.id.uang_jalan_transfer_order_et_quantity)).setText("1");
        return trip;
    }

    /**
     * The driver's truck in the list that ChooseDriverActivity shows.
     */
    private static int driverRow(String userName) {
        List<Truck> trucks = body(api().getDriverWithTruck(Constant.getRetrofitAuthKey()));
        int position = 0;
        while (!trucks.get(position).TruckUsers.get(0).User.UserName.equals(userName)) {
            position++;
        }
        return position;
    }

    private static String driverId(String userName) {
        return body(api().getDriverWithTruck(Constant.getRetrofitAuthKey())).get(driverRow(userName)).TruckUsers.get(0).UserId.toString();
    }

    @Test
    public void receivingAGroupNeedsTheRightPassword() {
        UangJalanDetailActivity detail = (UangJalanDetailActivity) openGroup(openUangJalan(), "TTP/2411/0007");
        EditText password = detail.findViewById(R.id.uang_jalan_content_et_password);

        detail.findViewById(R.id.uang_jalan_btn_accept).performClick();
        assertEquals("Password tidak boleh kosong", password.getError());

        password.setText("salah");
        detail.findViewById(R.id.uang_jalan_btn_accept).performClick();
        assertEquals("Invalid Password", toast());
        assertFalse(detail.isFinishing());

        password.setText("rahasia1");
        detail.findViewById(R.id.uang_jalan_btn_accept).performClick();
        assertEquals("Konfirmasi Terima UJ Berhasil", toast());
        assertTrue(detail.isFinishing());
        for (MainExpenseGroup group : groups()) {
            assertTrue(group.TransactionNo, group.IsReceived);
        }
    }

    @Test
    public void tripGoesToADriverChosenFromTheListWithHisPassword() {
        UangJalanTransferDetailActivity trip = openTrip();
        double usedBefore = usedAmount(mGroup);

        trip.findViewById(R.id.uang_jalan_transfer_btn_choose_driver).performClick();
        press(DialogAction.NEGATIVE);
        Intent chooseIntent = shadowOf(trip).peekNextStartedActivityForResult().intent;
        ChooseDriverActivity choose = (ChooseDriverActivity) next(trip);
        row((RecyclerView) choose.findViewById(R.id.choose_driver_rv_main), driverRow("dedi")).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText("rahasia1");
        press(DialogAction.POSITIVE);

        assertTrue(choose.isFinishing());
        shadowOf(trip).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals(View.VISIBLE, trip.findViewById(R.id.uang_jalan_transfer_detail_cl_success).getVisibility());
        assertTrue(((TextView) trip.findViewById(R.id.uang_jalan_transfer_order_tv_driver_name)).getText().toString().startsWith("Dedi"));
        assertTrue(usedAmount(mGroup) > usedBefore);
    }

    @Test
    public void tripGoesToTheDriverWhoseQrCodeIsScannedAndOtherTextIsRefused() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UangJalanTransferDetailActivity trip = openTrip();
        double usedBefore = usedAmount(mGroup);

        trip.findViewById(R.id.uang_jalan_transfer_btn_choose_driver).performClick();
        press(DialogAction.POSITIVE);
        QRCodeScannerActivity scanner = (QRCodeScannerActivity) next(trip);
        assertFalse(scanner.isFinishing());

        scanner.handleResult(new Result("bukan-id-supir", null, null, BarcodeFormat.QR_CODE));
        assertEquals("Scan QR Code Error, Mohon coba lagi ", toast());
        assertEquals(usedBefore, usedAmount(mGroup), 0.001);

        scanner.handleResult(new Result(driverId("dedi"), null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertTrue(usedAmount(mGroup) > usedBefore);
    }

    @Test
    public void orderIsAddedToAndSubtractedFromAGroup() {
        MainActivity main = openUangJalan();
        UangJalanTransferActivity transfer = (UangJalanTransferActivity) openGroup(main, RECEIVED);
        int details = detailCount();

        transfer.findViewById(R.id.uang_jalan_content_iv_add_order).performClick();
        idle();
        row((RecyclerView) transfer.findViewById(R.id.order_rv_main), 0).performClick();
        Intent detailIntent = shadowOf(transfer).peekNextStartedActivityForResult().intent;
        Activity detail = next(transfer);
        detail.findViewById(R.id.order_info_btn_take_order).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_take_order_et_quantity_trip)).setText("1");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_take_order_et_trip)).setText("1");
        press(DialogAction.POSITIVE);
        assertTrue(detail.isFinishing());
        shadowOf(transfer).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(transfer.isFinishing());
        assertEquals(details + 1, detailCount());

        transfer = (UangJalanTransferActivity) openGroup(main, RECEIVED);
        row((RecyclerView) transfer.findViewById(R.id.uang_jalan_transfer_rv_main), 0).findViewById(R.id.uang_jalan_transfer_btn_cancel).performClick();
        press(DialogAction.POSITIVE);
        assertEquals("Order berhasil dibatalkan", toast());
        assertTrue(transfer.isFinishing());
        for (MainExpenseGroup group : groups()) {
            if (group.MainExpenseGroupId.equals(mGroup.MainExpenseGroupId)) {
                OrderExpense cancelled = group.ExpenseGroups.get(0).ExpenseGroupDetails.get(0).OrderExpense;
                assertEquals(0, cancelled.Quantity - cancelled.QuantityInProgress - cancelled.QuantityFinished, 0.001);
            }
        }
    }
}
