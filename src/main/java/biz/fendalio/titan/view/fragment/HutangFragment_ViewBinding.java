/*
 * Binds HutangFragment's RecyclerView from the inflated layout and clears it on unbind, as that
 * fragment's Butter Knife Unbinder. If the view is missing under its id, the constructor throws,
 * and unbind may run only once.
 */
package biz.fendalio.titan.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HutangFragment_ViewBinding implements Unbinder {
  private HutangFragment target;

  @UiThread
  public HutangFragment_ViewBinding(HutangFragment target, View source) {
    this.target = target;

    target.mHutangRecycleView = Utils.findRequiredViewAsType(source, R.id.hutang_rv_main, "field 'mHutangRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HutangFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHutangRecycleView = null;
  }
}
