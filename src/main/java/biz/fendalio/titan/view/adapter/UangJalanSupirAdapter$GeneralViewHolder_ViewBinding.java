/*
 * Fills the view fields of a UangJalanSupirAdapter row holder by looking each one up by id under
 * the row's root view. Unbind empties those fields again. Between the two calls the binding keeps
 * the holder in target, and unbind can succeed only once.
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

public class UangJalanSupirAdapter$GeneralViewHolder_ViewBinding implements Unbinder {
  private UangJalanSupirAdapter.GeneralViewHolder target;

  @UiThread
  public UangJalanSupirAdapter$GeneralViewHolder_ViewBinding(UangJalanSupirAdapter.GeneralViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of another class, stops the lookup with an error that quotes the
    // field name given here.
    target.receivedStatusText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_tv_received_status, "field 'receivedStatusText'", TextView.class);
    target.titipanContainer = Utils.findRequiredViewAsType(source, R.id.uang_jalan_cl_titip_container, "field 'titipanContainer'", ConstraintLayout.class);
    target.ordersText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_tv_orders, "field 'ordersText'", TextView.class);
    target.otherUserText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_tv_other_user, "field 'otherUserText'", TextView.class);
    target.totalAmount = Utils.findRequiredViewAsType(source, R.id.uang_jalan_tv_total_amount, "field 'totalAmount'", TextView.class);
    target.transactionNoText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_tv_transaction_no, "field 'transactionNoText'", TextView.class);
    target.transactionDate = Utils.findRequiredViewAsType(source, R.id.uang_jalan_tv_transaction_date, "field 'transactionDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UangJalanSupirAdapter.GeneralViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first makes any later unbind call fail the null check above.
    this.target = null;

    // After this the holder's fields are null, so the holder cannot bind content again until its
    // views are looked up anew.
    target.receivedStatusText = null;
    target.titipanContainer = null;
    target.ordersText = null;
    target.otherUserText = null;
    target.totalAmount = null;
    target.transactionNoText = null;
    target.transactionDate = null;
  }
}
