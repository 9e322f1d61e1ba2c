/*
 * Checks how MainActivity sets itself up per role: the drawer items it builds, the messaging topic
 * it subscribes to and the first fragment it shows. open signs in and launches the activity,
 * drawerItems reads the item names back as text, and topicOf rebuilds the expected topic from the
 * cached user. Further tests cover an activity rebuilt or started offline keeping exactly one
 * DrawerLayout, a role without screens being sent back to login, and logout clearing the session.
 */
package biz.fendalio.titan.view;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import biz.fendalio.titan.AppTestBase;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.view.fragment.OrderFragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    private MainActivity open(String userName) {
        signIn(userName, "rahasia1");
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Casts every item to PrimaryDrawerItem, so a divider or other item type would make this
     * throw.
     */
    private static List<String> drawerItems(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (IDrawerItem item : activity.drawer.getDrawerItems()) {
            names.add(((PrimaryDrawerItem) item).getName().getText(activity));
        }
        return names;
    }

    /**
     * First role name with spaces turned into underscores, then an underscore and the first
     * company's id; for example role A B in company 5 gives A_B_5.
     */
    private static String topicOf(MainActivity activity) {
        return Cache.getInstance().getCurrentUser().Roles.get(0).RoleName.replaceAll(" ", "_") + "_"
                + Cache.getInstance().getCurrentUser().Companies.get(0).CompanyId;
    }

    @Test
    public void kraniGetsKraniDrawerTopicAndOrders() {
        MainActivity activity = open("budi");

        assertEquals(Arrays.asList("Order", "Ambil Order", "Riwayat Order", "Uang Jalan", "Transfer Uang Jalan",
                "Hutang", "Piutang", "Logout"), drawerItems(activity));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains(topicOf(activity)));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(biz.fendalio.titan.R.id.main_fragment_container) instanceof OrderFragment);
    }

    @Test
    public void supirAndKraniRcGetTheirDrawers() {
        assertEquals(Arrays.asList("Order", "Uang Jalan", "Kendaraan", "QR Code", "Logout"), drawerItems(open("agus")));
        assertEquals(Arrays.asList("Order", "Logout"), drawerItems(open("rina")));
    }

    @Test
    public void roleChangeDropsTheOldRoleTopics() {
        MainActivity krani = open("budi");
        String kraniTopic = topicOf(krani);
        krani.drawer.setSelection(6, true);

        // Opening as a second account must subscribe its topic and drop the first account's topic.
        MainActivity supir = open("agus");

        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains(topicOf(supir)));
        assertTrue(!FirebaseMessaging.getInstance().getSubscribedTopics().contains(kraniTopic));
    }

    /**
     * Counts DrawerLayout views by recursing into every ViewGroup child; nested ones count too, so
     * a second drawer added on rebuild makes the count 2.
     */
    private static int drawerLayouts(View view) {
        int count = view instanceof DrawerLayout ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += drawerLayouts(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    @Test
    public void oneDrawerAlsoAfterARecreateAndOfflineWithTheOrdersShown() {
        signIn("budi", "rahasia1");
        // setup runs create, start and resume; recreate then rebuilds the activity as a
        // configuration change would.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, drawerLayouts(controller.get().getWindow().getDecorView()));

        controller.recreate();
        assertEquals(1, drawerLayouts(controller.get().getWindow().getDecorView()));

        // offline from the base class cuts the server before launch, yet the order fragment must
        // still be shown.
        offline();
        MainActivity activity = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals(1, drawerLayouts(activity.getWindow().getDecorView()));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(biz.fendalio.titan.R.id.main_fragment_container) instanceof OrderFragment);
    }

    @Test
    public void otherRoleIsLoggedOut() {
        // This account's role gets no screens, so the activity starts login, clears the token and
        // never builds the drawer.
        MainActivity activity = open("admin");

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(Cache.getInstance().getToken());
        assertNull(activity.drawer);
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        MainActivity activity = open("agus");

        activity.drawer.setSelection(7, true);

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the task before login starts, so back cannot return to
        // the main screen.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(Cache.getInstance().getToken());
        assertNull(Cache.getInstance().getCurrentUser());
    }
}
