/*
 * Drives one IronSource demand-only interstitial for a native caller identified by cppPtr,
 * addressing it by its instance id string rather than by an ad object. Construction registers the
 * instance in a static id-to-instance map and then queues the load on the UI thread. Show queues
 * display by the same id, and destroy removes the map entry. A single static Listener, installed
 * with IronSource at the first registration, looks up each callback's id in that map and forwards
 * the event to the matching instance's *Impl handler.
 */
package com.brilano.adv2;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.brilano.zensdk.ZenSDK;

import java.util.HashMap;

public class ZAdInterInstanceIronSourceAndroid extends ZAdInterInstanceBase {
    private final String m_adUnitId;

    private ZAdInterInstanceIronSourceAndroid(String adUnitId, long cppPtr) {
        super(cppPtr);
        m_adUnitId = adUnitId;
        // Registration happens before the load is queued, so the instance is already in the map
        // when the load callback arrives.
        Listener.registerAdInstance(this, m_adUnitId);
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                IronSource.loadISDemandOnlyInterstitial(m_adUnitId);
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
                IronSource.showISDemandOnlyInterstitial(m_adUnitId);
            }
        });
    }

    @Override
    protected void destroy() {
       // After this, callbacks for this id find no map entry and are dropped.
       Listener.unregisterAdInstance(m_adUnitId);
    }

    @Override
    protected native void onAdClick(long cppPtr);

    @Override
    protected native void onAdClose(long cppPtr);

    @Override
    protected native void onAdLoadFailed(long cppPtr, String error);

    @Override
    protected native void onAdLoadSucceed(long cppPtr);

    // One shared IronSource listener dispatches callbacks to instances by their instance id.
    private static class Listener implements ISDemandOnlyInterstitialListener {
        /**
         * Created lazily on the first registration and then reused, so
         * setISDemandOnlyInterstitialListener is called only once.
         */
        private static Listener m_instance = null;

        public static void registerAdInstance(ZAdInterInstanceIronSourceAndroid adInstance, String instanceId) {
            if (m_instance == null) {
                m_instance = new Listener();
                IronSource.setISDemandOnlyInterstitialListener(m_instance);
            }
            // Registering an id that is already in the map replaces the earlier instance, so later
            // callbacks for that id reach only the newest one.
            m_fromIdToAdInstance.put(instanceId, adInstance);
        }
        public static void unregisterAdInstance(String instanceId) {
            if (m_fromIdToAdInstance.containsKey(instanceId)){
                m_fromIdToAdInstance.remove(instanceId);
            }
        }

        /**
         * Keyed by instance id, so it holds at most one ad instance per id.
         */
        private static HashMap<String, ZAdInterInstanceIronSourceAndroid> m_fromIdToAdInstance = new HashMap<String, ZAdInterInstanceIronSourceAndroid>();

        public void onInterstitialAdReady(String instanceId){
            ZAdInterInstanceIronSourceAndroid adInstance = getAdInstance(instanceId);
            if (adInstance != null) {
                adInstance.onAdLoadedImpl();
            }
        }
        
        public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error){
            ZAdInterInstanceIronSourceAndroid adInstance = getAdInstance(instanceId);
            if (adInstance != null) {
                adInstance.onAdFailedToLoadImpl(error.getErrorMessage());
            }
        }
        
        public void onInterstitialAdOpened(String instanceId){
        }
	    public void onInterstitialAdClosed(String instanceId){
            ZAdInterInstanceIronSourceAndroid adInstance = getAdInstance(instanceId);
            if (adInstance != null) {
                adInstance.onAdClosedImpl();
            }
        }
        public void onInterstitialAdShowSucceeded(String instanceId){
        }
        /**
         * Show failures are not forwarded, so the base class gets neither a close call nor a
         * failure call for them.
         */
        public void onInterstitialAdShowFailed(String instanceId, IronSourceError error){
        }
        public void onInterstitialAdClicked(String instanceId){
            ZAdInterInstanceIronSourceAndroid adInstance = getAdInstance(instanceId);
            if (adInstance != null) {
                adInstance.onAdClickedImpl();
            }
        }
        /**
         * Returns null for ids that were never registered or are already unregistered, and each
         * forwarding callback above checks for this before calling the instance.
         */
        ZAdInterInstanceIronSourceAndroid getAdInstance(String instanceId) {
            ZAdInterInstanceIronSourceAndroid ret = null;
            if (m_fromIdToAdInstance.containsKey(instanceId)) {
                ret = m_fromIdToAdInstance.get(instanceId);
            }
            return ret;
        }
    }
}
