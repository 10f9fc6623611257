/*
 * Wraps one InMobi interstitial for a native caller identified by cppPtr. The constructor builds
 * the ad with its Listener attached and queues the load on the UI thread; Show queues display the
 * same way. Both queued tasks catch and print any exception instead of letting it escape on the UI
 * thread. The Listener forwards load success, load failure, dismissal and leaving the app to the
 * inherited *Impl handlers and ignores the other events.
 */
package com.brilano.adv2;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.brilano.zensdk.ZenSDK;

import java.util.Map;

public class ZAdInterInstanceInmobiAndroid extends ZAdInterInstanceBase {
    private InMobiInterstitial m_interstitial = null;

    private ZAdInterInstanceInmobiAndroid(String adUnitId, long cppPtr) {
        super(cppPtr);

        // The unit id must be a decimal placement number: "1234" becomes 1234L. A non-numeric id
        // makes Long.valueOf throw NumberFormatException out of the constructor, because this line
        // is outside the try block below.
        m_interstitial = new InMobiInterstitial(ZenSDK.getActivity(), Long.valueOf(adUnitId), new Listener());
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (m_interstitial != null) {
                        m_interstitial.load();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean IsReady() {
        return m_isReady;
    }

    private void Show() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if (m_interstitial != null) {
                        m_interstitial.show();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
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

    /**
     * onAdReceived does nothing, so success reaches the base class only from onAdLoadSucceeded,
     * and display failures are not reported at all.
     */
    private class Listener implements InMobiInterstitial.InterstitialAdListener2 {

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            onAdFailedToLoadImpl(inMobiAdRequestStatus.getMessage());
        }

        @Override
        public void onAdReceived(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            onAdLoadedImpl();
        }

        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            onAdClosedImpl();
        }

        /**
         * Leaving the app is reported as a click, while onAdInteraction is ignored.
         */
        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            onAdClickedImpl();
        }
    }
}
