// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), Google's push service,
// which cannot be reached here, written for this app. FirebaseMessagingService: the Service an app
// extends to receive pushes; onMessageReceived is an empty hook, and it cannot be bound.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called with each push delivered to the app. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
