/*
 * Connects a UangJalanAdapter.GeneralViewHolder to the eight views of its row: the constructor
 * looks each one up by id in the row and writes it into the matching holder field, and unbind sets
 * those fields back to null. The target holder is kept between the two calls and cleared first in
 * unbind, so a second unbind throws instead of running twice.
 */
package biz.fendalio.titan.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikepenz.iconics.view.IconicsImageView;

public class UangJalanAdapter$GeneralViewHolder_ViewBinding implements Unbinder {
  private UangJalanAdapter.GeneralViewHolder target;

  @UiThread
  public UangJalanAdapter$GeneralViewHolder_ViewBinding(UangJalanAdapter.GeneralViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is not found in the row or the view is not of the stated class,
    // and the quoted field text appears in that message. warningImageView is looked up as an
    // IconicsImageView, not a plain ImageView.
    target.receivedStatusText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_tv_received_status, "field 'receivedStatusText'", TextView.class);
    target.titipanContainer = Utils.findRequiredViewAsType(source, R.id.uang_jalan_cl_titip_container, "field 'titipanContainer'", ConstraintLayout.class);
    target.ordersText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_tv_orders, "field 'ordersText'", TextView.class);
    target.otherUserText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_tv_other_user, "field 'otherUserText'", TextView.class);
    target.totalAmount = Utils.findRequiredViewAsType(source, R.id.uang_jalan_tv_total_amount, "field 'totalAmount'", TextView.class);
    target.transactionNoText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_tv_transaction_no, "field 'transactionNoText'", TextView.class);
    target.transactionDate = Utils.findRequiredViewAsType(source, R.id.uang_jalan_tv_transaction_date, "field 'transactionDate'", TextView.class);
    target.warningImageView = Utils.findRequiredViewAsType(source, R.id.uang_jalan_iv_warning, "field 'warningImageView'", IconicsImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UangJalanAdapter.GeneralViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.receivedStatusText = null;
    target.titipanContainer = null;
    target.ordersText = null;
    target.otherUserText = null;
    target.totalAmount = null;
    target.transactionNoText = null;
    target.transactionDate = null;
    target.warningImageView = null;
  }
}
