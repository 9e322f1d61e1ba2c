/*
 * Fills PiutangFragment's single RecyclerView field from an inflated layout and nulls it again in
 * unbind. The lookup throws if the id is missing or is not a RecyclerView, and a second unbind
 * throws IllegalStateException.
 */
package biz.fendalio.titan.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PiutangFragment_ViewBinding implements Unbinder {
  private PiutangFragment target;

  @UiThread
  public PiutangFragment_ViewBinding(PiutangFragment target, View source) {
    this.target = target;

    target.mPiutangRecycleView = Utils.findRequiredViewAsType(source, R.id.piutang_rv_main, "field 'mPiutangRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PiutangFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPiutangRecycleView = null;
  }
}
