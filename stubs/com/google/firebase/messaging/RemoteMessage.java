// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), Google's push service,
// which cannot be reached here, written for this app. RemoteMessage: one push, with its data map
// and an optional notification part (title and body). new RemoteMessage(data, title, body) makes
// one to deliver to a FirebaseMessagingService; a null title means no notification part.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> mData;
    private final Notification mNotification;

    public RemoteMessage(Map<String, String> data, String title, String body) {
        mData = data == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(data));
        mNotification = title == null ? null : new Notification(title, body);
    }

    /** The data payload; empty, never null, when the push carries none. */
    public Map<String, String> getData() {
        return mData;
    }

    /** The notification part, or null for a data-only push. */
    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {

        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
