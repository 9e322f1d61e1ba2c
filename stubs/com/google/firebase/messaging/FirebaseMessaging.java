// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), Google's push service,
// which cannot be reached here, written for this app. FirebaseMessaging: one instance per app run
// that keeps the set of subscribed topics. Topic names must match [a-zA-Z0-9-_.~%]{1,900}
// (a leading "/topics/" is dropped); anything else throws IllegalArgumentException.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class FirebaseMessaging {

    private static final String TOPIC_PREFIX = "/topics/";
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    private static FirebaseMessaging sInstance;

    private final Set<String> mTopics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) sInstance = new FirebaseMessaging();
        return sInstance;
    }

    public void subscribeToTopic(String topic) {
        String name = checkTopic(topic);
        synchronized (mTopics) {
            mTopics.add(name);
        }
    }

    public void unsubscribeFromTopic(String topic) {
        String name = checkTopic(topic);
        synchronized (mTopics) {
            mTopics.remove(name);
        }
    }

    /** The topics subscribed so far, in subscription order (a copy). */
    public Set<String> getSubscribedTopics() {
        synchronized (mTopics) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(mTopics));
        }
    }

    private static String checkTopic(String topic) {
        String name = topic;
        if (name != null && name.startsWith(TOPIC_PREFIX)) name = name.substring(TOPIC_PREFIX.length());
        if (name == null || !TOPIC_NAME.matcher(name).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic
                    + " does not match [a-zA-Z0-9-_.~%]{1,900}");
        }
        return name;
    }
}
