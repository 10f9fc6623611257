package com.brilano.tracking;

import android.os.Bundle;

import java.util.HashMap;

/**
 * A tracking service behind the app's tracking calls. The owner forwards its activity lifecycle to
 * it; subclasses send the events to their service.
 */
public abstract class ZenTrackingProviderBase {

    public void onCreate(Bundle savedInstanceState) {
    }

    public abstract void onDestroy();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void setExistingUser(boolean isExisting);

    public abstract void setUserProperty(String propertyName, String propertyValue);

    public abstract void onEventCommon(String eventName, HashMap<String, String> mInfo);

    public abstract void onEventSocialLogin(String socialUserId, String userId);

    public abstract void onEventPurchase(
            String productId,
            String transactionId,
            float revenue,
            String currencyCode,
            String socialUserId,
            String userId);

    public abstract void onEventLevelRecord(String levelId, String socialUserId, String userId);
}
