/*
 * Binds VehicleFragment's switch and two text views to the inflated layout when ButterKnife.bind
 * runs in onCreateView, and sets them back to null in unbind. A lookup throws if its id is missing
 * or the view has another type.
 */
package biz.fendalio.titan.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VehicleFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws IllegalStateException instead of clearing the
   * fields again.
   */
  private VehicleFragment target;

  @UiThread
  public VehicleFragment_ViewBinding(VehicleFragment target, View source) {
    this.target = target;

    target.statusSwitch = Utils.findRequiredViewAsType(source, R.id.vehicle_sw_status, "field 'statusSwitch'", Switch.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.vehicle_tv_status, "field 'statusText'", TextView.class);
    target.currentOrderText = Utils.findRequiredViewAsType(source, R.id.vehicle_tv_current_order, "field 'currentOrderText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusSwitch = null;
    target.statusText = null;
    target.currentOrderText = null;
  }
}
