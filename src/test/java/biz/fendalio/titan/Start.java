/*
 * Runs as a JUnit test under Robolectric, or from main through JUnitCore, to start the stub API
 * server, point the app at it through the saved base-URL preference, and open the login screen.
 * After each step show prints the visible texts and the latest toast and writes a PNG of the
 * window, while settle lets the main looper run as responses arrive. When the titan.user property
 * is set, it fills in the login form, builds whatever activity login started, and opens that
 * screen's drawer. The server is stopped in finally, even when a step throws.
 */
package biz.fendalio.titan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.stub.TitanApiServer;
import biz.fendalio.titan.view.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the stub API server and, under Robolectric (the phone here), the app's
 * launcher; prints each screen's texts and saves a screenshot of it in target/screens.
 * With -Dtitan.user and -Dtitan.password it signs in and shows the main screen with its drawer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class Start {

    /**
     * Exit status is 0 when every test in the class passed, 1 otherwise.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The titan.port property picks the port; without it, 0 is passed to start.
        TitanApiServer server = TitanApiServer.start(Integer.getInteger("titan.port", 0));
        try {
            // Committed before the login activity is built, so the app's requests go to this
            // server.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString(TitanApplication.PREF_API_BASE_URL, server.getBaseUrl()).commit();
            System.out.println("Stub API server: " + server.getBaseUrl());

            Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            show("login", login);

            String user = System.getProperty("titan.user");
            // An empty user name counts as absent, and then only the login screen is shown.
            if (user != null && !user.isEmpty()) {
                ((EditText) login.findViewById(R.id.login_et_username)).setText(user);
                ((EditText) login.findViewById(R.id.login_et_password)).setText(System.getProperty("titan.password", ""));
                login.findViewById(R.id.login_btn_login).performClick();
                settle();
                show("login-result", login);
                // Null when login started nothing; then no main screen or drawer is shown.
                Intent next = shadowOf(login).getNextStartedActivity();
                if (next != null) {
                    Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                    settle();
                    show("main", main);
                    DrawerLayout drawerLayout = findDrawer(main.getWindow().getDecorView());
                    if (drawerLayout != null) {
                        // Passing false opens the drawer without animation, so it is fully open
                        // for the screenshot.
                        drawerLayout.openDrawer(Gravity.START, false);
                        settle();
                        show("main-drawer", main);
                    }
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Runs the main looper while the app's requests come back.
     */
    private static void settle() throws InterruptedException {
        // Forty rounds of idle, each followed by a 50 ms sleep, give about two seconds for
        // background requests to post their results back to the main looper.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName()
                + " \"" + activity.getTitle() + "\"");
        print(root, "  ");
        CharSequence toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("  toast: " + toast);
        }
        // A window not yet laid out has zero size, and createBitmap throws on that, so no
        // screenshot is taken then.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + name + ".png");
            // Creates target/screens under the working directory if it is missing; a file of the
            // same name is overwritten.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screenshot: " + file.getPath());
        }
    }

    /**
     * Searches depth-first and returns the first DrawerLayout found, or null.
     */
    private static DrawerLayout findDrawer(View view) {
        if (view instanceof DrawerLayout) {
            return (DrawerLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DrawerLayout found = findDrawer(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            CharSequence hint = textView.getHint();
            // A view with empty text prints only when it has a hint. EditTexts show their hint in
            // brackets first, so hint H with text t prints as [H] t.
            if (!text.isEmpty() || hint != null) {
                System.out.println(indent + (view instanceof EditText ? "[" + (hint == null ? "" : hint) + "] " : "") + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the same indent, so the output is a flat list in tree order.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
