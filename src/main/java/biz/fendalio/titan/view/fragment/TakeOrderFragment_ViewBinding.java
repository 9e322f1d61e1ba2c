/*
 * Links TakeOrderFragment's RecyclerView field to the inflated layout and releases it again. The
 * constructor looks up the view, and unbind clears both the stored target and the field.
 */
package biz.fendalio.titan.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TakeOrderFragment_ViewBinding implements Unbinder {
  private TakeOrderFragment target;

  @UiThread
  public TakeOrderFragment_ViewBinding(TakeOrderFragment target, View source) {
    this.target = target;

    // Fails at once if order_rv_main is missing or is not a RecyclerView; the quoted field name is
    // used in that error.
    target.mOrderRecycleView = Utils.findRequiredViewAsType(source, R.id.order_rv_main, "field 'mOrderRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TakeOrderFragment target = this.target;
    // target is cleared before the field, so a second unbind call fails here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderRecycleView = null;
  }
}
