/*
 * Wires a DriverAdapter row holder to the views of its row. The constructor runs on the UI thread
 * with the inflated row, finds each of the six required views by id and stores it in the holder's
 * matching field. unbind later gives those fields back as null. The binding keeps the holder as
 * its target from construction until the first unbind.
 */
package biz.fendalio.titan.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DriverAdapter$GeneralViewHolder_ViewBinding implements Unbinder {
  private DriverAdapter.GeneralViewHolder target;

  @UiThread
  public DriverAdapter$GeneralViewHolder_ViewBinding(DriverAdapter.GeneralViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, with the quoted field description in its message, if the row has no view
    // with that id or the view has another type. A layout change that drops an id therefore fails
    // here, not at first use.
    target.truckNameText = Utils.findRequiredViewAsType(source, R.id.driver_tv_truck_name, "field 'truckNameText'", TextView.class);
    target.plateNumberText = Utils.findRequiredViewAsType(source, R.id.driver_tv_plate_number, "field 'plateNumberText'", TextView.class);
    target.driverNameText = Utils.findRequiredViewAsType(source, R.id.driver_tv_driver_name, "field 'driverNameText'", TextView.class);
    target.truckTypeText = Utils.findRequiredViewAsType(source, R.id.driver_tv_truck_type, "field 'truckTypeText'", TextView.class);
    target.truckStatus = Utils.findRequiredViewAsType(source, R.id.driver_tv_truck_status, "field 'truckStatus'", TextView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.driver_rl_title_container, "field 'titleContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverAdapter.GeneralViewHolder target = this.target;
    // The target is dropped before the fields are cleared, so any unbind after the first stops at
    // this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.truckNameText = null;
    target.plateNumberText = null;
    target.driverNameText = null;
    target.truckTypeText = null;
    target.truckStatus = null;
    target.titleContainer = null;
  }
}
