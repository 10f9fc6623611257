/*
 * Wraps one Audience Network interstitial for a native caller identified by cppPtr, loaded either
 * normally or from a bidding payload depending on which constructor runs. Both constructors create
 * the ad and attach the Listener synchronously, then queue the load on the UI thread. Show and
 * both loads check m_interstitial inside the queued task, so a destroy that runs first turns them
 * into no-ops. Listener callbacks feed the inherited *Impl handlers, and impressions are forwarded
 * as well.
 */
package com.brilano.adv2;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brilano.zensdk.ZenSDK;

public class ZAdInterInstanceFacebookAndroid extends ZAdInterInstanceBase {
    private static String TAG = "ZAdInterInstanceFacebookAndroid";
    private InterstitialAd m_interstitial = null;

    private ZAdInterInstanceFacebookAndroid(String adUnitId, long cppPtr) {
        super(cppPtr);
        InitInterstitial(adUnitId);
        LoadAd();
    }
    
    /**
     * With a bid payload, the ad is filled through loadAdFromBid instead of a plain loadAd
     * request.
     */
    private ZAdInterInstanceFacebookAndroid(String adUnitId, String bidPayload, long cppPtr){
        super(cppPtr);
        InitInterstitial(adUnitId);
        LoadAdFromBid(bidPayload);
    }

    private void InitInterstitial(String adUnitId) {
        m_interstitial = new InterstitialAd(ZenSDK.getActivity(), adUnitId);
        m_interstitial.setAdListener(new Listener(adUnitId));
    }

    private void LoadAd() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_interstitial != null) {
                    m_interstitial.loadAd();
                }
            }
        });
    }
    
     private void LoadAdFromBid(final String bidPayload) {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_interstitial != null) {
                    m_interstitial.loadAdFromBid(bidPayload);
                }
            }
        });
    }

    private boolean IsReady() {
        return m_isReady;
    }

    /**
     * The return value only reflects whether an ad object existed at call time: true is returned
     * before the UI-thread task runs, even if that task later finds the ad not loaded and shows
     * nothing.
     */
    private boolean Show() {
        boolean ret = false;
        if (m_interstitial == null) {
            return false;
        }
        ret = true;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both null and isAdLoaded are checked again on the UI thread, because a destroy
                // or an unfinished load can change the state between the call and the task.
                if (m_interstitial != null && m_interstitial.isAdLoaded()) {
                    m_interstitial.show();
                }
            }
        });
        return ret;
    }

    /**
     * Releases the SDK ad and clears the field, so a second call finds null and does nothing, and
     * any queued load or show task skips its work.
     */
    @Override
    protected void destroy() {
        if (m_interstitial != null) {
            m_interstitial.destroy();
            m_interstitial = null;
        }
    }

    @Override
    protected native void onAdClick(long cppPtr);

    @Override
    protected native void onAdClose(long cppPtr);

    @Override
    protected native void onAdLoadFailed(long cppPtr, String error);

    @Override
    protected native void onAdLoadSucceed(long cppPtr);

    @Override
    protected native void onAdLogImpression(long cppPtr);

    private class Listener implements InterstitialAdListener {
        private String m_adUnitId = "";

        public Listener(String adUnitId) {
            m_adUnitId = adUnitId;
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            onAdClosedImpl();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            onAdFailedToLoadImpl(adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            onAdLoadedImpl();
        }

        @Override
        public void onAdClicked(Ad ad) {
            onAdClickedImpl();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Impressions are forwarded to the base class, while onInterstitialDisplayed above is
            // ignored.
            onAdLogImpression();
        }
    }
}
