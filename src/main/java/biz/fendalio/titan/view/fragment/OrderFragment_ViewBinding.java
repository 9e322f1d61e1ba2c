/*
 * Looks up the order list and its pull-to-refresh container in the fragment's view and stores them
 * on the fragment, then clears both on unbind. Unbind works once: a second call finds the target
 * already null and throws IllegalStateException.
 */
package biz.fendalio.titan.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the order list and its pull-to-refresh. The layout must contain order_rv_main as a
 * RecyclerView and order_rv_swipe_refresh_layout as a SwipeRefreshLayout, or binding throws.
 */
public class OrderFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the binding as cleared.
   */
  private OrderFragment target;

  @UiThread
  public OrderFragment_ViewBinding(OrderFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the
    // message names the field.
    target.mOrderRecycleView = Utils.findRequiredViewAsType(source, R.id.order_rv_main, "field 'mOrderRecycleView'", RecyclerView.class);
    target.mOrderSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.order_rv_swipe_refresh_layout, "field 'mOrderSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so a repeated unbind throws rather than clearing them again.
    this.target = null;

    target.mOrderRecycleView = null;
    target.mOrderSwipeRefreshLayout = null;
  }
}
