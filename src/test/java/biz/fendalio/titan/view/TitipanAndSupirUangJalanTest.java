/*
 * Covers two screens reached through the main drawer. In the titipan flow a krani picks another
 * krani, selects an order, enters trips and an extra amount, and saves; the test then signs in as
 * the chosen krani and finds the new entry among that account's expense groups. A second test
 * checks that picking a krani again while offline clears the list of orders. The supir test opens
 * the first uang jalan row and compares its detail screen with the first active task from the API.
 * open() signs in, launches the main screen and selects a drawer position, so the drawer index
 * decides which screen each test drives.
 */
package biz.fendalio.titan.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import biz.fendalio.titan.AppTestBase;
import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.MainExpenseGroup;
import biz.fendalio.titan.common.entity.User;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TitipanAndSupirUangJalanTest extends AppTestBase {

    private MainActivity open(String userName, int drawerItem) {
        signIn(userName, "rahasia1");
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Drawer positions depend on the role of the account that signed in; the same index 3 is
        // used for different screens in different tests.
        main.drawer.setSelection(drawerItem, true);
        idle();
        return main;
    }

    @Test
    public void titipanEntrustsTripsToAnotherKrani() {
        MainActivity main = open("budi", 5);
        List<User> others = new ArrayList<>();
        // Keeps every krani except the one signed in, in the API's order. The dialog is expected
        // to list exactly these, so an index into others is also a row position in the dialog.
        for (User krani : body(api().getKranis(Constant.getRetrofitAuthKey()))) {
            if (!krani.UserId.equals(Cache.getInstance().getCurrentUser().UserId)) {
                others.add(krani);
            }
        }
        int sari = 0;
        // Finds the target krani's row position. If that name is absent, others.get runs past the
        // end and throws.
        while (!others.get(sari).UserName.equals("sari")) {
            sari++;
        }

        main.findViewById(R.id.order_expense_et_krani).performClick();
        MaterialDialog kranis = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(others.size(), kranis.getRecyclerView().getAdapter().getItemCount());
        row(kranis.getRecyclerView(), sari).performClick();
        // Picks the first order in the list that appears once a krani is chosen.
        row((RecyclerView) main.findViewById(R.id.order_expense_rv_main), 0).findViewById(R.id.order_expense_rb_select).performClick();
        ((EditText) main.findViewById(R.id.order_expense_et_trip)).setText("1");
        ((EditText) main.findViewById(R.id.order_expense_et_additional_uang_jalan_amount)).setText("25000");
        ((EditText) main.findViewById(R.id.order_expense_et_description)).setText("Titip UJ semen");
        // The total is read from the field the screen calculates, not worked out here, and later
        // compared with the server's total.
        double total = Double.valueOf(((TextView) main.findViewById(R.id.order_expense_et_total_uang_jalan_amount)).getText().toString());
        main.findViewById(R.id.order_expense_btn_save).performClick();

        assertTrue(toast(), toast().startsWith("Titipan berhasil dibuat dengan nomor "));
        // The transaction number is whatever follows the fixed toast prefix, and it is the key
        // used to find the group on the other account.
        String transactionNo = toast().substring("Titipan berhasil dibuat dengan nomor ".length());
        // Signs in as the receiving krani, so the query below returns that account's expense
        // groups.
        signIn("sari", "rahasia1");
        MainExpenseGroup titipan = null;
        for (MainExpenseGroup group : body(api().getMainExpenseGroupsKrani(Constant.getRetrofitAuthKey(), "", "TransactionDate", 1, 1000))) {
            if (group.TransactionNo.equals(transactionNo)) {
                titipan = group;
            }
        }
        // The new group is marked as entrusted and not yet received, and its total matches what
        // the screen showed.
        assertTrue(titipan.IsEntrust);
        assertFalse(titipan.IsReceived);
        assertEquals(total, titipan.TotalAmount, 0.001);
    }

    @Test
    public void kraniChosenAgainOfflineKeepsNoneOfTheEarlierOrders() {
        MainActivity main = open("budi", 5);
        RecyclerView orders = main.findViewById(R.id.order_expense_rv_main);
        main.findViewById(R.id.order_expense_et_krani).performClick();
        row(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 0).performClick();
        // Online, choosing a krani fills the order list.
        assertTrue(orders.getAdapter().getItemCount() > 0);

        offline();
        main.findViewById(R.id.order_expense_et_krani).performClick();
        row(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 0).performClick();
        // Choosing again offline leaves the list with no adapter at all, so no rows from the
        // earlier choice remain.
        assertNull(orders.getAdapter());
    }

    @Test
    public void supirSeesItsUangJalan() {
        MainActivity main = open("agus", 3);
        // Uses the same TaskDate Desc sort as the list, so row 0 lines up with tasks.get(0).
        List<DriverTask> tasks = body(api().getActiveOrderSupir(Constant.getRetrofitAuthKey(), "", "TaskDate Desc", 1, 1000));

        row((RecyclerView) main.findViewById(R.id.uang_jalan_rv_main), 0).performClick();
        UangJalanSupirDetailActivity detail = (UangJalanSupirDetailActivity) next(main);

        assertEquals(tasks.get(0).Order.OrderNo, ((TextView) detail.findViewById(R.id.uang_jalan_content_tv_order_no)).getText().toString());
        // The total is compared after formatting with the app's currency formatter, so both sides
        // use the same number format.
        assertEquals(Utility.formatNumericWithCurrency(tasks.get(0).TotalAmount),
                ((TextView) detail.findViewById(R.id.uang_jalan_content_tv_total_uang_jalan)).getText().toString());
    }
}
