/*
 * Attaches a WaypointAdapter.GeneralViewHolder to its row views and detaches it again, as a
 * ButterKnife Unbinder. The constructor fills eleven fields from the row view: two buttons, a
 * LinearLayout and eight TextViews. Unbind clears the same eleven fields, and it may run only once
 * for each binding.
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

public class WaypointAdapter$GeneralViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; a second unbind sees that and throws IllegalStateException.
   */
  private WaypointAdapter.GeneralViewHolder target;

  @UiThread
  public WaypointAdapter$GeneralViewHolder_ViewBinding(WaypointAdapter.GeneralViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the id in source and casts the view to the class given. The quoted field
    // name labels the exception raised when the id is absent or the view has another type.
    target.changeRouteButton = Utils.findRequiredViewAsType(source, R.id.waypoint_btn_change_route, "field 'changeRouteButton'", Button.class);
    target.completeRouteButton = Utils.findRequiredViewAsType(source, R.id.waypoint_btn_complete_route, "field 'completeRouteButton'", Button.class);
    // disableContainer must be a LinearLayout in the layout, or the type check fails when the
    // holder is bound.
    target.disableContainer = Utils.findRequiredViewAsType(source, R.id.waypoint_ll_disable, "field 'disableContainer'", LinearLayout.class);
    target.waypointNameText = Utils.findRequiredViewAsType(source, R.id.order_route_waypoint_tv_name, "field 'waypointNameText'", TextView.class);
    target.sourceOrDestinationText = Utils.findRequiredViewAsType(source, R.id.order_route_waypoint_tv_source_or_destination, "field 'sourceOrDestinationText'", TextView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.order_route_waypoint_tv_address, "field 'addressText'", TextView.class);
    target.statusInText = Utils.findRequiredViewAsType(source, R.id.order_route_waypoint_tv_status_in, "field 'statusInText'", TextView.class);
    target.statusOutText = Utils.findRequiredViewAsType(source, R.id.order_route_waypoint_tv_status_out, "field 'statusOutText'", TextView.class);
    target.locationText = Utils.findRequiredViewAsType(source, R.id.order_route_waypoint_tv_location, "field 'locationText'", TextView.class);
    target.routeTypeText = Utils.findRequiredViewAsType(source, R.id.order_route_waypoint_tv_route_type, "field 'routeTypeText'", TextView.class);
    target.distanceText = Utils.findRequiredViewAsType(source, R.id.order_route_waypoint_tv_distance, "field 'distanceText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaypointAdapter.GeneralViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding holds no reference to the holder afterwards.
    this.target = null;

    // After this, every view field of the holder is null, so code that uses them after unbind gets
    // null.
    target.changeRouteButton = null;
    target.completeRouteButton = null;
    target.disableContainer = null;
    target.waypointNameText = null;
    target.sourceOrDestinationText = null;
    target.addressText = null;
    target.statusInText = null;
    target.statusOutText = null;
    target.locationText = null;
    target.routeTypeText = null;
    target.distanceText = null;
  }
}
