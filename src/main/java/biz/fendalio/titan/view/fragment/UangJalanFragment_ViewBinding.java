/*
 * Links UangJalanFragment's RecyclerView field to its layout and releases it. The constructor
 * assigns the looked-up view, and unbind clears the target and the field in that order.
 */
package biz.fendalio.titan.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UangJalanFragment_ViewBinding implements Unbinder {
  private UangJalanFragment target;

  @UiThread
  public UangJalanFragment_ViewBinding(UangJalanFragment target, View source) {
    this.target = target;

    // Throws straight away if uang_jalan_rv_main is missing or is not a RecyclerView, and names
    // the field in the error.
    target.mUangJalanRecycleView = Utils.findRequiredViewAsType(source, R.id.uang_jalan_rv_main, "field 'mUangJalanRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UangJalanFragment target = this.target;
    // Because target is nulled right after this check, calling unbind a second time always ends in
    // this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUangJalanRecycleView = null;
  }
}
