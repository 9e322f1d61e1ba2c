/*
 * Drives LoginActivity through its form: submit types both fields into a freshly launched activity
 * and clicks login. Success is judged by the next started activity, the login activity finishing
 * and a non-empty token in Cache; refusals must start nothing and leave no token. A session made
 * beforehand with signIn sends the login screen straight on to the main screen.
 */
package biz.fendalio.titan.view;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import biz.fendalio.titan.AppTestBase;
import biz.fendalio.titan.R;
import biz.fendalio.titan.common.Cache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    /**
     * Each call launches a fresh activity, so fields hold only the values typed here.
     */
    private LoginActivity submit(String userName, String password) {
        LoginActivity activity = launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) activity.findViewById(R.id.login_et_username)).setText(userName);
        ((EditText) activity.findViewById(R.id.login_et_password)).setText(password);
        activity.findViewById(R.id.login_btn_login).performClick();
        return activity;
    }

    @Test
    public void signsInAndOpensMainScreen() {
        LoginActivity activity = submit("budi", "rahasia1");

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A non-empty token shows the session was stored in Cache.
        assertTrue(Cache.getInstance().getToken().length() > 0);
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity activity = submit("budi", "salah");

        assertEquals("Username atau password salah", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(Cache.getInstance().getToken());
        // After the refused attempt the button must be usable again.
        assertTrue(activity.findViewById(R.id.login_btn_login).isEnabled());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        LoginActivity activity = submit("", "rahasia1");
        // An empty username is reported on its TextInputLayout, not by toast.
        assertEquals("Username tidak boleh kosong", ((TextInputLayout) activity.findViewById(R.id.login_ti_username)).getError());

        ((EditText) activity.findViewById(R.id.login_et_username)).setText("budi");
        ((EditText) activity.findViewById(R.id.login_et_password)).setText("");
        activity.findViewById(R.id.login_btn_login).performClick();
        // The second click clears the username error once it is filled, so errors are worked out
        // again on each submit.
        assertNull(((TextInputLayout) activity.findViewById(R.id.login_ti_username)).getError());
        assertEquals("Password tidak boleh kosong", ((TextInputLayout) activity.findViewById(R.id.login_ti_password)).getError());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void keptSessionGoesStraightToMainScreen() {
        signIn("agus", "rahasia1");

        LoginActivity activity = launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
