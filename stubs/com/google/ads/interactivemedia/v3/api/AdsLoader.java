// Stand-in for the Google IMA SDK (an ad service, not served): a request posts onAdsManagerLoaded with
// a manager for the request's container, or onAdError for an empty tag url.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdsLoader {
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }

    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void requestAds(AdsRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (request.adTagUrl == null || request.adTagUrl.isEmpty()) {
                AdErrorEvent event = new AdErrorEvent(new AdError("Empty ad tag url"));
                for (AdErrorEvent.AdErrorListener l : errorListeners) l.onAdError(event);
            } else {
                AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(
                        new AdsManager(request.adDisplayContainer.adContainer));
                for (AdsLoadedListener l : loadedListeners) l.onAdsManagerLoaded(event);
            }
        });
    }
}
