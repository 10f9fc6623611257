/*
 * Wraps one AdMob interstitial for a native caller identified by cppPtr. The constructor builds
 * the ad, attaches the Listener and queues the first load on the UI thread; Show queues display
 * there too. The nested Listener forwards SDK events to the inherited *Impl handlers. IsReady
 * returns only the flag kept by the base class and never queries the SDK.
 */
package com.brilano.adv2;

import android.annotation.SuppressLint;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brilano.ad.ZenAdUtils;
import com.brilano.zensdk.ZenSDK;

public class ZAdInterInstanceAdmobAndroid extends ZAdInterInstanceBase {
    private InterstitialAd m_interstitial = null;

    @SuppressLint("MissingPermission")
    private ZAdInterInstanceAdmobAndroid(String adUnitId, long cppPtr) {
        super(cppPtr);

        m_interstitial = new InterstitialAd(ZenSDK.getActivity());
        m_interstitial.setAdUnitId(adUnitId);
        m_interstitial.setAdListener(new Listener());
        AdRequest.Builder builder = new AdRequest.Builder();
        final AdRequest adRequest = builder.build();
        // The load is posted to the UI thread rather than run here, so the constructor returns
        // before any load result arrives.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_interstitial != null) {
                    m_interstitial.loadAd(adRequest);
                }
            }
        });
    }

    private boolean IsReady() {
        return m_isReady;
    }

    /**
     * Calls show without consulting m_isReady, so checking readiness is left to the caller.
     */
    private void Show() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_interstitial != null) {
                    m_interstitial.show();
                }
            }
        });
    }

    @Override
    protected void destroy() {
    }

    @Override
    protected native void onAdClick(long cppPtr);

    @Override
    protected native void onAdClose(long cppPtr);

    @Override
    protected native void onAdLoadFailed(long cppPtr, String error);

    @Override
    protected native void onAdLoadSucceed(long cppPtr);

    private class Listener extends AdListener {
        public void onAdClosed() {
           onAdClosedImpl();
        }
        /**
         * The integer error code is turned into a message string by ZenAdUtils before it reaches
         * the shared failure handler.
         */
        public void onAdFailedToLoad(int errorCode) {
            onAdFailedToLoadImpl(ZenAdUtils.getAdmobLoadingAdError(errorCode));
        }
        /**
         * Leaving the application is what gets reported as a click, since no click callback is
         * overridden in this listener.
         */
        public void onAdLeftApplication() {
            onAdClickedImpl();
        }
        public void onAdOpened() {
        }
        public void onAdLoaded() {
            onAdLoadedImpl();
        }
        public void onAdImpression() {
        }
    }
}
