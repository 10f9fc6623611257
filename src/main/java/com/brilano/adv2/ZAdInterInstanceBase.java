package com.brilano.adv2;

/**
 * Base of every interstitial instance the engine builds. cppPtr is the engine's own object for
 * this instance; every callback hands it back to the engine.
 */
public abstract class ZAdInterInstanceBase {
    private final long m_cppPtr;
    protected boolean m_isReady = false;

    protected ZAdInterInstanceBase(long cppPtr) {
        m_cppPtr = cppPtr;
    }

    protected abstract void destroy();

    protected abstract void onAdClick(long cppPtr);

    protected abstract void onAdClose(long cppPtr);

    protected abstract void onAdLoadFailed(long cppPtr, String error);

    protected abstract void onAdLoadSucceed(long cppPtr);

    /**
     * Only the Facebook interstitial forwards impressions; the others leave this empty.
     */
    protected void onAdLogImpression(long cppPtr) {
    }

    protected void onAdLoadedImpl() {
        m_isReady = true;
        onAdLoadSucceed(m_cppPtr);
    }

    protected void onAdFailedToLoadImpl(String error) {
        m_isReady = false;
        onAdLoadFailed(m_cppPtr, error);
    }

    protected void onAdClickedImpl() {
        onAdClick(m_cppPtr);
    }

    protected void onAdClosedImpl() {
        onAdClose(m_cppPtr);
    }

    protected void onAdLogImpression() {
        onAdLogImpression(m_cppPtr);
    }
}
