/*
 * Lets the user change their password through a three-field form and a save button. A click on
 * save runs changePassword, which reads the fields and checks them with validate. Only if they
 * pass does it send the old and new password to the server as a RequestModel, on an IO thread, and
 * handle the reply on the main thread. A 200 reply leads to onChangePasswordSuccess, which stores
 * the new password in Cache, shows a dialog and pops this fragment off the back stack; every other
 * outcome goes to onChangePasswordFailed. The host activity, held in mListener from onAttach to
 * onDetach, drives the progress bar and the toolbar title.
 */
package biz.fendalio.titan.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;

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

public class UserProfileFragment extends BaseFragment {

    /**
     * Each input is a TextInputLayout paired with its EditText: the layout shows the validation
     * error and the EditText holds the typed text.
     */
    @BindView(R.id.user_profile_ti_current_password)
    TextInputLayout currentPasswordTextInput;
    @BindView(R.id.user_profile_et_current_password)
    EditText currentPasswordText;
    @BindView(R.id.user_profile_ti_new_password)
    TextInputLayout newPasswordTextInput;
    @BindView(R.id.user_profile_et_new_password)
    EditText newPasswordText;
    @BindView(R.id.user_profile_ti_confirm_password)
    TextInputLayout verifyPasswordTextInput;
    @BindView(R.id.user_profile_et_confirm_password)
    EditText verifyPasswordText;
    @BindView(R.id.user_profile_btn_save)
    Button saveButton;



    /**
     * Kept public and empty so the framework can recreate the fragment; newInstance only calls it.
     */
    public UserProfileFragment() {
        // Required empty public constructor
    }

    @NonNull
    public static UserProfileFragment newInstance() {
        return new UserProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        ButterKnife.bind(this, view);
        setupView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on onAttach having set mListener, and sets the title again each time the fragment
        // returns to the foreground.
        mListener.onChangeTitle("User Profile");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host does not implement the listener, because later
        // lifecycle methods call mListener without a null check.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached activity.
        mListener = null;
    }

    private void setupView(){
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    /**
     * Clears all three errors first, so a message from an earlier attempt does not linger. It then
     * checks in a fixed order and flags only the first failing field. For example, current "abc"
     * with new and verify both "1234567" passes the first two checks but stops at the length rule,
     * since 7 is under 8, so the match check is never reached. Returns true only when no check
     * failed.
     */
    private boolean validate(String currentPassword, String newPassword, String verifyPassword) {
        boolean valid = true;

        currentPasswordTextInput.setError(null);
        newPasswordTextInput.setError(null);
        verifyPasswordTextInput.setError(null);

        if (TextUtils.isEmpty(currentPassword)) {
            currentPasswordTextInput.setError("Current Password tidak boleh kosong");
            valid = false;
        } else if (TextUtils.isEmpty(newPassword)) {
            newPasswordTextInput.setError("New Password tidak boleh kosong");
            valid = false;
        } else if (newPassword.length() < 8) {
            newPasswordTextInput.setError("New Password harus memiliki panjang minimum 8 huruf");
            valid = false;
        } else if (!newPassword.equals(verifyPassword)) {
            verifyPasswordTextInput.setError("Verify password tidak sama dengan new password");
            valid = false;
        }

        return valid;
    }

    private void changePassword() {
        final String currentPassword = currentPasswordText.getText().toString();
        final String newPassword = newPasswordText.getText().toString();
        String verifyPassword = verifyPasswordText.getText().toString();

        if (!validate(currentPassword, newPassword, verifyPassword)) {
            return;
        }

        // The progress bar and the disabled button are set before the network check, so the
        // offline branch must go through onChangePasswordFailed to undo both.
        mListener.onShowProgressBar();
        saveButton.setEnabled(false);

        if(Utility.isNetworkAvailable(getActivity())) {
            // The verify value is not sent; it is used only by validate.
            RequestModel request = new RequestModel(currentPassword, newPassword);
            // The request is composed with the base class's bindToLifecycle, and its reply
            // callbacks run on the main thread because of observeOn.
            TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class)
                    .updatePassword(Constant.getRetrofitAuthKey(), request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<Response<Void>>() {
                        @Override
                        public void accept(Response<Void> voidResponse) throws Exception {
                            // Only code 200 counts as success. Any other code, including other 2xx
                            // codes, is read as an error body holding JSON with a Message field.
                            if (voidResponse.code() == 200) {
                                onChangePasswordSuccess(newPassword);
                            } else {
                                String jsonResponse = voidResponse.errorBody().string();
                                ResponseModel response = new Gson().fromJson(jsonResponse, ResponseModel.class);
                                onChangePasswordFailed(response.Message);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors raised by the request itself, rather than an HTTP status,
                            // show the throwable's message.
                            onChangePasswordFailed(throwable.getMessage());
                        }
                    });
        }else{
            onChangePasswordFailed("No internet connection available ");
        }
    }

    /**
     * The save button stays disabled on success, because the dialog's only button leaves this
     * screen. Tapping outside cannot dismiss the dialog, so the user must press OK, which pops the
     * back stack.
     */
    private void onChangePasswordSuccess(String password) {
        mListener.onHideProgressBar();
        Cache.getInstance().setPassword(password);

        new MaterialDialog.Builder(getActivity())
                .title("Change Password")
                .content("Success")
                .theme(Theme.LIGHT)
                .canceledOnTouchOutside(false)
                .positiveText("OK")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                })
                .show();
    }

    /**
     * Undoes the progress bar and the disabled button set in changePassword, so the user can
     * retry, then shows the message as an error toast.
     */
    private void onChangePasswordFailed(String message) {
        mListener.onHideProgressBar();
        saveButton.setEnabled(true);
        Toasty.error(getActivity(), message, Toast.LENGTH_SHORT, true).show();
    }

    /**
     * Body passed to updatePassword, holding the current password as oldpassword and the new one
     * as newpassword.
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
     * Target for parsing a failed reply's error body with Gson, which fills Message from a JSON
     * key of the same name.
     */
    public static final class ResponseModel {
        public String Message;
    }
}
