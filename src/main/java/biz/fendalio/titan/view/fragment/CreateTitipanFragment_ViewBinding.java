/*
 * Connects the views of CreateTitipanFragment's layout to that fragment's fields, and later
 * releases them, as its Butter Knife Unbinder. The constructor looks up each view by id under the
 * given root view and casts it to the field's type. unbind clears the same fields. The constructor
 * needs the inflated layout, and unbind may run only once for each binding instance.
 */
package biz.fendalio.titan.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CreateTitipanFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private CreateTitipanFragment target;

  @UiThread
  public CreateTitipanFragment_ViewBinding(CreateTitipanFragment target, View source) {
    this.target = target;

    // Every lookup is required. If an id is missing or its view has another class, Butter Knife
    // throws here instead of leaving the field null.
    target.mOrderExpenseRecycleView = Utils.findRequiredViewAsType(source, R.id.order_expense_rv_main, "field 'mOrderExpenseRecycleView'", RecyclerView.class);
    target.kraniEditText = Utils.findRequiredViewAsType(source, R.id.order_expense_et_krani, "field 'kraniEditText'", EditText.class);
    target.tripText = Utils.findRequiredViewAsType(source, R.id.order_expense_et_trip, "field 'tripText'", EditText.class);
    target.uangJalanAmountText = Utils.findRequiredViewAsType(source, R.id.order_expense_et_uang_jalan_amount, "field 'uangJalanAmountText'", EditText.class);
    target.additionalUangJalanAmountText = Utils.findRequiredViewAsType(source, R.id.order_expense_et_additional_uang_jalan_amount, "field 'additionalUangJalanAmountText'", EditText.class);
    target.totalUangJalanAmountText = Utils.findRequiredViewAsType(source, R.id.order_expense_et_total_uang_jalan_amount, "field 'totalUangJalanAmountText'", EditText.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.order_expense_et_description, "field 'descriptionText'", EditText.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.order_expense_btn_save, "field 'saveButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateTitipanFragment target = this.target;
    // target is cleared before the fields are nulled, so a repeated unbind fails at once instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderExpenseRecycleView = null;
    target.kraniEditText = null;
    target.tripText = null;
    target.uangJalanAmountText = null;
    target.additionalUangJalanAmountText = null;
    target.totalUangJalanAmountText = null;
    target.descriptionText = null;
    target.saveButton = null;
  }
}
