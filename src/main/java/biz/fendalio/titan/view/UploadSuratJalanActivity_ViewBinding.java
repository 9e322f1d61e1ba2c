/*
 * Binds the view fields of an UploadSuratJalanActivity by resource id and class, then releases
 * them on unbind. The lookups run in the constructor under a root view and throw on the first
 * missing or mistyped view, so the layout must contain every one of them. Each container and seal
 * number gets both an EditText and its TextInputLayout, once for the original pairs and once for a
 * set of new values. unbind nulls the same fields and can run only once per binding object.
 */
package biz.fendalio.titan.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UploadSuratJalanActivity_ViewBinding implements Unbinder {
  private UploadSuratJalanActivity target;

  /**
   * Defaults the root to the window's decor view, so call it only after the activity's content
   * view is set.
   */
  @UiThread
  public UploadSuratJalanActivity_ViewBinding(UploadSuratJalanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws, with the field name in its message, when the id is absent or the
   * view is not of the given class. As a result, no field is left null after construction
   * succeeds.
   */
  @UiThread
  public UploadSuratJalanActivity_ViewBinding(UploadSuratJalanActivity target, View source) {
    // Recorded so that unbind can find the activity again and tell whether it has already run.
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Binds the same additional_fee_rv_main id that the document upload screen binds.
    target.mAdditionalFeeRecycleView = Utils.findRequiredViewAsType(source, R.id.additional_fee_rv_main, "field 'mAdditionalFeeRecycleView'", RecyclerView.class);
    // Despite its Text suffix, this field is typed as an EditText, so the activity field must have
    // a type that an EditText can be assigned to.
    target.suratJalanNoText = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_et_no_surat_jalan, "field 'suratJalanNoText'", EditText.class);
    target.quantityEditText = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_et_quantity, "field 'quantityEditText'", EditText.class);
    target.unitText = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_tv_unit, "field 'unitText'", TextView.class);
    // Each container and seal number has its input and its enclosing TextInputLayout bound
    // separately, so the activity can read text from one and act on the layout through the other.
    target.container1NoEditText = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_et_container1_no, "field 'container1NoEditText'", EditText.class);
    target.container1NoTextInputLayout = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_til_container1_no, "field 'container1NoTextInputLayout'", TextInputLayout.class);
    target.seal1NoEditText = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_et_seal1_no, "field 'seal1NoEditText'", EditText.class);
    target.seal1NoTextInputLayout = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_til_seal1_no, "field 'seal1NoTextInputLayout'", TextInputLayout.class);
    target.container2NoEditText = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_et_container2_no, "field 'container2NoEditText'", EditText.class);
    target.container2NoTextInputLayout = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_til_container2_no, "field 'container2NoTextInputLayout'", TextInputLayout.class);
    target.seal2NoEditText = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_et_seal2_no, "field 'seal2NoEditText'", EditText.class);
    target.seal2NoTextInputLayout = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_til_seal2_no, "field 'seal2NoTextInputLayout'", TextInputLayout.class);
    // The amount and balance summaries are bound as TextView, not EditText, unlike the quantity
    // and number inputs above.
    target.uangJalanAmountText = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_tv_uang_jalan_amount, "field 'uangJalanAmountText'", TextView.class);
    target.uangJalanAdditionalAmountText = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_tv_uang_jalan_additional_amount, "field 'uangJalanAdditionalAmountText'", TextView.class);
    target.uangJalanAdditionalDescText = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_tv_uang_jalan_additional_desc, "field 'uangJalanAdditionalDescText'", TextView.class);
    target.expenseAmountText = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_tv_additional_expense_amount, "field 'expenseAmountText'", TextView.class);
    target.balanceAmountText = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_tv_balance_amount, "field 'balanceAmountText'", TextView.class);
    target.revoCheckbox = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_chck_revo, "field 'revoCheckbox'", CheckBox.class);
    target.uploadButton = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_btn_upload, "field 'uploadButton'", Button.class);
    target.addExpenseButton = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_iv_add_expense, "field 'addExpenseButton'", ImageView.class);
    target.suratJalanImageView = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_iv_surat_jalan, "field 'suratJalanImageView'", ImageView.class);
    // The change-container checkbox is bound alongside the new container and seal fields that
    // follow, which mirror the four original pairs above under a new prefix.
    target.changeContainerCheckbox = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_chck_change_container, "field 'changeContainerCheckbox'", CheckBox.class);
    target.newContainer1NoEditText = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_et_new_container1_no, "field 'newContainer1NoEditText'", EditText.class);
    target.newContainer1NoTextInputLayout = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_til_new_container1_no, "field 'newContainer1NoTextInputLayout'", TextInputLayout.class);
    target.newContainer2NoEditText = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_et_new_container2_no, "field 'newContainer2NoEditText'", EditText.class);
    target.newContainer2NoTextInputLayout = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_til_new_container2_no, "field 'newContainer2NoTextInputLayout'", TextInputLayout.class);
    target.newSeal1NoEditText = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_et_new_seal1_no, "field 'newSeal1NoEditText'", EditText.class);
    target.newSeal1NoTextInputLayout = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_til_new_seal1_no, "field 'newSeal1NoTextInputLayout'", TextInputLayout.class);
    target.newSeal2NoEditText = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_et_new_seal2_no, "field 'newSeal2NoEditText'", EditText.class);
    target.newSeal2NoTextInputLayout = Utils.findRequiredViewAsType(source, R.id.upload_uang_jalan_til_new_seal2_no, "field 'newSeal2NoTextInputLayout'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied locally so the field can be cleared before the views are released.
    UploadSuratJalanActivity target = this.target;
    // A second unbind throws here because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resets every field the constructor assigned, in the same order, so none of the views stays
    // reachable through the activity.
    target.toolbar = null;
    target.mAdditionalFeeRecycleView = null;
    target.suratJalanNoText = null;
    target.quantityEditText = null;
    target.unitText = null;
    target.container1NoEditText = null;
    target.container1NoTextInputLayout = null;
    target.seal1NoEditText = null;
    target.seal1NoTextInputLayout = null;
    target.container2NoEditText = null;
    target.container2NoTextInputLayout = null;
    target.seal2NoEditText = null;
    target.seal2NoTextInputLayout = null;
    target.uangJalanAmountText = null;
    target.uangJalanAdditionalAmountText = null;
    target.uangJalanAdditionalDescText = null;
    target.expenseAmountText = null;
    target.balanceAmountText = null;
    target.revoCheckbox = null;
    target.uploadButton = null;
    target.addExpenseButton = null;
    target.suratJalanImageView = null;
    target.changeContainerCheckbox = null;
    target.newContainer1NoEditText = null;
    target.newContainer1NoTextInputLayout = null;
    target.newContainer2NoEditText = null;
    target.newContainer2NoTextInputLayout = null;
    target.newSeal1NoEditText = null;
    target.newSeal1NoTextInputLayout = null;
    target.newSeal2NoEditText = null;
    target.newSeal2NoTextInputLayout = null;
  }
}
