/*
 * Base for one ad slot. It keeps the owner, tag name, tag and a state that subclasses move through
 * loading, loaded, showing, paused and failure. The owner reads that state through the query
 * methods to decide which item to load, play, pause or resume. Subclasses report finished playback
 * through onPlayFinished.
 */
package com.brilano.interactivemediaads;

public abstract class ZenInteractiveMediaAdsItem {
    
    protected ZenInteractiveMediaAdsImplAndroid   m_interactiveMediaAds = null;
    protected final String                  LOG_TAG;
    protected String                        m_tagName = null;
    protected String                        m_tag = null;
    protected State                         m_state = State.initial;
    
    protected enum State {
        initial,
        loading,
        loaded,
        failedToLoad,
        showing,
        paused,
    }
    
    public ZenInteractiveMediaAdsItem(ZenInteractiveMediaAdsImplAndroid interactiveMediaAds, 
        String logTag, String tagName, String tag) {
        // For example, log tag "ima_ads" and tag name "mid" give "ima_ads_mid".
        LOG_TAG = logTag + "_" + tagName;
        m_interactiveMediaAds = interactiveMediaAds;
        m_tagName = tagName;
        m_tag = tag;
    }
    
    public boolean isLoaded() {
        return m_state == State.loaded;
    }
    
    public boolean failedToLoad() {
        return m_state == State.failedToLoad;
    }
    
    public boolean canLoad() {
        // failedToLoad counts as loadable, so a failed item is retried on a later load pass.
        return m_state == State.initial || m_state == State.failedToLoad;
    }
    
    public boolean isShowing() {
        return m_state == State.showing;
    }
    
    public boolean isPaused() {
        return m_state == State.paused;
    }
    
    protected void onPlayFinished() {
        // Passes the tag name, not the ad tag, to the owner's native callback.
        m_interactiveMediaAds.onPlayFinished(m_tagName);
    }
    
    public abstract void load();
    
    public abstract double getDuration();
    
    public abstract void play();
    
    public abstract void pause();
    
    public abstract void resume();
    
    public abstract void onResume();
    
    public abstract void onPause();
    
}
