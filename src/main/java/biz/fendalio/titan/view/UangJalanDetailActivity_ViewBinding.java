/*
 * Finds the seventeen required views of UangJalanDetailActivity, including its two
 * ConstraintLayout sections and an IconicsImageView, and assigns them to the activity's fields.
 * unbind reverses this by nulling the same fields. The one-argument constructor uses the window's
 * decor view as the search root, so it needs the activity's content view to be set already. A
 * binding can be cleared only once.
 */
package biz.fendalio.titan.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikepenz.iconics.view.IconicsImageView;

public class UangJalanDetailActivity_ViewBinding implements Unbinder {
  /**
   * References the bound activity until unbind. Null here means the bindings were already cleared.
   */
  private UangJalanDetailActivity target;

  @UiThread
  public UangJalanDetailActivity_ViewBinding(UangJalanDetailActivity target) {
    // Searching from the decor view covers the whole window, including the toolbar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UangJalanDetailActivity_ViewBinding(UangJalanDetailActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw an exception that names the
    // field. Construction therefore succeeds only if the layout has every one of these views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.acceptButton = Utils.findRequiredViewAsType(source, R.id.uang_jalan_btn_accept, "field 'acceptButton'", Button.class);
    target.rekeningContainer = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_cl_rekening_container, "field 'rekeningContainer'", ConstraintLayout.class);
    target.titipanContainer = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_cl_titip_container, "field 'titipanContainer'", ConstraintLayout.class);
    target.transactionNoText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_tv_transaction_no, "field 'transactionNoText'", TextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_tv_description, "field 'descriptionText'", TextView.class);
    target.ordersText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_orders, "field 'ordersText'", TextView.class);
    target.otherUserNameText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_tv_other_user_name, "field 'otherUserNameText'", TextView.class);
    target.getUangJalanFromText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_tv_other_user, "field 'getUangJalanFromText'", TextView.class);
    target.otherUserTotalAmountText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_tv_other_user_total_amount, "field 'otherUserTotalAmountText'", TextView.class);
    target.totalAmountText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_tv_total_amount, "field 'totalAmountText'", TextView.class);
    target.paymentMethodText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_tv_payment_method, "field 'paymentMethodText'", TextView.class);
    target.bankNameText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_tv_bank_name, "field 'bankNameText'", TextView.class);
    target.accountNumberText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_tv_account_number, "field 'accountNumberText'", TextView.class);
    target.accountNameText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_tv_account_name, "field 'accountNameText'", TextView.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_et_password, "field 'passwordEditText'", EditText.class);
    // The warning view must be an IconicsImageView, so a plain ImageView at this id fails the
    // lookup.
    target.warningImageView = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_iv_warning, "field 'warningImageView'", IconicsImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local first, so the activity's fields can still be cleared after
    // this.target is nulled.
    UangJalanDetailActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference keeps the activity from holding its views after unbinding.
    target.toolbar = null;
    target.acceptButton = null;
    target.rekeningContainer = null;
    target.titipanContainer = null;
    target.transactionNoText = null;
    target.descriptionText = null;
    target.ordersText = null;
    target.otherUserNameText = null;
    target.getUangJalanFromText = null;
    target.otherUserTotalAmountText = null;
    target.totalAmountText = null;
    target.paymentMethodText = null;
    target.bankNameText = null;
    target.accountNumberText = null;
    target.accountNameText = null;
    target.passwordEditText = null;
    target.warningImageView = null;
  }
}
