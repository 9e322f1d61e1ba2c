/*
 * Connects the thirteen views of an expense list row, twelve text fields and one radio button, to
 * the fields of OrderExpenseAdapter.GeneralViewHolder, and clears them again. The constructor
 * finds each view by its id in the row and casts it to the field's type, throwing with the quoted
 * field name when a view is missing or of another class. unbind sets every field it filled back to
 * null and accepts only one call per binding.
 */
package biz.fendalio.titan.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderExpenseAdapter$GeneralViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; it is the only state kept and shows whether the bindings
   * are still live.
   */
  private OrderExpenseAdapter.GeneralViewHolder target;

  @UiThread
  public OrderExpenseAdapter$GeneralViewHolder_ViewBinding(OrderExpenseAdapter.GeneralViewHolder target,
      View source) {
    this.target = target;

    target.orderNoText = Utils.findRequiredViewAsType(source, R.id.order_expense_tv_so_number, "field 'orderNoText'", TextView.class);
    target.orderDateText = Utils.findRequiredViewAsType(source, R.id.order_expense_tv_order_date, "field 'orderDateText'", TextView.class);
    target.customerNameText = Utils.findRequiredViewAsType(source, R.id.order_expense_tv_customer_name, "field 'customerNameText'", TextView.class);
    target.productTypeText = Utils.findRequiredViewAsType(source, R.id.order_expense_tv_product_type, "field 'productTypeText'", TextView.class);
    target.sourceAndDestinationText = Utils.findRequiredViewAsType(source, R.id.order_expense_tv_source_and_destination, "field 'sourceAndDestinationText'", TextView.class);
    target.comodityText = Utils.findRequiredViewAsType(source, R.id.order_expense_tv_comodity, "field 'comodityText'", TextView.class);
    target.truckTypeText = Utils.findRequiredViewAsType(source, R.id.order_expense_tv_truck_type, "field 'truckTypeText'", TextView.class);
    target.containerTypeText = Utils.findRequiredViewAsType(source, R.id.order_expense_tv_container_type, "field 'containerTypeText'", TextView.class);
    target.quantityTripText = Utils.findRequiredViewAsType(source, R.id.order_expense_tv_quantity_trip, "field 'quantityTripText'", TextView.class);
    target.tripText = Utils.findRequiredViewAsType(source, R.id.order_expense_tv_trip, "field 'tripText'", TextView.class);
    target.totalQuantityText = Utils.findRequiredViewAsType(source, R.id.order_expense_tv_total_quantity, "field 'totalQuantityText'", TextView.class);
    target.totalUangJalanAmountText = Utils.findRequiredViewAsType(source, R.id.order_expense_tv_uang_jalan, "field 'totalUangJalanAmountText'", TextView.class);
    // Bound as RadioButton, so a layout view of another class fails here, while the row is built,
    // rather than at first use.
    target.selectRadioButton = Utils.findRequiredViewAsType(source, R.id.order_expense_rb_select, "field 'selectRadioButton'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderExpenseAdapter.GeneralViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeat call stops at the check above.
    this.target = null;

    target.orderNoText = null;
    target.orderDateText = null;
    target.customerNameText = null;
    target.productTypeText = null;
    target.sourceAndDestinationText = null;
    target.comodityText = null;
    target.truckTypeText = null;
    target.containerTypeText = null;
    target.quantityTripText = null;
    target.tripText = null;
    target.totalQuantityText = null;
    target.totalUangJalanAmountText = null;
    target.selectRadioButton = null;
  }
}
