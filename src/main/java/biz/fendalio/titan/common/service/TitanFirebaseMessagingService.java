/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into a system
 * notification that opens MainActivity when tapped. onMessageReceived builds the PendingIntent and
 * passes title, body and intent to sendNotification, which builds and posts the notification and
 * then sends a local "notificationReceived" broadcast. A data-only message, with no notification
 * payload, produces no notification and no broadcast.
 */
package biz.fendalio.titan.common.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import biz.fendalio.titan.R;
import biz.fendalio.titan.view.MainActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class TitanFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        if (remoteMessage.getNotification() != null)
        {
            Intent mainActivity = new Intent(this, MainActivity.class);
            // CLEAR_TOP closes the activities above an already running MainActivity instead of
            // stacking a new copy on top of them.
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_ONE_SHOT means this PendingIntent can be fired only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mainActivity, PendingIntent.FLAG_ONE_SHOT);

            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), pendingIntent);
        }
    }

    private void sendNotification(String messageTitle, String messageBody, PendingIntent pendingIntent) {
        Uri notifSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Posts to channel id "Default"; auto-cancel removes the notification once tapped, and
        // maximum priority asks older platforms for a heads-up display.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Default")
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(this, R.color.accent))
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(notifSound)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new message replace the previous notification rather than
        // adding another one.
        notificationManager.notify(0, notificationBuilder.build());

        // Lets open screens refresh their notification state
        Intent intent = new Intent("notificationReceived");
        // A local broadcast stays inside the app process, so only receivers registered for the
        // exact "notificationReceived" action hear it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
