/*
 * Drives the order detail's documents tab against the stub server. The tests add a document with
 * an extra fee and photos, edit an existing one, add fee rows while offline, keep fee row values
 * across rebinding, and refuse an incomplete form. Each test opens the order through openOrder,
 * reaches the upload screen with next, fills it in through the helpers and photo, and taps upload.
 * It then checks what the server holds by asking it through the same API the app uses.
 */
package biz.fendalio.titan.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Browser;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import biz.fendalio.titan.AppTestBase;
import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.OrderDocument;
import biz.fendalio.titan.common.entity.OrderDocumentFeeAdditional;
import biz.fendalio.titan.common.entity.OrderDocumentFeeDetail;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DocumentsTest extends AppTestBase {

    /** Signs in, taps the order list's row of the order and shows its "Dokumen" tab. */
    private ActivityController<OrderDetailActivity> openOrder(String userName, String orderId) {
        signIn(userName, "rahasia1");
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Finds the order's row by fetching the same list from the server, sorted by order date
        // descending from page 0. indexOf gives -1 if the order is absent, and row then throws.
        int position = body(api().getActiveOrderKrani(Constant.getRetrofitAuthKey(), "", "", "Order.OrderDate Desc", 0, 100))
                .stream().map(detail -> detail.Order.OrderId.toString()).toList().indexOf(orderId);
        // The tap starts OrderDetailActivity; its intent is taken from the main screen and built
        // through setup.
        row((RecyclerView) main.findViewById(R.id.order_rv_main), position).performClick();
        ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ((TabLayout) detail.get().findViewById(R.id.order_detail_tabs)).getTabAt(2).select();
        // Returned as a controller so tests can pause and resume the screen to make it reload.
        return detail;
    }

    /** Taps the entry with the text in the list dialog shown last. */
    private static void choose(String text) {
        // Finds the entry by its text among the dialog's items; a text not in the list gives -1
        // and row throws.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        row(dialog.getRecyclerView(), dialog.getItems().indexOf(text)).performClick();
    }

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /**
     * With error set, returns the field's error text, otherwise its content; String.valueOf turns
     * a missing error into the text null.
     */
    private static String shown(Activity activity, int id, boolean error) {
        EditText field = activity.findViewById(id);
        return String.valueOf(error ? field.getError() : field.getText());
    }

    /**
     * Reads the order's documents fresh from the server, from page 1 of up to 100 active orders;
     * get throws if the order is not among them.
     */
    private static List<OrderDocument> serverDocuments(UUID orderId) {
        return body(api().getActiveOrderKrani(Constant.getRetrofitAuthKey(), "", "", "", 1, 100)).stream()
                .filter(detail -> detail.Order.OrderId.equals(orderId)).findFirst().get().Order.OrderDocuments;
    }

    private static OrderDocumentFeeDetail serverFee(UUID orderId, UUID documentId) {
        return body(api().getOrderDocumentFeeDetail(Constant.getRetrofitAuthKey(), orderId.toString(), documentId.toString()));
    }

    @Test
    public void kraniEximAddsADocumentWithAnExtraFeeAndItsFileShows() throws Exception {
        ActivityController<OrderDetailActivity> controller = openOrder("hendra", "7bc34366-37d9-5e61-a1f2-a5ea3067987d");
        OrderDetailActivity detail = controller.get();
        UUID orderId = Cache.getInstance().getOrderDetail().Order.OrderId;
        RecyclerView documents = detail.findViewById(R.id.order_document_rv_main);
        // The count before adding is the index where the new document is expected, both on the
        // server and in the list.
        int before = documents.getAdapter().getItemCount();

        // clickMenuItem returns true only if the screen handled the item.
        assertTrue(shadowOf(detail).clickMenuItem(R.id.action_add_document));
        Activity upload = next(detail);
        View form = upload.getWindow().getDecorView();
        type(form, R.id.upload_document_et_document_name, "Delivery Order ONE");
        type(form, R.id.upload_document_et_document_no, "DO-ONEY-5521");
        // Tapping the fee type field opens a list dialog, from which choose picks the type.
        upload.findViewById(R.id.upload_document_et_fee_type).performClick();
        choose("Delivery Order");
        upload.findViewById(R.id.upload_document_et_document_expiry_date).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month; the same year, month and day are rebuilt below with
        // GregorianCalendar for the comparison.
        datePicker.updateDate(2025, 0, 31);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(form, R.id.upload_document_et_fee_amount, "250000");
        upload.findViewById(R.id.upload_document_iv_document).performClick();
        // The photo's bytes are kept to compare with the file the server serves later.
        byte[] file = photo(upload);
        // Adds one extra-fee row, which row then lays out at position 0.
        upload.findViewById(R.id.upload_document_iv_add_expense).performClick();
        View extra = row((RecyclerView) upload.findViewById(R.id.additional_fee_rv_main), 0);
        extra.findViewById(R.id.upload_document_item_et_fee_type).performClick();
        choose("Biaya Materai");
        type(extra, R.id.upload_document_item_et_amount, "10000");
        type(extra, R.id.upload_document_item_et_description, "Materai DO");
        extra.findViewById(R.id.upload_document_item_iv_expense).performClick();
        photo(upload);
        upload.findViewById(R.id.upload_document_btn_upload).performClick();

        // The trampoline schedulers run the upload on the calling thread, so the toast and the
        // finish can be checked right after the tap.
        assertEquals("Upload Dokumen Berhasil", toast());
        assertTrue(upload.isFinishing());
        OrderDocument saved = serverDocuments(orderId).get(before);
        assertEquals("Delivery Order ONE", saved.DocumentName);
        assertEquals("DO-ONEY-5521", saved.DocumentNumber);
        assertEquals("Delivery Order", saved.DocumentType);
        // Both dates go through formatDate, so only what formatDate keeps has to agree.
        assertEquals(Utility.formatDate(new GregorianCalendar(2025, 0, 31).getTime()), Utility.formatDate(saved.ExpiryDate));
        OrderDocumentFeeDetail fee = serverFee(orderId, saved.OrderDocumentId);
        // Amounts are floating values, so they are compared with a delta of 0.001.
        assertEquals(250000, fee.Amount, 0.001);
        OrderDocumentFeeAdditional additional = fee.OrderDocumentFeeAdditionals.get(0);
        assertEquals("Biaya Materai", additional.FeeType.FeeTypeName);
        assertEquals(10000, additional.Amount, 0.001);
        assertEquals("Materai DO", additional.Description);
        assertTrue(additional.DocumentContentString64.length() > 0);

        // Pausing and resuming makes the detail reload its documents, so the list grows by one.
        controller.pause().resume();
        assertEquals(before + 1, documents.getAdapter().getItemCount());
        row(documents, before).performClick();
        // The positive button of the dialog opened by the row tap leads to viewing the file.
        press(DialogAction.POSITIVE);
        Intent view = shadowOf(detail).getNextStartedActivity();
        // The started intent points at the stub server's content URL for this order and document
        // and carries no headers bundle. Fetching that URL with a plain client returns exactly the
        // photo's bytes.
        assertEquals(server.getBaseUrl() + "api/OrderDocument/Content/" + orderId + "/" + saved.OrderDocumentId, view.getDataString());
        assertNull(view.getBundleExtra(Browser.EXTRA_HEADERS));
        assertArrayEquals(file, new OkHttpClient().newCall(new Request.Builder().url(view.getDataString()).build()).execute().body().bytes());
    }

    @Test
    public void changeOpensTheDocumentWithItsFeeFilledInAndUpdatesItInPlace() {
        ActivityController<OrderDetailActivity> controller = openOrder("hendra", "5eaa616f-efa9-53db-b872-9c139cc2c0ff");
        OrderDetailActivity detail = controller.get();
        UUID orderId = Cache.getInstance().getOrderDetail().Order.OrderId;
        List<OrderDocument> cached = Cache.getInstance().getOrderDetail().Order.OrderDocuments;
        // The rows follow the cached list in order, so this index is also the row to tap.
        int position = cached.stream().map(d -> d.DocumentName).toList().indexOf("Jaminan Kontainer Evergreen");
        UUID documentId = cached.get(position).OrderDocumentId;
        int count = cached.size();

        row((RecyclerView) detail.findViewById(R.id.order_document_rv_main), position).performClick();
        // The negative button opens the document for change; the upload screen that follows is
        // already filled in.
        press(DialogAction.NEGATIVE);
        Activity upload = next(detail);

        // The form comes back filled from the document and its fee detail, including the checked
        // transfer box and one extra fee row.
        assertEquals("Jaminan Kontainer Evergreen", shown(upload, R.id.upload_document_et_document_name, false));
        assertEquals("Dokumen Jaminan Kontainer", shown(upload, R.id.upload_document_et_fee_type, false));
        assertEquals("1500000", shown(upload, R.id.upload_document_et_fee_amount, false));
        CheckBox transfer = upload.findViewById(R.id.upload_document_cb_is_transfer);
        assertTrue(transfer.getVisibility() == View.VISIBLE && transfer.isChecked());
        assertEquals(1, ((RecyclerView) upload.findViewById(R.id.additional_fee_rv_main)).getAdapter().getItemCount());
        View form = upload.getWindow().getDecorView();
        type(form, R.id.upload_document_et_document_no, "JK-EGL-24-3319");
        type(form, R.id.upload_document_et_fee_amount, "1750000");
        // Only the number and amount change; the extra fee keeps its server value of 150000.
        upload.findViewById(R.id.upload_document_btn_upload).performClick();

        assertEquals("Upload Dokumen Berhasil", toast());
        assertTrue(upload.isFinishing());
        List<OrderDocument> saved = serverDocuments(orderId);
        // The count stays the same, so the document was updated in place rather than added.
        assertEquals(count, saved.size());
        assertEquals("JK-EGL-24-3319", saved.get(position).DocumentNumber);
        OrderDocumentFeeDetail fee = serverFee(orderId, documentId);
        assertEquals(1750000, fee.Amount, 0.001);
        assertTrue(fee.IsTransfer);
        assertEquals(150000, fee.OrderDocumentFeeAdditionals.get(0).Amount, 0.001);
        controller.pause().resume();
        assertEquals(count, ((RecyclerView) detail.findViewById(R.id.order_document_rv_main)).getAdapter().getItemCount());
    }

    @Test
    public void offlineTheExtraFeeButtonAddsNothing() {
        ActivityController<OrderDetailActivity> controller = openOrder("rina", "7bc34366-37d9-5e61-a1f2-a5ea3067987d");
        shadowOf(controller.get()).clickMenuItem(R.id.action_add_document);
        // The device goes offline after the menu tap but before the upload screen is built and its
        // add button pressed.
        offline();
        Activity upload = next(controller.get());
        upload.findViewById(R.id.upload_document_iv_add_expense).performClick();
        // No adapter at all means no row was ever added, not just an empty list.
        assertNull(((RecyclerView) upload.findViewById(R.id.additional_fee_rv_main)).getAdapter());
    }

    @Test
    public void extraFeeRowsKeepTheirOwnValuesWhenBoundAgainOrRemoved() {
        ActivityController<OrderDetailActivity> controller = openOrder("rina", "7bc34366-37d9-5e61-a1f2-a5ea3067987d");
        shadowOf(controller.get()).clickMenuItem(R.id.action_add_document);
        Activity upload = next(controller.get());
        RecyclerView fees = upload.findViewById(R.id.additional_fee_rv_main);
        upload.findViewById(R.id.upload_document_iv_add_expense).performClick();
        upload.findViewById(R.id.upload_document_iv_add_expense).performClick();
        View first = row(fees, 0);
        type(first, R.id.upload_document_item_et_amount, "15000");
        type(first, R.id.upload_document_item_et_description, "Materai");

        RecyclerView.ViewHolder holder = fees.findViewHolderForAdapterPosition(0);
        // Rebinding the holder to position 1, as a scroll would, makes the typing below belong to
        // the second row.
        fees.getAdapter().bindViewHolder(holder, 1); // as after scrolling
        // A lone dot, which is not a number, is typed before a valid amount, so the row must get
        // through input that fails to parse.
        type(first, R.id.upload_document_item_et_amount, ".");
        type(first, R.id.upload_document_item_et_amount, "7000");
        type(first, R.id.upload_document_item_et_description, "Kurir");
        // Binding position 0 back must show the first row's own values, untouched by the typing
        // done while the holder showed row 1.
        fees.getAdapter().bindViewHolder(holder, 0);
        assertEquals("15000 Materai", ((EditText) first.findViewById(R.id.upload_document_item_et_amount)).getText() + " "
                + ((EditText) first.findViewById(R.id.upload_document_item_et_description)).getText());

        View remove = first.findViewById(R.id.upload_document_iv_remove_expense);
        // A second tap on the same remove view must not remove another row: two rows minus one
        // leaves one.
        remove.performClick();
        remove.performClick();
        assertEquals(1, fees.getAdapter().getItemCount());
    }

    @Test
    public void missingFieldsPhotosAndExtraFeeDetailsAreRefusedAndNothingIsSent() {
        ActivityController<OrderDetailActivity> controller = openOrder("rina", "7bc34366-37d9-5e61-a1f2-a5ea3067987d");
        UUID orderId = Cache.getInstance().getOrderDetail().Order.OrderId;
        // The server count is taken first, so the end can show that nothing was sent.
        int before = serverDocuments(orderId).size();
        shadowOf(controller.get()).clickMenuItem(R.id.action_add_document);
        Activity upload = next(controller.get());
        View form = upload.getWindow().getDecorView();
        View send = upload.findViewById(R.id.upload_document_btn_upload);

        // An empty form sets errors on the three required fields and shows no toast.
        send.performClick();
        assertEquals("Nama Dokumen harus diisi", shown(upload, R.id.upload_document_et_document_name, true));
        assertEquals("Nomor Dokumen harus diisi", shown(upload, R.id.upload_document_et_document_no, true));
        assertEquals("Jenis Dokumen harus diisi", shown(upload, R.id.upload_document_et_fee_type, true));
        assertNull(toast());

        type(form, R.id.upload_document_et_document_name, "Surat Pesanan Tambahan");
        type(form, R.id.upload_document_et_document_no, "SJ-01");
        upload.findViewById(R.id.upload_document_et_fee_type).performClick();
        choose("Surat Pesanan");
        // Once those fields are filled, each send reports the next missing item as a toast, in
        // order: document photo, extra fee photo, fee type, amount, then description.
        send.performClick();
        assertEquals("Foto Dokumen harus diisi", toast());

        upload.findViewById(R.id.upload_document_iv_document).performClick();
        photo(upload);
        upload.findViewById(R.id.upload_document_iv_add_expense).performClick();
        send.performClick();
        assertEquals("Foto di Pengeluaran harus diisi", toast());

        View extra = row((RecyclerView) upload.findViewById(R.id.additional_fee_rv_main), 0);
        extra.findViewById(R.id.upload_document_item_iv_expense).performClick();
        photo(upload);
        send.performClick();
        assertEquals("Jenis Biaya harus diisi", toast());

        extra.findViewById(R.id.upload_document_item_et_fee_type).performClick();
        choose("Biaya Kurir Dokumen");
        send.performClick();
        assertEquals("Amount harus diisi", toast());

        type(extra, R.id.upload_document_item_et_amount, "25000");
        send.performClick();
        assertEquals("Deskripsi harus diisi", toast());

        // The screen stays open, and the server still holds the same number of documents.
        assertFalse(upload.isFinishing());
        assertEquals(before, serverDocuments(orderId).size());
    }
}
