/*
 * ButterKnife binder for DocumentAdditionalFeeAdapter's GeneralViewHolder. The holder's
 * constructor passes its item view, and the six row views are looked up inside it. unbind clears
 * them and may be called only once, because a second call throws.
 */
package biz.fendalio.titan.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DocumentAdditionalFeeAdapter$GeneralViewHolder_ViewBinding implements Unbinder {
  private DocumentAdditionalFeeAdapter.GeneralViewHolder target;

  @UiThread
  public DocumentAdditionalFeeAdapter$GeneralViewHolder_ViewBinding(DocumentAdditionalFeeAdapter.GeneralViewHolder target,
      View source) {
    this.target = target;

    // Lookups search only the row passed as source, so each holder gets its own views. A missing
    // id or a view of the wrong class throws with the quoted field name.
    target.transactionDateEditText = Utils.findRequiredViewAsType(source, R.id.upload_document_item_et_transaction_date, "field 'transactionDateEditText'", EditText.class);
    target.feeTypeEditText = Utils.findRequiredViewAsType(source, R.id.upload_document_item_et_fee_type, "field 'feeTypeEditText'", EditText.class);
    target.amountText = Utils.findRequiredViewAsType(source, R.id.upload_document_item_et_amount, "field 'amountText'", EditText.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.upload_document_item_et_description, "field 'descriptionText'", EditText.class);
    target.expenseImage = Utils.findRequiredViewAsType(source, R.id.upload_document_item_iv_expense, "field 'expenseImage'", ImageView.class);
    target.removeExpenseImage = Utils.findRequiredViewAsType(source, R.id.upload_document_iv_remove_expense, "field 'removeExpenseImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentAdditionalFeeAdapter.GeneralViewHolder target = this.target;
    // Fails on a second call instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing drops the holder's references to its row views.
    target.transactionDateEditText = null;
    target.feeTypeEditText = null;
    target.amountText = null;
    target.descriptionText = null;
    target.expenseImage = null;
    target.removeExpenseImage = null;
  }
}
