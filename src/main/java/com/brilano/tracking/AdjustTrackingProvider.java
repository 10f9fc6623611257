/*
 * Forwards an activity's lifecycle and game analytics events to the Adjust SDK. onCreate reads the
 * app token and environment from the manifest meta-data and starts Adjust only when a token is
 * present, then passes the launch intent's URI to Adjust. Each event method looks up an Adjust
 * event token by name in the map given to the constructor. When no token is mapped it logs and
 * drops the event; otherwise it attaches callback parameters and tracks it. onPause and onResume
 * forward to Adjust, and the other lifecycle and user hooks do nothing.
 */
package com.brilano.tracking;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.brilano.zensdk.ZenLog;

import java.util.HashMap;
import java.util.Map;

public class AdjustTrackingProvider extends ZenTrackingProviderBase {
    private static final String TAG = "zentracking";
    
    Activity mActivity = null;
    
    Map<String, String> mEventTokens = null;    
    
    /**
     * Returns null when the name has no mapped token, and every event method treats null as a
     * reason to log and skip the event.
     */
    private String GetEventToken(String eventName) {
        if (mEventTokens != null) {
            return mEventTokens.get(eventName);
        }
        return null;        
    }    

    public AdjustTrackingProvider(Activity activity, Map<String, String> eventTokens) {
        mActivity = activity;
        
        // A null map becomes an empty one, so every lookup misses and each event is only logged,
        // never sent.
        if (eventTokens == null) {
            mEventTokens = new HashMap<String, String>();
        } else {
            mEventTokens = eventTokens;
        }
    }    
    
    /**
     * Returns null in three cases: the package can't be found, the app has no meta-data bundle
     * (caught as NullPointerException), or the key is absent.
     */
    private String getManifestMetaDataString(Activity activity, String key) {
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            return bundle.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return null;
    }    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {   
        super.onCreate(savedInstanceState);
        
        // For Adjust tracking:
        // get Adjust app token
        String appToken_Adjust = getManifestMetaDataString(mActivity, "AdjustAppToken");
        // Without an AdjustAppToken entry, Adjust is never configured by this method.
        if (appToken_Adjust != null) {
            // May be null when GameEnvironment is missing from the manifest; it is passed on
            // unchanged.
            String environment_Adjust = getManifestMetaDataString(mActivity, "GameEnvironment");
            AdjustConfig config_Adjust = new AdjustConfig(mActivity, appToken_Adjust, environment_Adjust);
            Adjust.onCreate(config_Adjust);        
        }
        
        // register url/deeplink
        Intent intent = mActivity.getIntent();
        // The data URI is null when the activity was launched without one, and it is still handed
        // to Adjust, even when no app token was found.
        Uri data = intent.getData();        
        Adjust.appWillOpenUrl(data);      
    }
    
    @Override
    public void onDestroy() {
    }
    
    @Override
    public void onStart() {
    }    
    
    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
        // Adjust needs these two calls to track sessions, and they run whether or not onCreate
        // configured it.
        Adjust.onPause();
    }    

    @Override
    public void onResume() {
        Adjust.onResume();
    }
    
    @Override
    public void setExistingUser(boolean isExisting){
    }
    
    @Override
    public void setUserProperty(String propertyName, String propertyValue) {
    }
    
    @Override
    public void onEventCommon(String eventName, HashMap<String, String> mInfo) {
        final String eventToken = GetEventToken(eventName);
        if (eventToken == null) {
            ZenLog.print(TAG, "Failed to get event token for event: " + eventName);
        } else {
            AdjustEvent event = new AdjustEvent(eventToken);
            // Every entry of mInfo becomes a callback parameter, so mInfo must not be null.
            for (Map.Entry<String, String> entry : mInfo.entrySet()) {
                event.addCallbackParameter(entry.getKey(), entry.getValue());
            }
            Adjust.trackEvent(event);
        }
    }
    
    @Override
    public void onEventSocialLogin(String socialUserId, String userId) {
        // Uses the fixed key "social_login"; userId is sent under the parameter name "udid".
        final String eventToken = GetEventToken("social_login");
        if (eventToken == null) {
            ZenLog.print(TAG, "Failed to get event token for social_login");
        } else {
            AdjustEvent event = new AdjustEvent(eventToken);
            event.addCallbackParameter("social_user_id", socialUserId);
            event.addCallbackParameter("udid", userId);
            Adjust.trackEvent(event);
        }
    }
    
    @Override
    public void onEventPurchase(
            String productId,
            String transactionId,
            float revenue,
            String currencyCode,
            String socialUserId, 
            String userId)
    {
        // The key is "Purchase" with a capital P, so the token map must use that exact spelling.
        final String eventToken = GetEventToken("Purchase");
        if (eventToken == null) {
            ZenLog.print(TAG, "Failed to get event token for Purchase");
        } else {
            AdjustEvent event = new AdjustEvent(eventToken);
            event.addCallbackParameter("social_user_id", socialUserId);
            event.addCallbackParameter("udid", userId);
            event.addCallbackParameter("transaction_id", transactionId);
            event.addCallbackParameter("product_id", productId);
            event.addCallbackParameter("currency_code", currencyCode);
            // Revenue is always reported in USD; currencyCode goes only into the callback
            // parameter above.
            event.setRevenue(revenue, "USD");
            Adjust.trackEvent(event);
            Log.d(TAG, "event purchase logged with eventToken: " + eventToken);
        }
    }
    
    /**
     * Log event for level achieved
     */
    @Override
    public void onEventLevelRecord(String levelId, 
            String socialUserId, 
            String userId) {
        // Builds a separate key for each level, for example levelId "3" gives "level3_achieved",
        // so each level needs its own entry in the token map.
        String eventName = "level" + levelId + "_achieved";
        final String eventToken = GetEventToken(eventName);
        if (eventToken == null) {
            ZenLog.print(TAG, "Failed to get event token for event: " + eventName);
        } else {
            AdjustEvent event = new AdjustEvent(eventToken);
            event.addCallbackParameter("social_user_id", socialUserId);
            event.addCallbackParameter("udid", userId);
            event.addCallbackParameter("level_id", levelId);
            Adjust.trackEvent(event);
        }
    }
}
