/*
 * Loads an Audience Network native ad and presents it as a full-screen interstitial by launching
 * FacebookNativeAdViewV2. Loading runs on the UI thread, while load results are checked on the GL
 * thread. Success is reported only when the loaded ad is the current m_nativeAd and has a cover
 * image and non-empty call-to-action text. Show hands this instance to the view class through a
 * static setter and starts it. The public getNativeAd and onClosed methods give outside code the
 * ad and a way to report closing.
 */
package com.brilano.adv2;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.brilano.zensdk.ZenSDK;

public class ZAdInterInstanceFacebookNativeAndroid extends ZAdInterInstanceBase {
    private NativeAd m_nativeAd = null;
    private final String m_adUnitId;
    /**
     * Set by destroy so that a load still queued on the UI thread does not create a new ad after
     * teardown.
     */
    private boolean m_destroyed = false;

    public ZAdInterInstanceFacebookNativeAndroid(String adUnitId, long cppPtr) {
        super(cppPtr);
        m_adUnitId = adUnitId;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    private void load() {
        if (m_destroyed) {
            return;
        }
        // Each load creates a fresh NativeAd and requests caching of all its media.
        m_nativeAd = new NativeAd(ZenSDK.getActivity(), m_adUnitId);
        m_nativeAd.setAdListener(new Listener());
        m_nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    private boolean IsReady() {
        return m_isReady;
    }

    private void Show() {
        // Does nothing unless the inherited ready flag is set, and then repeats the asset checks
        // on the UI thread because the ad may have been destroyed in between.
        if (IsReady()) {
            ZenSDK.AsyncRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (m_nativeAd != null
                            && m_nativeAd.getAdCoverImage() != null
                            && m_nativeAd.getAdCallToAction() != null
                            && m_nativeAd.getAdCallToAction().length() != 0) {
                        // The instance is handed over through a static setter before the activity
                        // starts, because the Intent built below carries no reference to it.
                        FacebookNativeAdViewV2.setImpl(ZAdInterInstanceFacebookNativeAndroid.this);

                        Intent intent = new Intent(ZenSDK.getActivity(), FacebookNativeAdViewV2.class);
                        ZenSDK.getActivity().startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    protected void destroy() {
        m_destroyed = true;
        if (m_nativeAd != null) {
            m_nativeAd.destroy();
            m_nativeAd = null;
        }
    }

    public void onClosed(){
        onAdClosedImpl();
    }

    public NativeAd getNativeAd() {
        return m_nativeAd;
    }

    @Override
    protected native void onAdClick(long cppPtr);

    @Override
    protected native void onAdClose(long cppPtr);

    @Override
    protected native void onAdLoadFailed(long cppPtr, String error);

    @Override
    protected native void onAdLoadSucceed(long cppPtr);

    private class Listener implements AdListener {
        @Override
        public void onError(Ad ad, AdError error) {
            onAdFailedToLoadImpl(error.getErrorMessage());
        }

        @Override
        public void onAdLoaded(final Ad ad) {
            ZenSDK.AsyncRunOnGLThread(new Runnable() {
                @Override
                public void run() {
                    NativeAd nAd = m_nativeAd;
                    // Rejects a callback for an ad other than the current one, for example an ad
                    // whose field was cleared by destroy before this GL-thread task ran.
                    if (nAd == null || nAd != ad) {
                        onAdFailedToLoadImpl("Invalid Ad: Loaded ad is not m_nativeAd");
                    } else {
                        if (nAd.getAdCoverImage() == null) {
                            onAdFailedToLoadImpl("Invalid ad cover image!");
                        } else if (nAd.getAdCallToAction() == null || nAd.getAdCallToAction().length() == 0) {
                            onAdFailedToLoadImpl("Invalid ad call to action text!");
                        } else {
                            onAdLoadedImpl();
                        }
                    }
                }
            });

        }

        @Override
        public void onAdClicked(Ad ad) {
                onAdClickedImpl();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    }
}
