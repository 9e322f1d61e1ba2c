/*
 * Connects a GeneralViewHolder of UangJalanAdditionalFeeAdapter to the views of its row layout.
 * The constructor finds each view by id under the given root and stores it in the holder's
 * matching field. Unbind later clears those fields again. The holder stays reachable through
 * target only between the two calls, and unbind can succeed only once.
 */
package biz.fendalio.titan.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UangJalanAdditionalFeeAdapter$GeneralViewHolder_ViewBinding implements Unbinder {
  private UangJalanAdditionalFeeAdapter.GeneralViewHolder target;

  @UiThread
  public UangJalanAdditionalFeeAdapter$GeneralViewHolder_ViewBinding(
      UangJalanAdditionalFeeAdapter.GeneralViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once with an error naming the quoted field if the id is missing under
    // source or the view is not of the stated class. This means a layout change shows up when the
    // row is created rather than on first use.
    target.transactionDateEditText = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_item_et_transaction_date, "field 'transactionDateEditText'", EditText.class);
    target.feeTypeEditText = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_item_et_fee_type, "field 'feeTypeEditText'", EditText.class);
    target.suratJalanNoEditText = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_item_et_no_surat_jalan, "field 'suratJalanNoEditText'", EditText.class);
    target.suratJalanNoTil = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_item_til_no_surat_jalan, "field 'suratJalanNoTil'", TextInputLayout.class);
    target.amountText = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_item_et_amount, "field 'amountText'", EditText.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_item_et_description, "field 'descriptionText'", EditText.class);
    target.expenseImage = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_item_iv_expense, "field 'expenseImage'", ImageView.class);
    target.removeExpenseImage = Utils.findRequiredViewAsType(source, R.id.upload_document_iv_remove_expense, "field 'removeExpenseImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UangJalanAdditionalFeeAdapter.GeneralViewHolder target = this.target;
    // Clearing target before the fields means a second call finds null here and throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transactionDateEditText = null;
    target.feeTypeEditText = null;
    target.suratJalanNoEditText = null;
    target.suratJalanNoTil = null;
    target.amountText = null;
    target.descriptionText = null;
    target.expenseImage = null;
    target.removeExpenseImage = null;
  }
}
