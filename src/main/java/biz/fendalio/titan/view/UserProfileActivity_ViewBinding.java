/*
 * ButterKnife binder that fills UserProfileActivity's eight view fields from its window and clears
 * them again on unbind. Every lookup fails at once when a view is missing or has the wrong class,
 * so a broken layout shows up when the screen opens, not later on first use.
 */
package biz.fendalio.titan.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserProfileActivity_ViewBinding implements Unbinder {
  private UserProfileActivity target;

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    // The search covers the whole window through the decor view, so the content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view belongs to another class.
    // The quoted field name goes into that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.currentPasswordText = Utils.findRequiredViewAsType(source, R.id.user_profile_et_current_password, "field 'currentPasswordText'", EditText.class);
    target.currentPasswordTextInput = Utils.findRequiredViewAsType(source, R.id.user_profile_ti_current_password, "field 'currentPasswordTextInput'", TextInputLayout.class);
    target.newPasswordText = Utils.findRequiredViewAsType(source, R.id.user_profile_et_new_password, "field 'newPasswordText'", EditText.class);
    target.newPasswordTextInput = Utils.findRequiredViewAsType(source, R.id.user_profile_ti_new_password, "field 'newPasswordTextInput'", TextInputLayout.class);
    target.verifyPasswordText = Utils.findRequiredViewAsType(source, R.id.user_profile_et_confirm_password, "field 'verifyPasswordText'", EditText.class);
    target.verifyPasswordTextInput = Utils.findRequiredViewAsType(source, R.id.user_profile_ti_confirm_password, "field 'verifyPasswordTextInput'", TextInputLayout.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.user_profile_btn_save, "field 'saveButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once the binding is
    // released.
    target.toolbar = null;
    target.currentPasswordText = null;
    target.currentPasswordTextInput = null;
    target.newPasswordText = null;
    target.newPasswordTextInput = null;
    target.verifyPasswordText = null;
    target.verifyPasswordTextInput = null;
    target.saveButton = null;
  }
}
