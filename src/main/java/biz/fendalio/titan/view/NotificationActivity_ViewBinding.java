/*
 * Binds NotificationActivity's toolbar and list. The constructor assigns both views found under
 * the root, and unbind clears them. The one-argument constructor searches the window's decor view,
 * so the layout must be set before binding. The RecyclerView must be bound before setupView gives
 * it a layout manager and an adapter.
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

/**
 * Binds the notification list. The layout must contain toolbar as a Toolbar and
 * notification_rv_main as a RecyclerView, or binding throws.
 */
public class NotificationActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and a second unbind then throws.
   */
  private NotificationActivity target;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // setupView uses this field right after binding, so it has to be assigned before any adapter
    // or layout manager is set.
    target.notificationRecycleView = Utils.findRequiredViewAsType(source, R.id.notification_rv_main, "field 'notificationRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views once the binding is released.
    target.toolbar = null;
    target.notificationRecycleView = null;
  }
}
