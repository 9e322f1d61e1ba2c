/*
 * Binds the twelve view fields of an UploadDocumentActivity to views of its layout by id and
 * class, then releases them on unbind. Construction fills every field or throws on the first
 * missing or mistyped view. unbind nulls the same fields and can run only once.
 */
package biz.fendalio.titan.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UploadDocumentActivity_ViewBinding implements Unbinder {
  private UploadDocumentActivity target;

  /**
   * Searches the whole window through the decor view, so the content view must be set before this
   * runs.
   */
  @UiThread
  public UploadDocumentActivity_ViewBinding(UploadDocumentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadDocumentActivity_ViewBinding(UploadDocumentActivity target, View source) {
    // Kept for unbind, which uses it both to reach the activity and to detect a second call.
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // This screen binds the same additional_fee_rv_main id that the surat jalan upload screen
    // binds.
    target.mAdditionalFeeRecycleView = Utils.findRequiredViewAsType(source, R.id.additional_fee_rv_main, "field 'mAdditionalFeeRecycleView'", RecyclerView.class);
    target.documentNameEditText = Utils.findRequiredViewAsType(source, R.id.upload_document_et_document_name, "field 'documentNameEditText'", EditText.class);
    target.documentNoEditText = Utils.findRequiredViewAsType(source, R.id.upload_document_et_document_no, "field 'documentNoEditText'", EditText.class);
    target.feeTypeEditText = Utils.findRequiredViewAsType(source, R.id.upload_document_et_fee_type, "field 'feeTypeEditText'", EditText.class);
    target.issueDateEditText = Utils.findRequiredViewAsType(source, R.id.upload_document_et_document_issue_date, "field 'issueDateEditText'", EditText.class);
    target.expiryDateEditText = Utils.findRequiredViewAsType(source, R.id.upload_document_et_document_expiry_date, "field 'expiryDateEditText'", EditText.class);
    target.amountEditText = Utils.findRequiredViewAsType(source, R.id.upload_document_et_fee_amount, "field 'amountEditText'", EditText.class);
    target.uploadButton = Utils.findRequiredViewAsType(source, R.id.upload_document_btn_upload, "field 'uploadButton'", Button.class);
    target.documentImageView = Utils.findRequiredViewAsType(source, R.id.upload_document_iv_document, "field 'documentImageView'", ImageView.class);
    // The add-expense control is bound as an ImageView, not a Button, so only View-level methods
    // such as click listeners apply to it.
    target.addExpenseButton = Utils.findRequiredViewAsType(source, R.id.upload_document_iv_add_expense, "field 'addExpenseButton'", ImageView.class);
    target.isTransferCheckBox = Utils.findRequiredViewAsType(source, R.id.upload_document_cb_is_transfer, "field 'isTransferCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadDocumentActivity target = this.target;
    // Throws on a second unbind, since the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, releasing the activity's hold on the views.
    target.toolbar = null;
    target.mAdditionalFeeRecycleView = null;
    target.documentNameEditText = null;
    target.documentNoEditText = null;
    target.feeTypeEditText = null;
    target.issueDateEditText = null;
    target.expiryDateEditText = null;
    target.amountEditText = null;
    target.uploadButton = null;
    target.documentImageView = null;
    target.addExpenseButton = null;
    target.isTransferCheckBox = null;
  }
}
