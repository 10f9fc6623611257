/*
 * Drives one ad tag through the IMA SDK on the UI thread. load creates an AdsLoader and sends an
 * AdsRequest; the loaded listener stores and initializes the AdsManager; the LOADED event then
 * marks the item ready. Playback and lifecycle calls act on that AdsManager, while the inherited
 * m_state field tracks progress. Content pause and resume events from the SDK move the state to
 * showing and then back to initial, and the finished play is reported to the owner. Errors and
 * completion destroy the manager.
 */
package com.brilano.interactivemediaads;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.brilano.ad.ZenAdManager;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

public class ZenInteractiveMediaAdsGoogle extends ZenInteractiveMediaAdsItem 
    implements AdErrorEvent.AdErrorListener, AdEvent.AdEventListener {
    
    private ImaSdkFactory           m_sdkFactory;
    private AdsLoader               m_adsLoader;
    /**
     * Holds the LOADED event so getDuration can read the ad; it is cleared whenever the manager is
     * destroyed.
     */
    private AdEvent                 m_adEvent = null;
    /**
     * Set asynchronously by the loaded listener in init, so it stays null between load and that
     * SDK callback.
     */
    private AdsManager              m_adsManager;

    public ZenInteractiveMediaAdsGoogle(ZenInteractiveMediaAdsImplAndroid interactiveMediaAds, 
            String logTag, String tagName, String tag) {
        super(interactiveMediaAds, logTag, tagName, tag);
        // The factory is fetched on the UI thread; load's runnable uses m_sdkFactory, so it must
        // run after this one.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_sdkFactory = ImaSdkFactory.getInstance();
            }
        });
    }

	@Override
	public void load() {
	    ZenLog.print(LOG_TAG, "load ad.");
	    ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                // init must come first because requestAds uses the m_adsLoader it creates; each
                // load builds a fresh AdsLoader with its own listeners.
                init();
                requestAds(m_tag);
            }
        });
	}

	@Override
	public double getDuration() {
	    // Returns 0 until a LOADED event has been kept, and again after a destroy clears it.
	    return (m_adEvent == null ? 0 : m_adEvent.getAd().getDuration());
	}
	
    @Override
    public void play() {
        ZenLog.print(LOG_TAG, "play ad.");
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                // play leaves m_state alone; the state becomes showing only when the SDK sends
                // CONTENT_PAUSE_REQUESTED.
                m_adsManager.start();
            }
        });
    }

    @Override
    public void pause() {
        ZenLog.print(LOG_TAG, "pause ad.");
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_adsManager.pause();
                // The state changes inside the posted runnable, so the owner's isShowing and
                // isPaused checks see it only once this has run.
                m_state = State.paused;
            }
        });
    }
    
    @Override
    public void resume() {
        ZenLog.print(LOG_TAG, "resume ad.");
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_adsManager.resume();
                m_state = State.showing;
            }
        });
    }

    @Override
    public void onResume() {
        // Runs directly rather than posted, and only resumes an ad that is paused with a live
        // manager, so repeated calls do nothing.
        if (m_adsManager != null && m_state == State.paused) {
            m_adsManager.resume();
            m_state = State.showing;
        }
    }

    @Override
    public void onPause() {
        // Only a showing ad with a live manager is paused, so an ad that is merely loaded is not
        // touched.
        if (m_adsManager != null && m_state == State.showing) {
            m_adsManager.pause();
            m_state = State.paused;
        }
    }

    @Override
	public void onAdError(AdErrorEvent adErrorEvent) {
        ZenLog.print(LOG_TAG, "ad error: " + adErrorEvent.getError().getMessage());
        // An ad that fails while on screen has still ended its playback.
        if (m_state == State.showing || m_state == State.paused) {
            onPlayFinished();
        }
        // failedToLoad makes canLoad true again, so the owner's periodic load loop can retry this
        // tag.
        m_state = State.failedToLoad;
        if (m_adsManager != null) {
            m_adsManager.destroy();
            m_adsManager = null;
            m_adEvent = null;
        }
	}

	@Override
	public void onAdEvent(AdEvent adEvent) {
	    switch (adEvent.getType()) {
        case LOADED:
            // LOADED is accepted only while loading; one arriving in any other state leaves
            // m_state and m_adEvent unchanged.
            if (m_state == State.loading) {
                ZenLog.print(LOG_TAG, "ad loaded.");
                m_state = State.loaded;
                m_adEvent = adEvent;
            }
            break;
        case CONTENT_PAUSE_REQUESTED:
            // The SDK asks the content to pause when the ad begins, and that is taken as the ad
            // now showing.
            m_state = State.showing;
            break;
        case CONTENT_RESUME_REQUESTED:
            // Returning to initial before notifying the owner lets canLoad select this item again
            // for a later load.
            m_state = State.initial;
            onPlayFinished();
            break;
        case ALL_ADS_COMPLETED:
            // The manager is released here; m_state is left as the earlier events set it.
            if (m_adsManager != null) {
                m_adsManager.destroy();
                m_adsManager = null;
                m_adEvent = null;
            }
        default:
            break;
        }
	}
	
	private void requestAds(String adTagUrl) {
        AdDisplayContainer adDisplayContainer = m_sdkFactory.createAdDisplayContainer();
        adDisplayContainer.setAdContainer(ZenAdManager.getInstance().getImaContainer());

        AdsRequest request = m_sdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setAdDisplayContainer(adDisplayContainer);
        // The provider always reports content time as not ready, so the request carries no content
        // position.
        request.setContentProgressProvider(new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
        });
        m_adsLoader.requestAds(request);
        // Set after the request is sent; the LOADED handler only accepts events while the state is
        // loading.
        m_state = State.loading;
    }
	
	private void init() {
        m_adsLoader = m_sdkFactory.createAdsLoader(ZenAdManager.getInstance().getActivity());
        m_adsLoader.addAdErrorListener(this);
        m_adsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
            @Override
            public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
                // Registers this object for errors and events on the new manager before init, so
                // LOADED arrives through onAdEvent.
                m_adsManager = adsManagerLoadedEvent.getAdsManager();
                m_adsManager.addAdErrorListener(ZenInteractiveMediaAdsGoogle.this);
                m_adsManager.addAdEventListener(ZenInteractiveMediaAdsGoogle.this);
                m_adsManager.init();
            }
        });
    }

}
