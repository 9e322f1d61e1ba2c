/*
 * Connects the views of an order-waypoint list item to the fields of
 * OrderWaypointAdapter.GeneralViewHolder, and unbind clears them again. The lookups run once, in
 * the constructor, against the item's root view.
 */
package biz.fendalio.titan.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderWaypointAdapter$GeneralViewHolder_ViewBinding implements Unbinder {
  private OrderWaypointAdapter.GeneralViewHolder target;

  @UiThread
  public OrderWaypointAdapter$GeneralViewHolder_ViewBinding(
      OrderWaypointAdapter.GeneralViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if the id is missing from source or
    // the view has another class.
    target.disableContainer = Utils.findRequiredViewAsType(source, R.id.order_waypoint_ll_disable, "field 'disableContainer'", LinearLayout.class);
    target.mapButton = Utils.findRequiredViewAsType(source, R.id.order_waypoint_btn_map, "field 'mapButton'", Button.class);
    target.completeButton = Utils.findRequiredViewAsType(source, R.id.order_waypoint_btn_complete, "field 'completeButton'", Button.class);
    target.waypointNameText = Utils.findRequiredViewAsType(source, R.id.order_waypoint_tv_name, "field 'waypointNameText'", TextView.class);
    target.waypointStatusText = Utils.findRequiredViewAsType(source, R.id.order_waypoint_tv_status, "field 'waypointStatusText'", TextView.class);
    target.waypointAddressText = Utils.findRequiredViewAsType(source, R.id.order_waypoint_tv_address, "field 'waypointAddressText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderWaypointAdapter.GeneralViewHolder target = this.target;
    // A second unbind throws here, because the first call set target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.disableContainer = null;
    target.mapButton = null;
    target.completeButton = null;
    target.waypointNameText = null;
    target.waypointStatusText = null;
    target.waypointAddressText = null;
  }
}
