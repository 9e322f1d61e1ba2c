/*
 * Covers several drawer screens of MainActivity: the hutang list with its pay button, the piutang
 * list with its confirm button, the vehicle status switch and the QR code image. Each test opens
 * its screen through openItem, acts on a list row or widget, then checks the toast, the row as
 * shown and the server data fetched again through api(). The hutang and piutang helpers take the
 * user id from Cache, so they need a signed-in session, and the tests index list rows by the
 * position a loan has in the server's list, assuming both orders match.
 */
package biz.fendalio.titan.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import biz.fendalio.titan.AppTestBase;
import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.entity.ExpenseLoan;
import biz.fendalio.titan.common.entity.TruckStatus;
import biz.fendalio.titan.common.entity.create.CreateExpenseLoanPayment;

import com.afollestad.materialdialogs.DialogAction;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoansVehicleQrTest extends AppTestBase {

    /** Signs in, opens the main screen and chooses the drawer item. */
    private static MainActivity openItem(String userName, int drawerItem) {
        // setSelection with true fires the drawer's click listener as a tap would; idle then runs
        // the posted work so the chosen screen is in place before the caller looks up its views.
        signIn(userName, "rahasia1");
        MainActivity activity = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        activity.drawer.setSelection(drawerItem, true);
        idle();
        return activity;
    }

    /**
     * The current user's loans sorted by LoanDate, first 1000 only; tests use positions in this
     * list as row positions in the on-screen list.
     */
    private static List<ExpenseLoan> hutang() {
        return body(api().getHutang(Constant.getRetrofitAuthKey(), Cache.getInstance().getCurrentUser().UserId, "", "LoanDate", 1, 1000));
    }

    private static List<ExpenseLoan> piutang() {
        return body(api().getPiutang(Constant.getRetrofitAuthKey(), Cache.getInstance().getCurrentUser().UserId, "", "LoanDate", 1, 1000));
    }

    /**
     * Linear search by id that returns -1 when absent, which the piutang test uses to show a
     * verified loan has left the list.
     */
    private static int indexOf(List<ExpenseLoan> loans, UUID loanId) {
        for (int i = 0; i < loans.size(); i++) {
            if (loans.get(i).ExpenseLoanId.equals(loanId)) {
                return i;
            }
        }
        return -1;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Looks only at the newest dialog, so an older dialog still open does not count.
     */
    private static boolean dialogShowing() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void hutangWithoutPaymentIsPaidOffInFullAndTheListReloads() {
        MainActivity activity = openItem("budi", 7);
        RecyclerView list = activity.findViewById(R.id.hutang_rv_main);
        List<ExpenseLoan> loans = hutang();
        assertEquals(loans.size(), list.getAdapter().getItemCount());
        // First loan with no payment; the loop has no bound, so a fixture without such a loan ends
        // in IndexOutOfBoundsException.
        int unpaid = 0;
        while (loans.get(unpaid).TotalPayment != 0) {
            unpaid++;
        }
        UUID loanId = loans.get(unpaid).ExpenseLoanId;

        row(list, unpaid).findViewById(R.id.hutang_btn_pay).performClick();
        press(DialogAction.POSITIVE);

        assertEquals("Pembayaran Hutang berhasil dilakukan, menunggu verifikasi pembayaran", toast());
        // hutang() is fetched twice, for the list and for the index, so both calls must return the
        // loans in the same order for the lookup to land on the paid loan.
        ExpenseLoan paid = hutang().get(indexOf(hutang(), loanId));
        // Paying a loan with no payment settles the full Amount, compared with a 0.001 tolerance
        // because the totals are floating values.
        assertEquals(paid.Amount, paid.TotalPayment, 0.001);
        assertTrue(paid.IsPaid);
        // The row position comes from a fresh server read, so this checks the adapter was reloaded
        // with the new state, not just the old row altered.
        View shown = row((RecyclerView) activity.findViewById(R.id.hutang_rv_main), indexOf(hutang(), loanId));
        assertEquals("Menunggu Verifikasi", text(shown, R.id.hutang_tv_received_status));
        assertEquals(View.GONE, shown.findViewById(R.id.hutang_btn_pay).getVisibility());
    }

    @Test
    public void hutangPaymentThatCannotReachTheServerLeavesNoProgressBar() {
        MainActivity activity = openItem("budi", 7);
        List<ExpenseLoan> loans = hutang();
        int unpaid = 0;
        while (loans.get(unpaid).TotalPayment != 0) {
            unpaid++;
        }
        // The button is found while the server still runs; stopping the server afterwards makes
        // the pay request fail.
        View pay = row((RecyclerView) activity.findViewById(R.id.hutang_rv_main), unpaid).findViewById(R.id.hutang_btn_pay);
        server.stop();

        pay.performClick();
        press(DialogAction.POSITIVE);

        // The failed request must leave a dialog up and hide material_progressbar instead of
        // leaving it shown.
        assertTrue(dialogShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.material_progressbar).getVisibility());
    }

    @Test
    public void hutangWithAPaymentOffersNothing() {
        signIn("budi", "rahasia1");
        List<ExpenseLoan> loans = hutang();
        // paid is the first loan marked IsPaid and open the first with no payment; both loops need
        // such loans in the fixture.
        int paid = 0;
        while (!loans.get(paid).IsPaid) {
            paid++;
        }
        int open = 0;
        while (loans.get(open).TotalPayment != 0) {
            open++;
        }
        // A partial payment of 1000 goes straight through the API before the screen opens, so the
        // list loads with one loan partly paid.
        CreateExpenseLoanPayment part = new CreateExpenseLoanPayment();
        part.ExpenseLoanId = loans.get(open).ExpenseLoanId;
        part.PaymentAmount = 1000;
        body(api().payLoan(Constant.getRetrofitAuthKey(), part));
        MainActivity activity = openItem("budi", 7);
        RecyclerView list = activity.findViewById(R.id.hutang_rv_main);

        assertEquals(View.GONE, row(list, paid).findViewById(R.id.hutang_btn_pay).getVisibility());
        View partlyPaid = row(list, open);
        // A partly paid loan still reads Belum Dibayar; clicking pay opens no dialog, and the
        // server total stays 1000, so no second payment was sent.
        assertEquals("Belum Dibayar", text(partlyPaid, R.id.hutang_tv_received_status));
        partlyPaid.findViewById(R.id.hutang_btn_pay).performClick();
        assertFalse(dialogShowing());
        assertEquals(1000, hutang().get(open).TotalPayment, 0.001);
    }

    @Test
    public void piutangConfirmationVerifiesThePaymentAndTheLoanLeavesTheList() {
        MainActivity activity = openItem("sari", 8);
        RecyclerView list = activity.findViewById(R.id.piutang_rv_main);
        List<ExpenseLoan> loans = piutang();
        assertEquals(loans.size(), list.getAdapter().getItemCount());
        int paid = 0;
        while (!loans.get(paid).IsPaid) {
            paid++;
        }
        UUID loanId = loans.get(paid).ExpenseLoanId;
        // 1 - paid only works when the list holds exactly two loans with the paid one at 0 or 1;
        // the other row shows no confirm button.
        assertEquals(View.GONE, row(list, 1 - paid).findViewById(R.id.piutang_btn_confirm).getVisibility());

        row(list, paid).findViewById(R.id.piutang_btn_confirm).performClick();
        press(DialogAction.POSITIVE);

        assertEquals("Pembayaran Hutang berhasil diverifikasi", toast());
        // The verified loan drops out of the server list and the adapter holds one row fewer.
        assertEquals(-1, indexOf(piutang(), loanId));
        assertEquals(loans.size() - 1, ((RecyclerView) activity.findViewById(R.id.piutang_rv_main)).getAdapter().getItemCount());
    }

    @Test
    public void freeDriverSwitchesHisTruckOffAndOn() {
        // This account drives no order, so the switch starts enabled and on and the current order
        // line is hidden.
        MainActivity activity = openItem("dedi", 4);
        Switch status = activity.findViewById(R.id.vehicle_sw_status);
        assertTrue(status.isEnabled() && status.isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.vehicle_tv_current_order).getVisibility());

        // Each click flips the status and saves it; the label and the server's TruckStatus are
        // checked after each turn, RUSAK first, then AKTIF.
        status.performClick();
        assertEquals("Perubahan Status Truk Sukses", toast());
        assertEquals("Rusak", text(activity.getWindow().getDecorView(), R.id.vehicle_tv_status));
        assertEquals(TruckStatus.RUSAK, body(api().getActiveTruck(Constant.getRetrofitAuthKey())).TruckStatus);

        status.performClick();
        assertEquals("Aktif", text(activity.getWindow().getDecorView(), R.id.vehicle_tv_status));
        assertEquals(TruckStatus.AKTIF, body(api().getActiveTruck(Constant.getRetrofitAuthKey())).TruckStatus);
    }

    @Test
    public void driverOnAnOrderSeesItAndHisStatusChangeIsRefused() {
        MainActivity activity = openItem("agus", 4);
        TruckStatus before = body(api().getActiveTruck(Constant.getRetrofitAuthKey())).TruckStatus;
        // The expected order number is that of the first active task, newest TaskDate first.
        String orderNo = body(api().getActiveOrderSupir(Constant.getRetrofitAuthKey(), "", "TaskDate Desc", 1, 1000)).get(0).Order.OrderNo;
        assertEquals("Anda sedang menjalankan nomor order " + orderNo, text(activity.getWindow().getDecorView(), R.id.vehicle_tv_current_order));
        // Opening the screen alone must raise no toast.
        assertNull(toast());

        ((Switch) activity.findViewById(R.id.vehicle_sw_status)).performClick();

        assertEquals("Status truk tidak dapat diubah saat menjalankan order", toast());
        // The refused change leaves the server's status as it was.
        assertEquals(before, body(api().getActiveTruck(Constant.getRetrofitAuthKey())).TruckStatus);
    }

    @Test
    public void qrCodeCarriesTheUserId() throws Exception {
        MainActivity activity = openItem("agus", 6);
        Bitmap code = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qrcode_iv_code)).getDrawable()).getBitmap();
        // Copies the bitmap's ARGB pixels so ZXing can decode them; MultiFormatReader finds the
        // format itself, and the decoded text must be exactly the user id string.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());

        String decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();

        assertEquals(Cache.getInstance().getCurrentUser().UserId.toString(), decoded);
    }
}
