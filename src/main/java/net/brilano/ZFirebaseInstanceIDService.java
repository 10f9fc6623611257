/*
 * Keeps the latest Firebase messaging token in a static field and pushes each refreshed token to
 * the script layer as a verify.fcm.token event.
 */
package net.brilano;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.brilano.zensdk.ZenSDK;

public class ZFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "ZFirebaseInstance";
    private static String refreshedToken = "";
    @Override
    public void onTokenRefresh() {
        //Get hold of the registration token
        refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Log the token
        Log.d(TAG, "Refreshed token: " + refreshedToken);

    	String strJson = "{\"fcmToken\":\"" + refreshedToken + "\"}";
    	ZenSDK.SendJsEvent("verify.fcm.token", strJson);
    }

    public static String getFCMToken(){
        // A null or empty cache triggers a fresh lookup, so a token that was not ready earlier is
        // fetched again on the next call.
        if (refreshedToken == null || refreshedToken.isEmpty()) {
            refreshedToken = FirebaseInstanceId.getInstance().getToken();
        }
        return refreshedToken;
    }
}
