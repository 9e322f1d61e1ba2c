/*
 * Covers how unread notifications surface in the app: the toolbar badge on the main screen and the
 * notification list screen. Each test signs in, then reads the expected state back from the API
 * with the helpers below, so it can compare what the screen shows against what the server holds.
 * The badge test also sends a push through the Firebase messaging service and checks both the
 * system notification it posts and the badge count. The list test checks row colours against the
 * read state from before the screen opened, because opening the screen marks every notification
 * read.
 */
package biz.fendalio.titan.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import biz.fendalio.titan.AppTestBase;
import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.entity.UserNotification;
import biz.fendalio.titan.common.service.TitanFirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppTestBase {

    private static List<UserNotification> notifications() {
        // Fetches the signed-in user's notifications with the current auth key, so a sign-in must
        // come first.
        return body(api().getUserNotification(Constant.getRetrofitAuthKey()));
    }

    private static int unread() {
        // Reads the server-side unread count, not the count the badge shows.
        return body(api().getNotificationUnReadCount(Constant.getRetrofitAuthKey())).UnReadCount;
    }

    private static TextView badge(MainActivity activity) {
        // Lets queued work finish first, so the badge has its loaded value before the text and
        // visibility are read.
        idle();
        return activity.toolbar.getMenu().findItem(R.id.action_notification).getActionView().findViewById(R.id.cart_badge);
    }

    @Test
    public void badgeShowsTheUnreadCountAndAPushBumpsIt() {
        signIn("budi", "rahasia1");
        MainActivity activity = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The badge shows the server's unread number as plain text, and the next line requires it
        // to be visible.
        assertEquals(String.valueOf(unread()), badge(activity).getText().toString());
        assertEquals(View.VISIBLE, badge(activity).getVisibility());

        // The message carries an empty data map, so only the title and body from the notification
        // part reach the service.
        Robolectric.setupService(TitanFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(Collections.<String, String>emptyMap(), "Order Baru", "SO/TLN/2411/0020 menunggu truk"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification, which assumes no other notification was posted
        // earlier in this test.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Order Baru", shadowOf(notification).getContentTitle().toString());
        assertEquals("SO/TLN/2411/0020 menunggu truk", shadowOf(notification).getContentText().toString());
        // Tapping the notification has to lead back to the main screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The server count is read again here and expected unchanged, so the push raises only the
        // badge: for example, 4 unread on the server means the badge reads "5".
        assertEquals(String.valueOf(unread() + 1), badge(activity).getText().toString());
    }

    @Test
    public void listColoursUnreadMarksAllReadAndDeletes() {
        signIn("budi", "rahasia1");
        // The list is read before the screen opens, because opening it marks everything read and
        // the IsRead flags would all turn true.
        List<UserNotification> before = notifications();
        assertTrue(unread() > 0);

        NotificationActivity activity = launch(NotificationActivity.class, new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class));
        RecyclerView list = activity.findViewById(R.id.notification_rv_main);
        assertEquals(before.size(), list.getAdapter().getItemCount());
        for (int i = 0; i < before.size(); i++) {
            int colour = ((ColorDrawable) row(list, i).findViewById(R.id.notification_rl_title_container).getBackground()).getColor();
            // An unread row gets the accent colour and a read row the monsoon colour, each judged
            // by its state from before the screen opened.
            assertEquals(ContextCompat.getColor(activity, before.get(i).IsRead ? R.color.monsoon : R.color.accent), colour);
        }
        // By this point opening the screen has marked every notification read, both on the server
        // and in the local cache.
        assertEquals(0, unread());
        assertEquals(0, Cache.getInstance().getNotificationUnReadCount());

        row(list, 0).findViewById(R.id.notification_item_iv_delete).performClick();

        // Deleting the first row removes it from the adapter and from the server, so both counts
        // drop by exactly one.
        assertEquals(before.size() - 1, list.getAdapter().getItemCount());
        assertEquals(before.size() - 1, notifications().size());
    }
}
