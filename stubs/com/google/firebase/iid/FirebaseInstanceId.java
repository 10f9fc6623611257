// Stand-in for Firebase Instance ID (a push service; the served firebase-iid lacks FirebaseInstanceIdService):
// this install's token, made once and kept in the app's SharedPreferences.
package com.google.firebase.iid;

import android.content.SharedPreferences;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Reaches the app through the engine's context. */
    public String getToken() {
        SharedPreferences prefs = Cocos2dxActivity.getContext().getApplicationContext()
                .getSharedPreferences("firebase_iid", 0);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
