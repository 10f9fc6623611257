// Stand-in for the IronSource SDK (an ad service, not served): demand-only interstitials by instance
// id. A load posts onInterstitialAdReady, or onInterstitialAdLoadFailed for an empty id; a show
// posts onInterstitialAdOpened, then onInterstitialAdClosed; all to the one listener set.
package com.ironsource.mediationsdk;

import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;

public class IronSource {
    private static ISDemandOnlyInterstitialListener listener;

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener l) {
        listener = l;
    }

    public static void loadISDemandOnlyInterstitial(String instanceId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (instanceId.isEmpty()) {
                listener.onInterstitialAdLoadFailed(instanceId, new IronSourceError("Invalid instance id"));
            } else {
                listener.onInterstitialAdReady(instanceId);
            }
        });
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onInterstitialAdOpened(instanceId));
        main.post(() -> listener.onInterstitialAdClosed(instanceId));
    }
}
