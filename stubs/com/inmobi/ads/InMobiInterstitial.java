// Stand-in for the InMobi SDK (an ad service, not served): a load posts onAdLoadSucceeded, or
// onAdLoadFailed for a placement id that is not positive; a show posts onAdDisplayed, then
// onAdDismissed.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class InMobiInterstitial {
    public interface InterstitialAdListener2 {
        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdReceived(InMobiInterstitial ad);

        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onAdDisplayFailed(InMobiInterstitial ad);

        void onAdWillDisplay(InMobiInterstitial ad);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdDismissed(InMobiInterstitial ad);

        void onUserLeftApplication(InMobiInterstitial ad);
    }

    private final long placementId;
    private final InterstitialAdListener2 listener;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        // Only onAdLoadSucceeded or onAdLoadFailed is called; the real SDK also calls onAdReceived
        // before a successful load.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId <= 0) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus("Invalid placement id"));
            } else {
                listener.onAdLoadSucceeded(this);
            }
        });
    }

    public void show() {
        Handler main = new Handler(Looper.getMainLooper());
        // onAdWillDisplay is never called here, unlike the real SDK.
        main.post(() -> listener.onAdDisplayed(this));
        main.post(() -> listener.onAdDismissed(this));
    }
}
