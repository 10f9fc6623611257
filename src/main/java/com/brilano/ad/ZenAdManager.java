package com.brilano.ad;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Gives the ad classes the game activity and the container that IMA video ads are shown in.
 */
public class ZenAdManager {
    private static ZenAdManager mInstance = null;
    private Activity mActivity = null;
    private ViewGroup mImaContainer = null;

    public static ZenAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new ZenAdManager();
        }
        return mInstance;
    }

    public void init(Activity activity, ViewGroup imaContainer) {
        mActivity = activity;
        mImaContainer = imaContainer;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public ViewGroup getImaContainer() {
        return mImaContainer;
    }
}
