/*
 * Wires the views of an order-truck list item into the fields of
 * OrderTruckAdapter.GeneralViewHolder and later releases them. The constructor looks up each view
 * by resource id inside the given source view and stores it on the holder. unbind clears the same
 * fields again and may be called only once for each binding object.
 */
package biz.fendalio.titan.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderTruckAdapter$GeneralViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private OrderTruckAdapter.GeneralViewHolder target;

  @UiThread
  public OrderTruckAdapter$GeneralViewHolder_ViewBinding(OrderTruckAdapter.GeneralViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once, with a message built from the quoted field name, when the id is
    // missing from source or the view is not of the requested class, so a layout mismatch surfaces
    // here rather than as a null field later.
    target.truckNameText = Utils.findRequiredViewAsType(source, R.id.order_truck_tv_name, "field 'truckNameText'", TextView.class);
    target.truckPlateNumber2Text = Utils.findRequiredViewAsType(source, R.id.order_truck_tv_plate_number2, "field 'truckPlateNumber2Text'", TextView.class);
    target.truckTypeText = Utils.findRequiredViewAsType(source, R.id.tv_order_tv_truck_type, "field 'truckTypeText'", TextView.class);
    target.truckDriverNameText = Utils.findRequiredViewAsType(source, R.id.tv_order_tv_truck_driver_name, "field 'truckDriverNameText'", TextView.class);
    target.truckLocationText = Utils.findRequiredViewAsType(source, R.id.tv_order_tv_truck_location, "field 'truckLocationText'", TextView.class);
    target.truckContainerNoText = Utils.findRequiredViewAsType(source, R.id.tv_order_tv_truck_container_no, "field 'truckContainerNoText'", TextView.class);
    target.truckStatusText = Utils.findRequiredViewAsType(source, R.id.tv_order_tv_truck_status, "field 'truckStatusText'", TextView.class);
    // The image and the five buttons go through the same lookup, each checked against its own
    // widget class.
    target.truckImage = Utils.findRequiredViewAsType(source, R.id.order_truck_iv_truck_image, "field 'truckImage'", ImageView.class);
    target.positionButton = Utils.findRequiredViewAsType(source, R.id.order_truck_btn_position, "field 'positionButton'", Button.class);
    target.updateContainerButton = Utils.findRequiredViewAsType(source, R.id.order_truck_btn_update_container, "field 'updateContainerButton'", Button.class);
    target.updateRouteButton = Utils.findRequiredViewAsType(source, R.id.order_truck_btn_update_route, "field 'updateRouteButton'", Button.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.order_truck_btn_cancel, "field 'cancelButton'", Button.class);
    target.completeButton = Utils.findRequiredViewAsType(source, R.id.order_truck_btn_complete, "field 'completeButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTruckAdapter.GeneralViewHolder target = this.target;
    // target is copied to a local and checked before anything is cleared, so a repeated call
    // throws instead of quietly running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field means the holder no longer reaches the row's views through these
    // references.
    target.truckNameText = null;
    target.truckPlateNumber2Text = null;
    target.truckTypeText = null;
    target.truckDriverNameText = null;
    target.truckLocationText = null;
    target.truckContainerNoText = null;
    target.truckStatusText = null;
    target.truckImage = null;
    target.positionButton = null;
    target.updateContainerButton = null;
    target.updateRouteButton = null;
    target.cancelButton = null;
    target.completeButton = null;
  }
}
