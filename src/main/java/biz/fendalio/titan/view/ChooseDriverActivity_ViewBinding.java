/*
 * Connects ChooseDriverActivity's toolbar and driver list fields to their views by id, and clears
 * them again on unbind.
 */
package biz.fendalio.titan.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChooseDriverActivity_ViewBinding implements Unbinder {
  private ChooseDriverActivity target;

  @UiThread
  public ChooseDriverActivity_ViewBinding(ChooseDriverActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseDriverActivity_ViewBinding(ChooseDriverActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mDriverRecycleView = Utils.findRequiredViewAsType(source, R.id.choose_driver_rv_main, "field 'mDriverRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseDriverActivity target = this.target;
    // A second unbind throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mDriverRecycleView = null;
  }
}
