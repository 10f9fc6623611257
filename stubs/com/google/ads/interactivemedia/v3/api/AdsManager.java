// Stand-in for the Google IMA SDK (an ad service, not served): plays one ad. init posts LOADED; start
// puts the ad's view in the container and posts CONTENT_PAUSE_REQUESTED and STARTED; pause and
// resume post PAUSED and RESUMED; the ad's end (its duration after start or resume) posts
// CONTENT_RESUME_REQUESTED, then ALL_ADS_COMPLETED.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AdsManager {
    private final ViewGroup container;
    private final Ad ad = new Ad();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();
    private final Runnable end = () -> {
        fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
        fire(AdEvent.AdEventType.ALL_ADS_COMPLETED);
    };

    AdsManager(ViewGroup container) {
        this.container = container;
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void init() {
        fire(AdEvent.AdEventType.LOADED);
    }

    public void start() {
        container.addView(new View(container.getContext()));
        fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
        fire(AdEvent.AdEventType.STARTED);
        main.postDelayed(end, (long) (ad.getDuration() * 1000));
    }

    public void pause() {
        main.removeCallbacks(end);
        fire(AdEvent.AdEventType.PAUSED);
    }

    public void resume() {
        fire(AdEvent.AdEventType.RESUMED);
        main.postDelayed(end, (long) (ad.getDuration() * 1000));
    }

    public void destroy() {
        main.removeCallbacks(end);
    }

    private void fire(AdEvent.AdEventType type) {
        main.post(() -> {
            for (AdEvent.AdEventListener l : eventListeners) l.onAdEvent(new AdEvent(type, ad));
        });
    }
}
