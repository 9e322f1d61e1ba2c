/*
 * Drives the krani's uang jalan screens under Robolectric and checks both what they show and what
 * the API reports afterwards. openUangJalan signs in and opens the list. openGroup finds a group's
 * position in the API's list by transaction number, taps the same row and remembers the group in
 * mGroup. openTrip goes on from the received group to the first trip whose tap opens a detail
 * screen. detailCount and usedAmount read mGroup's state from the API again, so the tests compare
 * values taken before and after an action rather than fixed totals, and results between activities
 * are handed back by hand with receiveResult.
 */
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
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.entity.ExpenseGroup;
import biz.fendalio.titan.common.entity.ExpenseGroupDetail;
import biz.fendalio.titan.common.entity.MainExpenseGroup;
import biz.fendalio.titan.common.entity.OrderExpense;
import biz.fendalio.titan.common.entity.Truck;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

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

    /**
     * Signs in as budi first so MainActivity starts with a session, then selects drawer item 4,
     * the uang jalan list. It idles so that work queued by the selection runs before callers look
     * for rows.
     */
    private MainActivity openUangJalan() {
        signIn("budi", "rahasia1");
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.drawer.setSelection(4, true);
        idle();
        return main;
    }

    /**
     * Fetches one page of up to 1000 groups with empty search, sorted by TransactionDate.
     * openGroup uses a position in this list as the row position on screen, so the screen and this
     * call must list the groups in the same order.
     */
    private static List<MainExpenseGroup> groups() {
        return body(api().getMainExpenseGroupsKrani(Constant.getRetrofitAuthKey(), "", "TransactionDate", 1, 1000));
    }

    /**
     * An already received group. receivingAGroupNeedsTheRightPassword expects every group to be
     * received once TTP/2411/0007 is accepted, and opening this number yields a
     * UangJalanTransferActivity rather than the accept screen.
     */
    private static final String RECEIVED = "UJ/2411/0031";

    /**
     * The group last opened through openGroup. detailCount and the before/after checks use its id,
     * so openGroup or openTrip must run before them.
     */
    private MainExpenseGroup mGroup;

    /**
     * Taps the group in the list.
     */
    private Activity openGroup(MainActivity main, String transactionNo) {
        List<MainExpenseGroup> groups = groups();
        int position = 0;
        // A number missing from the list runs past its end and fails with an index error instead
        // of looping forever.
        while (!groups.get(position).TransactionNo.equals(transactionNo)) {
            position++;
        }
        mGroup = groups.get(position);
        // Taps the row at the API position, which assumes the screen lists the groups in the order
        // groups() returns them.
        row((RecyclerView) main.findViewById(R.id.uang_jalan_rv_main), position).performClick();
        // Returns the activity the tap started. A not yet received group such as TTP/2411/0007
        // opens UangJalanDetailActivity and a received one opens UangJalanTransferActivity, as the
        // callers' casts expect.
        return next(main);
    }

    private int detailCount() {
        int count = 0;
        // Fetches the groups again so the count includes details added or removed since openGroup.
        // For example, a group with expense groups of 1 and 2 details counts 3.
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
        // Adds up the TotalAmount of every driver task paid from the group, so tasks of 100000 and
        // 250000 give 350000. Giving a trip adds a task, so the sum rises.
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
        // Tries the rows from the top until a tap starts an activity, passing over trips whose tap
        // opens nothing.
        for (int i = 0; opened == null; i++) {
            row(trips, i).performClick();
            // peek leaves the intent queued, so next(transfer) below still gets the trip screen
            // that was started.
            opened = shadowOf(transfer).peekNextStartedActivity();
        }
        // Ticks the trip and enters quantity 1 so the choose-driver button has a quantity to give;
        // callers then press that button or fill other fields.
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
        // Compares only the first TruckUser of each truck, in the order getDriverWithTruck returns
        // them, which the choose-driver list is assumed to share.
        while (!trucks.get(position).TruckUsers.get(0).User.UserName.equals(userName)) {
            position++;
        }
        return position;
    }

    private static String driverId(String userName) {
        // Fetches the list again and gives that first user's id as text, which is what the scan
        // test hands to the scanner as a driver's QR code.
        return body(api().getDriverWithTruck(Constant.getRetrofitAuthKey())).get(driverRow(userName)).TruckUsers.get(0).UserId.toString();
    }

    @Test
    public void receivingAGroupNeedsTheRightPassword() {
        UangJalanDetailActivity detail = (UangJalanDetailActivity) openGroup(openUangJalan(), "TTP/2411/0007");
        EditText password = detail.findViewById(R.id.uang_jalan_content_et_password);

        // An empty password is refused on the field itself, before any request is made.
        detail.findViewById(R.id.uang_jalan_btn_accept).performClick();
        assertEquals("Password tidak boleh kosong", password.getError());

        password.setText("salah");
        detail.findViewById(R.id.uang_jalan_btn_accept).performClick();
        // A wrong password is refused with a toast, and the screen stays open for another try.
        assertEquals("Invalid Password", toast());
        assertFalse(detail.isFinishing());

        password.setText("rahasia1");
        detail.findViewById(R.id.uang_jalan_btn_accept).performClick();
        assertEquals("Konfirmasi Terima UJ Berhasil", toast());
        assertTrue(detail.isFinishing());
        // Every group, not only the one accepted, must now be received; the transaction number
        // names any group that fails.
        for (MainExpenseGroup group : groups()) {
            assertTrue(group.TransactionNo, group.IsReceived);
        }
    }

    @Test
    public void tripGoesToADriverChosenFromTheListWithHisPassword() {
        UangJalanTransferDetailActivity trip = openTrip();
        double usedBefore = usedAmount(mGroup);

        // The choose-driver button first asks how to pick the driver: the negative button leads to
        // the driver list, the positive one to the QR scanner used in the next test.
        trip.findViewById(R.id.uang_jalan_transfer_btn_choose_driver).performClick();
        press(DialogAction.NEGATIVE);
        // The intent is taken before next() so the chooser's result can be delivered back to the
        // trip by hand with receiveResult, because Robolectric does not pass results between
        // activities on its own.
        Intent chooseIntent = shadowOf(trip).peekNextStartedActivityForResult().intent;
        ChooseDriverActivity choose = (ChooseDriverActivity) next(trip);
        // Taps dedi's row, which asks for the driver's password in a dialog; the positive button
        // confirms it.
        row((RecyclerView) choose.findViewById(R.id.choose_driver_rv_main), driverRow("dedi")).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText("rahasia1");
        press(DialogAction.POSITIVE);

        assertTrue(choose.isFinishing());
        shadowOf(trip).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        // The success panel, dedi's name and a higher used amount together show that the trip went
        // to that driver.
        assertEquals(View.VISIBLE, trip.findViewById(R.id.uang_jalan_transfer_detail_cl_success).getVisibility());
        assertTrue(((TextView) trip.findViewById(R.id.uang_jalan_transfer_order_tv_driver_name)).getText().toString().startsWith("Dedi"));
        assertTrue(usedAmount(mGroup) > usedBefore);
    }

    @Test
    public void tripGoesToTheDriverWhoseQrCodeIsScannedAndOtherTextIsRefused() throws Exception {
        // Grants the camera permission up front so the scanner screen can open and stay open,
        // which the check below expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UangJalanTransferDetailActivity trip = openTrip();
        double usedBefore = usedAmount(mGroup);

        trip.findViewById(R.id.uang_jalan_transfer_btn_choose_driver).performClick();
        press(DialogAction.POSITIVE);
        QRCodeScannerActivity scanner = (QRCodeScannerActivity) next(trip);
        assertFalse(scanner.isFinishing());

        // Text that is not an id is refused on the device with a toast, and the scanner listens
        // again.
        assertTrue(scan(scanner, "bukan-id-supir"));
        assertEquals("Scan QR Code Error, Mohon coba lagi ", toast());
        // The signed-in krani's own id is a real user id but not an active driver, so it is
        // refused and the scanner listens again. The next check confirms that no money was used.
        assertTrue(scan(scanner, Cache.getInstance().getCurrentUser().UserId.toString()));
        assertEquals("QR Code / supir tidak dikenali sebagai supir aktif", toast());
        assertEquals(usedBefore, usedAmount(mGroup), 0.001);

        // Hands in a real driver's id directly, without scan(). The scanner finishes with
        // RESULT_OK and the used amount rises, so whether it listens again does not matter here.
        scanner.handleResult(new Result(driverId("dedi"), null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertTrue(usedAmount(mGroup) > usedBefore);
    }

    /**
     * Hands the scanner a code the way its view does, which stops listening until the preview is
     * resumed; true when it listens again afterwards.
     */
    private static boolean scan(QRCodeScannerActivity scanner, String text) throws Exception {
        // Both mScannerView and ZXingScannerView's mResultHandler are private fields, so they are
        // read and written by reflection.
        Field view = QRCodeScannerActivity.class.getDeclaredField("mScannerView");
        view.setAccessible(true);
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        // The handler is cleared first so the result below means something. If it stayed set from
        // the start, the method would return true even if handleResult never resumed the preview.
        handler.set(view.get(scanner), null);
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        // Returns true only when handleResult has registered the activity again as the view's
        // result handler.
        return handler.get(view.get(scanner)) == scanner;
    }

    @Test
    public void otherFeeOfAMinusSignIsRefused() {
        UangJalanTransferDetailActivity trip = openTrip();
        EditText fee = trip.findViewById(R.id.uang_jalan_transfer_order_et_other_fee_amount);
        // A lone minus sign is not a number. The description is filled so that the amount is the
        // only thing left to refuse.
        fee.setText("-");
        ((EditText) trip.findViewById(R.id.uang_jalan_transfer_order_et_other_fee_description)).setText("Tol");
        trip.findViewById(R.id.uang_jalan_transfer_btn_choose_driver).performClick();
        assertEquals("Biaya lain harus berupa angka", fee.getError());
    }

    @Test
    public void aTektokTripTakesItsOwnQuantity() {
        // groups() needs a signed-in user even though this test launches the trip screen directly.
        signIn("budi", "rahasia1");
        MainExpenseGroup group = groups().stream().filter(g -> g.TransactionNo.equals(RECEIVED)).findFirst().get();
        List<ExpenseGroupDetail> details = new ArrayList<>();
        group.ExpenseGroups.forEach(expenseGroup -> details.addAll(expenseGroup.ExpenseGroupDetails));
        // Marks the second detail as the tektok of the first only in this local copy. The screen
        // receives that copy as JSON in the intent; the server's data is not changed.
        ExpenseGroupDetail main = details.get(0), tektok = details.get(1);
        tektok.ParentExpenseGroupDetailId = main.ExpenseGroupDetailId;
        double mainBefore = main.OrderExpense.QuantityInProgress, tektokBefore = tektok.OrderExpense.QuantityInProgress;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UangJalanTransferDetailActivity.class)
                .putExtra("expenseGroupDetailId", main.ExpenseGroupDetailId.toString())
                .putExtra("expenseGroupDetailIdTektok", tektok.ExpenseGroupDetailId.toString())
                .putExtra("mainExpenseGroup", new Gson().toJson(group));
        UangJalanTransferDetailActivity trip = launch(UangJalanTransferDetailActivity.class, intent);
        ((EditText) trip.findViewById(R.id.uang_jalan_transfer_order_et_quantity)).setText("1");
        ((EditText) trip.findViewById(R.id.uang_jalan_transfer_order_et_quantity_tektok)).setText("2");

        // Closing the screen hands the edited group back as JSON in the result intent. Each
        // quantity entered is added to its own detail's QuantityInProgress, so values of 3 and 5
        // before become 4 and 7.
        trip.findViewById(R.id.uang_jalan_transfer_detail_btn_close).performClick();

        MainExpenseGroup back = new Gson().fromJson(shadowOf(trip).getResultIntent().getStringExtra("mainExpenseGroup"), MainExpenseGroup.class);
        List<ExpenseGroupDetail> backDetails = new ArrayList<>();
        back.ExpenseGroups.forEach(expenseGroup -> backDetails.addAll(expenseGroup.ExpenseGroupDetails));
        assertEquals(mainBefore + 1, backDetails.get(0).OrderExpense.QuantityInProgress, 0.001);
        assertEquals(tektokBefore + 2, backDetails.get(1).OrderExpense.QuantityInProgress, 0.001);
    }

    @Test
    public void orderIsAddedToAndSubtractedFromAGroup() {
        MainActivity main = openUangJalan();
        UangJalanTransferActivity transfer = (UangJalanTransferActivity) openGroup(main, RECEIVED);
        int details = detailCount();

        // The add icon opens the order list inside the transfer screen, and idling lets that list
        // load before its first row is tapped.
        transfer.findViewById(R.id.uang_jalan_content_iv_add_order).performClick();
        idle();
        row((RecyclerView) transfer.findViewById(R.id.order_rv_main), 0).performClick();
        // The intent is taken before next() so the order detail's result can be delivered to the
        // transfer screen by hand further down.
        Intent detailIntent = shadowOf(transfer).peekNextStartedActivityForResult().intent;
        Activity detail = next(transfer);
        // Takes the order with a quantity per trip of 1 and one trip. The dialog's positive button
        // sends it, and the detail screen then closes.
        detail.findViewById(R.id.order_info_btn_take_order).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_take_order_et_quantity_trip)).setText("1");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_take_order_et_trip)).setText("1");
        press(DialogAction.POSITIVE);
        assertTrue(detail.isFinishing());
        shadowOf(transfer).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The transfer screen closes once it receives that result, and the group now has one more
        // detail.
        assertTrue(transfer.isFinishing());
        assertEquals(details + 1, detailCount());

        // Reopens the group so its list shows the state after the order was added.
        transfer = (UangJalanTransferActivity) openGroup(main, RECEIVED);
        // Presses cancel on the first row's order, then confirms in the dialog.
        row((RecyclerView) transfer.findViewById(R.id.uang_jalan_transfer_rv_main), 0).findViewById(R.id.uang_jalan_transfer_btn_cancel).performClick();
        press(DialogAction.POSITIVE);
        assertEquals("Order berhasil dibatalkan", toast());
        assertTrue(transfer.isFinishing());
        for (MainExpenseGroup group : groups()) {
            if (group.MainExpenseGroupId.equals(mGroup.MainExpenseGroupId)) {
                // After the cancel, the first detail's order expense has nothing left open:
                // Quantity equals what is in progress plus what is finished, for example 5 = 3 +
                // 2.
                OrderExpense cancelled = group.ExpenseGroups.get(0).ExpenseGroupDetails.get(0).OrderExpense;
                assertEquals(0, cancelled.Quantity - cancelled.QuantityInProgress - cancelled.QuantityFinished, 0.001);
            }
        }
    }
}
