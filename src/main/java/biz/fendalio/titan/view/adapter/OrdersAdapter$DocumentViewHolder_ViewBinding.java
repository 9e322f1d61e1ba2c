/*
 * Connects a DocumentViewHolder's four TextView fields to views in its row through ButterKnife.
 * The constructor looks each one up by id in source and stores it on the holder. unbind() drops
 * the holder reference and nulls the same four fields, and it may run only once.
 */
package biz.fendalio.titan.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrdersAdapter$DocumentViewHolder_ViewBinding implements Unbinder {
  private OrdersAdapter.DocumentViewHolder target;

  @UiThread
  public OrdersAdapter$DocumentViewHolder_ViewBinding(OrdersAdapter.DocumentViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view is not a TextView,
    // and the quoted field name goes into that error message.
    target.soNumberText = Utils.findRequiredViewAsType(source, R.id.order_tv_so_number, "field 'soNumberText'", TextView.class);
    target.productTypeText = Utils.findRequiredViewAsType(source, R.id.order_tv_product_type, "field 'productTypeText'", TextView.class);
    target.customerNameText = Utils.findRequiredViewAsType(source, R.id.order_tv_customer_name, "field 'customerNameText'", TextView.class);
    target.orderDateText = Utils.findRequiredViewAsType(source, R.id.order_tv_order_date, "field 'orderDateText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersAdapter.DocumentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.soNumberText = null;
    target.productTypeText = null;
    target.customerNameText = null;
    target.orderDateText = null;
  }
}
