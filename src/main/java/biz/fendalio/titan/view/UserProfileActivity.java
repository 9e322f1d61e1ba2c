/*
 * Lets the user change the account password. The save button calls changePassword, which checks
 * the three fields with validate and then sends the current and new password through the Retrofit
 * endpoint updatePassword. The reply is handled on the main thread. On success,
 * onChangePasswordSuccess stores the new password in Cache, shows a dialog and closes the screen.
 * On failure, onChangePasswordFailed shows a toast and re-enables the form so the user can try
 * again.
 */
package biz.fendalio.titan.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;
import biz.fendalio.titan.view.fragment.UserProfileFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class UserProfileActivity extends BaseActivity {

    /**
     * ButterKnife.bind in setupView fills these fields, and every one is null until then. validate
     * puts its messages on the TextInputLayout fields, not on the EditTexts.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.user_profile_et_current_password) EditText currentPasswordText;
    @BindView(R.id.user_profile_ti_current_password) TextInputLayout currentPasswordTextInput;
    @BindView(R.id.user_profile_et_new_password) EditText newPasswordText;
    @BindView(R.id.user_profile_ti_new_password) TextInputLayout newPasswordTextInput;
    @BindView(R.id.user_profile_et_confirm_password) EditText verifyPasswordText;
    @BindView(R.id.user_profile_ti_confirm_password) TextInputLayout verifyPasswordTextInput;
    @BindView(R.id.user_profile_btn_save) Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setupView();

        super.onCreate(savedInstanceState);
    }

    /**
     * Anything that touches the bound fields has to run after this method.
     */
    private void setupView() {

        setContentView(R.layout.activity_user_profile);
        // bind has to follow setContentView, because it looks the views up in the layout that was
        // just set.
        ButterKnife.bind(this);

        // toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // button
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changePassword();
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure, so at most one field shows an error
     * at a time. For example, an empty current password together with a too-short new one shows
     * only the current-password error. The method returns true only when all four checks pass.
     */
    private boolean validate(String currentPassword, String newPassword, String verifyPassword) {

        boolean valid = true;

        // Reset errors.
        currentPasswordTextInput.setError(null);
        // Clearing first removes messages left from an earlier attempt that now passes.
        newPasswordTextInput.setError(null);
        verifyPasswordTextInput.setError(null);

        if (TextUtils.isEmpty(currentPassword))
        {
            currentPasswordTextInput.setError("Current Password tidak boleh kosong");
            valid = false;
        }
        else if (TextUtils.isEmpty(newPassword))
        {
            newPasswordTextInput.setError("New Password tidak boleh kosong");
            valid = false;
        }
        else if (newPassword.length() < 8)
        {
            // Length is counted in chars: "abcdefg" (7) fails and "abcdefgh" (8) passes.
            newPasswordTextInput.setError("New Password harus memiliki panjang minimum 8 huruf");
            valid = false;
        }
        else if (!newPassword.equals(verifyPassword))
        {
            // equals is exact and case-sensitive, so a trailing space makes the two entries
            // differ.
            verifyPasswordTextInput.setError("Verify password tidak sama dengan new password");
            valid = false;
        }

        return valid;
    }

    /**
     * When validate fails nothing is sent, and the error is already showing on the field.
     */
    private void changePassword() {

        final String currentPassword = currentPasswordText.getText().toString();
        final String newPassword = newPasswordText.getText().toString();
        String verifyPassword = verifyPasswordText.getText().toString();

        if (validate(currentPassword, newPassword, verifyPassword))
        {

            // The button is turned off before the request so a second tap cannot send it again.
            // Every failure path turns it back on through onChangePasswordFailed. Success leaves
            // it off because the screen then closes.
            showProgressBar();
            saveButton.setEnabled(false);

            if (Utility.isNetworkAvailable(UserProfileActivity.this))
            {

                // Only the current and new passwords are sent; the verify field is checked here
                // and goes no further.
                UserProfileFragment.RequestModel request = new UserProfileFragment.RequestModel(currentPassword, newPassword);

                // The call runs on the io scheduler and delivers its result on the main thread,
                // where the views may be touched. It is composed with BaseActivity's
                // bindToLifecycle.
                TitanApplication
                        .getRetrofit()
                        .create(TitanApiEndpointInterface.class)
                        .updatePassword(Constant.getRetrofitAuthKey(), request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(UserProfileActivity.this.<Response<Void>>bindToLifecycle())
                        .subscribe(new Consumer<Response<Void>>() {
                            @Override
                            public void accept(Response<Void> response) throws Exception
                            {
                                // Only HTTP 200 counts as success, so every other code, another
                                // 2xx included, takes the failure branch.
                                if (response.code() == 200)
                                {
                                    onChangePasswordSuccess(newPassword);
                                }
                                else
                                {
                                    // The error body is read as JSON with Gson into
                                    // UserProfileFragment.ResponseModel, and its Message field
                                    // becomes the toast text.
                                    String errorBody = response.errorBody().string();
                                    UserProfileFragment.ResponseModel responseModel = new Gson().fromJson(errorBody, UserProfileFragment.ResponseModel.class);

                                    onChangePasswordFailed(responseModel.Message);
                                }
                            }

                        }, new Consumer<Throwable>() {

                            @Override
                            public void accept(Throwable error) throws Exception
                            {
                                // Failures that produce no HTTP response end up here, and the
                                // exception's own message becomes the toast text.
                                onChangePasswordFailed(error.getMessage());
                            }
                        });

            }
            else
            {

                onChangePasswordFailed("No internet connection available ");
            }


        }
    }

    /**
     * The save button is not turned back on here, because pressing OK in the dialog finishes the
     * activity.
     */
    private void onChangePasswordSuccess(String password) {

        hideProgressBar();

        // The new password reaches the Cache singleton only after the server has answered 200.
        Cache.getInstance().setPassword(password);

        // canceledOnTouchOutside(false) stops a stray tap from closing the dialog without reaching
        // finish.
        new MaterialDialog.Builder(this)
                .title("Change Password")
                .content("Success")
                .theme(Theme.LIGHT)
                .canceledOnTouchOutside(false)
                .positiveText("OK")
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    /**
     * Undoes showProgressBar and the disabled button from changePassword so the form can be sent
     * again.
     */
    private void onChangePasswordFailed(String message) {

        hideProgressBar();
        saveButton.setEnabled(true);

        Toasty.error(UserProfileActivity.this, message, Toast.LENGTH_SHORT, true).show();
    }

    /**
     * Holds an old and a new password under the field names oldpassword and newpassword.
     */
    public static final class RequestModel {

        public String oldpassword;
        public String newpassword;

        public RequestModel(String oldpassword, String newpassword) {

            this.oldpassword = oldpassword;
            this.newpassword = newpassword;
        }
    }

    /**
     * Reply shape with a single text field, Message.
     */
    public static final class ResponseModel {

        public String Message;
    }
}
