/*
 * Connects UserProfileFragment's seven view fields to the inflated layout and releases them again.
 * ButterKnife.bind in onCreateView runs the constructor, which looks up each view by id under the
 * given root and assigns it, cast to the field's type. unbind sets the same fields back to null.
 */
package biz.fendalio.titan.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserProfileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses null to tell that it has
   * already run.
   */
  private UserProfileFragment target;

  @UiThread
  public UserProfileFragment_ViewBinding(UserProfileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted field name goes into that error message.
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
    UserProfileFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentPasswordText = null;
    target.currentPasswordTextInput = null;
    target.newPasswordText = null;
    target.newPasswordTextInput = null;
    target.verifyPasswordText = null;
    target.verifyPasswordTextInput = null;
    target.saveButton = null;
  }
}
