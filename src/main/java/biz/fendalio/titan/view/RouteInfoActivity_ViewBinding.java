/*
 * Finds each required view of a RouteInfoActivity by resource id and stores it in the matching
 * field of that activity, then clears those fields again in unbind. The one-argument constructor
 * hands off to the two-argument one, using the window's decor view as the search root, so the
 * activity's content view must already be set when it runs. unbind may run only once, because a
 * second call throws.
 */
package biz.fendalio.titan.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RouteInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs. Null afterwards marks the binding as cleared, and
   * the guard in unbind checks for it.
   */
  private RouteInfoActivity target;

  @UiThread
  public RouteInfoActivity_ViewBinding(RouteInfoActivity target) {
    // With the decor view as the root, each id lookup searches the whole window, so views outside
    // the content area, such as the toolbar, are found too.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouteInfoActivity_ViewBinding(RouteInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if the id is missing or the view is not
    // of the requested class. The layout must therefore hold all seventeen views, or construction
    // fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mWaypointRecycleView = Utils.findRequiredViewAsType(source, R.id.route_info_rv_waypoint, "field 'mWaypointRecycleView'", RecyclerView.class);
    target.orderNoText = Utils.findRequiredViewAsType(source, R.id.order_route_tv_order_no, "field 'orderNoText'", TextView.class);
    target.orderDateText = Utils.findRequiredViewAsType(source, R.id.order_route_tv_order_date, "field 'orderDateText'", TextView.class);
    target.truckNameText = Utils.findRequiredViewAsType(source, R.id.order_route_tv_truck_name, "field 'truckNameText'", TextView.class);
    target.productTypeText = Utils.findRequiredViewAsType(source, R.id.order_route_tv_product_type, "field 'productTypeText'", TextView.class);
    target.truckImage = Utils.findRequiredViewAsType(source, R.id.order_route_iv_truck_image, "field 'truckImage'", ImageView.class);
    target.truckPlateNoText = Utils.findRequiredViewAsType(source, R.id.order_route_tv_truck_number, "field 'truckPlateNoText'", TextView.class);
    target.truckTypeText = Utils.findRequiredViewAsType(source, R.id.order_route_tv_truck_type, "field 'truckTypeText'", TextView.class);
    target.driverNameText = Utils.findRequiredViewAsType(source, R.id.order_route_tv_driver_name, "field 'driverNameText'", TextView.class);
    target.locationText = Utils.findRequiredViewAsType(source, R.id.order_route_tv_location, "field 'locationText'", TextView.class);
    target.truckStatusText = Utils.findRequiredViewAsType(source, R.id.order_route_tv_truck_status, "field 'truckStatusText'", TextView.class);
    target.sourceText = Utils.findRequiredViewAsType(source, R.id.order_route_tv_source, "field 'sourceText'", TextView.class);
    target.sourceAddressText = Utils.findRequiredViewAsType(source, R.id.order_route_tv_source_address, "field 'sourceAddressText'", TextView.class);
    target.destinationText = Utils.findRequiredViewAsType(source, R.id.order_route_tv_destination, "field 'destinationText'", TextView.class);
    target.destinationAddressText = Utils.findRequiredViewAsType(source, R.id.order_route_tv_destination_address, "field 'destinationAddressText'", TextView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.order_route_btn_close, "field 'closeButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the reference into a local before nulling the field, so the lines below can still
    // reach the activity's fields after the binding is marked cleared.
    RouteInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the activity stop holding its views once unbinding is done.
    target.toolbar = null;
    target.mWaypointRecycleView = null;
    target.orderNoText = null;
    target.orderDateText = null;
    target.truckNameText = null;
    target.productTypeText = null;
    target.truckImage = null;
    target.truckPlateNoText = null;
    target.truckTypeText = null;
    target.driverNameText = null;
    target.locationText = null;
    target.truckStatusText = null;
    target.sourceText = null;
    target.sourceAddressText = null;
    target.destinationText = null;
    target.destinationAddressText = null;
    target.closeButton = null;
  }
}
