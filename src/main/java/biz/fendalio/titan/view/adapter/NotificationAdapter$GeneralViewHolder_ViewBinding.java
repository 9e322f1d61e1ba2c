/*
 * Connects a NotificationAdapter row holder to its six views: the delete icon, the header
 * container and four texts. The constructor finds each one by id in the inflated row and assigns
 * it to the holder, and unbind sets those fields back to null. Between the two calls the binding
 * keeps the holder as its target; after unbind it keeps nothing.
 */
package biz.fendalio.titan.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikepenz.iconics.view.IconicsImageView;

public class NotificationAdapter$GeneralViewHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.GeneralViewHolder target;

  @UiThread
  public NotificationAdapter$GeneralViewHolder_ViewBinding(NotificationAdapter.GeneralViewHolder target,
      View source) {
    this.target = target;

    // The delete icon is looked up as an IconicsImageView, so the layout must declare a view of
    // that type under this id or the constructor throws.
    target.deleteImage = Utils.findRequiredViewAsType(source, R.id.notification_item_iv_delete, "field 'deleteImage'", IconicsImageView.class);
    target.headerContainer = Utils.findRequiredViewAsType(source, R.id.notification_rl_title_container, "field 'headerContainer'", RelativeLayout.class);
    target.notificationDateText = Utils.findRequiredViewAsType(source, R.id.notification_tv_date, "field 'notificationDateText'", TextView.class);
    target.notificationTimeText = Utils.findRequiredViewAsType(source, R.id.notification_tv_time, "field 'notificationTimeText'", TextView.class);
    target.notificationTitleText = Utils.findRequiredViewAsType(source, R.id.notification_tv_title, "field 'notificationTitleText'", TextView.class);
    target.notificationBodyText = Utils.findRequiredViewAsType(source, R.id.notification_tv_body, "field 'notificationBodyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationAdapter.GeneralViewHolder target = this.target;
    // A second unbind throws here because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteImage = null;
    target.headerContainer = null;
    target.notificationDateText = null;
    target.notificationTimeText = null;
    target.notificationTitleText = null;
    target.notificationBodyText = null;
  }
}
