/*
 * Binds MainActivity's single view. The constructor assigns the toolbar found under the root view,
 * and unbind clears it again. The one-argument constructor searches the window's decor view, so
 * the layout must be set before binding.
 */
package biz.fendalio.titan.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the main screen's toolbar. The layout must contain toolbar as a Toolbar, or binding
 * throws.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Unbinding twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
