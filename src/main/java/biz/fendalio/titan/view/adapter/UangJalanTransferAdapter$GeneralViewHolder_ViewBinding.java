/*
 * Attaches a UangJalanTransferAdapter.GeneralViewHolder to the views of its row layout and
 * detaches it again, as a ButterKnife Unbinder. The constructor fills the holder's ten view fields
 * from the row view, and unbind sets the same ten fields back to null. Unbind may run only once
 * for each binding.
 */
package biz.fendalio.titan.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UangJalanTransferAdapter$GeneralViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It becomes null once unbind has run, and that is how a
   * second unbind is detected.
   */
  private UangJalanTransferAdapter.GeneralViewHolder target;

  @UiThread
  public UangJalanTransferAdapter$GeneralViewHolder_ViewBinding(
      UangJalanTransferAdapter.GeneralViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. The quoted
    // text names the field in the exception thrown when the id is absent or the view has another
    // type.
    target.orderNumberText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_tv_order_number, "field 'orderNumberText'", TextView.class);
    target.orderDateText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_tv_order_date, "field 'orderDateText'", TextView.class);
    target.productTypeText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_tv_product_type, "field 'productTypeText'", TextView.class);
    target.customerNameText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_tv_customer_name, "field 'customerNameText'", TextView.class);
    target.containerTypeText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_tv_container_type, "field 'containerTypeText'", TextView.class);
    target.unitText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_tv_unit, "field 'unitText'", TextView.class);
    target.qtyLeftText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_tv_unprocessed_qty, "field 'qtyLeftText'", TextView.class);
    target.routeText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_tv_route, "field 'routeText'", TextView.class);
    target.tektokInfoText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_tv_tektok_info, "field 'tektokInfoText'", TextView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_btn_cancel, "field 'cancelButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UangJalanTransferAdapter.GeneralViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding keeps no reference to the holder after unbinding.
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views, so the holder must not
    // use them after this.
    target.orderNumberText = null;
    target.orderDateText = null;
    target.productTypeText = null;
    target.customerNameText = null;
    target.containerTypeText = null;
    target.unitText = null;
    target.qtyLeftText = null;
    target.routeText = null;
    target.tektokInfoText = null;
    target.cancelButton = null;
  }
}
