/*
 * On create, the activity builds and binds the form. A stored token then skips the form and opens
 * the main screen. A tap on login validates both fields and checks the network. It then sends the
 * request on an IO thread and handles the answer on the main thread. A 200 stores the token and
 * password in the session cache and moves on. Any other answer, a thrown error or a missing
 * network re-enables the button and shows an error toast.
 */
package biz.fendalio.titan.view;

import android.content.Intent;
import android.os.Bundle;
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
import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * The launcher. Signs the user in with user name and password and opens the main screen; a
 * session kept from an earlier run goes straight there.
 */
public class LoginActivity extends BaseActivity {

    /**
     * ButterKnife.bind in setupView fills these fields through LoginActivity_ViewBinding. They are
     * null before that call and again after the binding is unbound.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.login_et_username) EditText userNameText;
    @BindView(R.id.login_ti_username) TextInputLayout userNameTextInput;
    @BindView(R.id.login_et_password) EditText passwordText;
    @BindView(R.id.login_ti_password) TextInputLayout passwordTextInput;
    @BindView(R.id.login_btn_login) Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setupView();

        super.onCreate(savedInstanceState);

        // Any non-empty token counts as a session. It is not checked with the server here.
        if (!TextUtils.isEmpty(Cache.getInstance().getToken())) {
            openMainActivity();
        }
    }

    private void setupView() {

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                login();
            }
        });
    }

    /**
     * Both fields must be filled; the first empty one shows the error.
     */
    private boolean validate(String userName, String password) {

        // Earlier errors are cleared first, so a field that is now filled loses its old message.
        // Because of the else-if, at most one error shows: with both fields empty, only the user
        // name is marked.
        boolean valid = true;

        userNameTextInput.setError(null);
        passwordTextInput.setError(null);

        if (TextUtils.isEmpty(userName))
        {
            userNameTextInput.setError("Username tidak boleh kosong");
            valid = false;
        }
        else if (TextUtils.isEmpty(password))
        {
            passwordTextInput.setError("Password tidak boleh kosong");
            valid = false;
        }

        return valid;
    }

    private void login() {

        // The text is taken as typed, with no trimming. A user name of only spaces passes
        // validation, because TextUtils.isEmpty tests only for length zero.
        String userName = userNameText.getText().toString();
        // This is final because the anonymous success handler below stores it after the response
        // arrives.
        final String password = passwordText.getText().toString();

        if (validate(userName, password))
        {
            if (Utility.isNetworkAvailable(LoginActivity.this))
            {
                // The progress bar and the disabled button stop a second request while one is
                // running. onLoginFailed undoes both on every failure path. On success the
                // activity finishes instead.
                showProgressBar();
                loginButton.setEnabled(false);

                TitanApplication
                        .getRetrofit()
                        .create(TitanApiEndpointInterface.class)
                        .login(Constant.getApiKey(), Constant.getApiKeyType(), Constant.getPlatform(), new RequestModel(userName, password))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(LoginActivity.this.<Response<ResponseModel>>bindToLifecycle())
                        .subscribe(new Consumer<Response<ResponseModel>>() {
                            @Override
                            public void accept(Response<ResponseModel> response) throws Exception
                            {
                                // Only code 200 counts as success. Every other status goes to the
                                // error-body branch.
                                if (response.code() == 200)
                                {
                                    Cache.getInstance().setToken(response.body().Token);
                                    Cache.getInstance().setPassword(password);
                                    openMainActivity();
                                }
                                else
                                {
                                    // The server's error JSON is read as a ResponseMessage. An
                                    // empty body makes Gson return null, and a missing Message
                                    // also falls back to the generic "Login gagal" text.
                                    ResponseMessage responseMessage = new Gson().fromJson(response.errorBody().string(), ResponseMessage.class);
                                    onLoginFailed(responseMessage != null && responseMessage.Message != null ? responseMessage.Message : "Login gagal");
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable error) throws Exception
                            {
                                // Transport failures land here, and so do exceptions thrown by the
                                // success handler above. The toast shows the throwable's own
                                // message.
                                onLoginFailed(error.getMessage());
                            }
                        });
            }
            else
            {
                onLoginFailed("Error, tidak ada koneksi internet");
            }
        }
    }

    /**
     * Puts the form back in its usable state so the user can try again.
     */
    private void onLoginFailed(String message) {

        hideProgressBar();
        loginButton.setEnabled(true);

        Toasty.error(LoginActivity.this, message, Toast.LENGTH_SHORT, true).show();
    }

    private void openMainActivity() {

        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so pressing back on the main
        // screen does not return here.
        finish();
    }

    /**
     * The Gson converter writes the field names as they stand, giving a body like
     * {"username":"...","password":"..."}.
     */
    public static final class RequestModel {

        public String username;
        public String password;

        public RequestModel(String username, String password) {

            this.username = username;
            this.password = password;
        }
    }

    /**
     * Gson matches the field name "Token" exactly, including case.
     */
    public static final class ResponseModel {

        public String Token;
    }
}
