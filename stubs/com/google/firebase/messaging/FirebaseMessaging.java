// Stand-in for Firebase Cloud Messaging's topic subscriptions (a push service): keeps the set of subscribed
// topics and logs each change.
package com.google.firebase.messaging;

import android.util.Log;

import java.util.Set;
import java.util.TreeSet;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new TreeSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        if (topics.add(topic)) {
            Log.i(TAG, "subscribed " + topic + ", topics " + topics);
        }
    }

    public void unsubscribeFromTopic(String topic) {
        if (topics.remove(topic)) {
            Log.i(TAG, "unsubscribed " + topic + ", topics " + topics);
        }
    }
}
