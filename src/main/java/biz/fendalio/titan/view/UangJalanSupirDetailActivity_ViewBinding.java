/*
 * Finds the eight required views of UangJalanSupirDetailActivity by resource id and assigns them
 * to its fields, and unbind nulls those fields again. The one-argument constructor searches from
 * the window's decor view, so the content view must already be set. Calling unbind a second time
 * throws.
 */
package biz.fendalio.titan.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UangJalanSupirDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses null to detect a repeated call.
   */
  private UangJalanSupirDetailActivity target;

  @UiThread
  public UangJalanSupirDetailActivity_ViewBinding(UangJalanSupirDetailActivity target) {
    // Looks up the views in the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UangJalanSupirDetailActivity_ViewBinding(UangJalanSupirDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field when the id is absent or the view has
    // the wrong class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.orderNoText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_tv_order_no, "field 'orderNoText'", TextView.class);
    target.transactionDateText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_tv_transaction_date, "field 'transactionDateText'", TextView.class);
    target.uangJalanText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_tv_uang_jalan, "field 'uangJalanText'", TextView.class);
    target.additionalAmountText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_tv_additional_amount, "field 'additionalAmountText'", TextView.class);
    target.additionalDescText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_tv_additional_desc, "field 'additionalDescText'", TextView.class);
    target.totalAmountText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_tv_total_uang_jalan, "field 'totalAmountText'", TextView.class);
    target.contactText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_tv_contact, "field 'contactText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Keeps a local reference so the fields can be cleared after the binding is marked as cleared.
    UangJalanSupirDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields releases the activity's hold on its views.
    target.toolbar = null;
    target.orderNoText = null;
    target.transactionDateText = null;
    target.uangJalanText = null;
    target.additionalAmountText = null;
    target.additionalDescText = null;
    target.totalAmountText = null;
    target.contactText = null;
  }
}
