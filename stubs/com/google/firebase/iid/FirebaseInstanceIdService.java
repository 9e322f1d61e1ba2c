// Stand-in for Firebase Instance ID (com.google.firebase.iid), part of Google's push service,
// which cannot be reached here, written for this app. FirebaseInstanceIdService: the Service an
// app extends to hear about token changes; onTokenRefresh is an empty hook, and it cannot be bound.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** Called when the registration token has changed. */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
