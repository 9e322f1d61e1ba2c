/*
 * Binds LoginActivity's views. The constructor looks up each id under the given root view and
 * assigns it to the matching field of the activity. unbind later sets those fields back to null.
 * The one-argument constructor uses the window's decor view as the root, so setContentView must
 * have run before binding.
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

/**
 * Binds the login form. Every view is required, so a layout missing any of these ids throws here
 * with the field name in the message.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks this binding as spent.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the top of the activity's view tree, so it covers every view that
    // setContentView added.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.login_et_username, "field 'userNameText'", EditText.class);
    target.userNameTextInput = Utils.findRequiredViewAsType(source, R.id.login_ti_username, "field 'userNameTextInput'", TextInputLayout.class);
    target.passwordText = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'passwordText'", EditText.class);
    target.passwordTextInput = Utils.findRequiredViewAsType(source, R.id.login_ti_password, "field 'passwordTextInput'", TextInputLayout.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_btn_login, "field 'loginButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the activity keeps no references to its views after unbinding.
    target.toolbar = null;
    target.userNameText = null;
    target.userNameTextInput = null;
    target.passwordText = null;
    target.passwordTextInput = null;
    target.loginButton = null;
  }
}
