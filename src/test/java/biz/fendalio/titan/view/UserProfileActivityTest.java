/*
 * Checks the password change screen. A valid change is accepted, while a short or unconfirmed new
 * password and a wrong current password are refused. A direct login after each case shows which
 * password the server now takes.
 */
package biz.fendalio.titan.view;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import biz.fendalio.titan.AppTestBase;
import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class UserProfileActivityTest extends AppTestBase {

    /**
     * Signs in as sari, fills the current, new and confirmation fields, taps save and returns the
     * screen so the tests can read its errors.
     */
    private UserProfileActivity change(String current, String password, String confirm) {
        signIn("sari", "rahasia1");
        UserProfileActivity activity = launch(UserProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class));
        ((EditText) activity.findViewById(R.id.user_profile_et_current_password)).setText(current);
        ((EditText) activity.findViewById(R.id.user_profile_et_new_password)).setText(password);
        ((EditText) activity.findViewById(R.id.user_profile_et_confirm_password)).setText(confirm);
        activity.findViewById(R.id.user_profile_btn_save).performClick();
        return activity;
    }

    /**
     * Logs in through the API with the app's key, key type and platform and returns the HTTP
     * status. The tests expect 200 when the password is taken and 400 when it is refused.
     */
    private static int loginCode(String password) {
        return api().login(Constant.getApiKey(), Constant.getApiKeyType(), Constant.getPlatform(),
                new LoginActivity.RequestModel("sari", password)).blockingFirst().code();
    }

    @Test
    public void changesThePassword() {
        change("rahasia1", "rahasiaBaru9", "rahasiaBaru9");

        assertEquals("Success", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertEquals(200, loginCode("rahasiaBaru9"));
        assertEquals(400, loginCode("rahasia1"));
    }

    @Test
    public void shortOrUnconfirmedPasswordIsRefusedAndErrorsClear() {
        // "pendek" has 6 letters, below the 8 the screen asks for.
        UserProfileActivity activity = change("rahasia1", "pendek", "pendek");
        TextInputLayout newPassword = activity.findViewById(R.id.user_profile_ti_new_password);
        assertEquals("New Password harus memiliki panjang minimum 8 huruf", newPassword.getError());

        ((EditText) activity.findViewById(R.id.user_profile_et_new_password)).setText("rahasiaBaru9");
        activity.findViewById(R.id.user_profile_btn_save).performClick();
        // The corrected new password clears its own error, and the short confirmation now fails
        // because it differs from it.
        assertNull(newPassword.getError());
        assertEquals("Verify password tidak sama dengan new password",
                ((TextInputLayout) activity.findViewById(R.id.user_profile_ti_confirm_password)).getError());
        // Neither refusal changed the stored password.
        assertEquals(200, loginCode("rahasia1"));
    }

    @Test
    public void wrongCurrentPasswordShowsTheServerMessage() {
        UserProfileActivity activity = change("salah123", "rahasiaBaru9", "rahasiaBaru9");

        assertEquals("Password lama salah", toast());
        // The save button is enabled again after the refusal, so the user can retry.
        assertEquals(true, activity.findViewById(R.id.user_profile_btn_save).isEnabled());
        assertEquals(200, loginCode("rahasia1"));
    }
}
