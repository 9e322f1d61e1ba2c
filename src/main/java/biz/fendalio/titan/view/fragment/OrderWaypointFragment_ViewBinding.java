/*
 * Connects the four annotated view fields of OrderWaypointFragment to views in an inflated layout
 * and clears them again. The constructor, reached through ButterKnife.bind, looks each view up by
 * id; unbind nulls every field and may be called only once.
 */
package biz.fendalio.titan.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderWaypointFragment_ViewBinding implements Unbinder {
  private OrderWaypointFragment target;

  @UiThread
  public OrderWaypointFragment_ViewBinding(OrderWaypointFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // requested class; the quoted field name goes into that message.
    target.mWaypointRecycleView = Utils.findRequiredViewAsType(source, R.id.order_waypoint_rv_main, "field 'mWaypointRecycleView'", RecyclerView.class);
    target.orderNoText = Utils.findRequiredViewAsType(source, R.id.order_waypoint_tv_order_no, "field 'orderNoText'", TextView.class);
    target.orderDateText = Utils.findRequiredViewAsType(source, R.id.order_waypoint_tv_order_date, "field 'orderDateText'", TextView.class);
    target.productTypeText = Utils.findRequiredViewAsType(source, R.id.order_waypoint_tv_product_type, "field 'productTypeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderWaypointFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWaypointRecycleView = null;
    target.orderNoText = null;
    target.orderDateText = null;
    target.productTypeText = null;
  }
}
