/*
 * Owns every configured ad item, keyed by tag name, and runs a repeating load loop on the UI
 * thread. The constructor parses a JSON config into items, an interval and a load limit, then
 * posts the first load. Each load pass starts the first item in config order that can load, then
 * reschedules itself. Queries and play, pause and resume look an item up by name and act only when
 * its state allows it, while activity lifecycle calls go to all items. Finished plays are reported
 * through the native onPlayFinished.
 */
package com.brilano.interactivemediaads;

import android.widget.FrameLayout;

import com.brilano.ad.ZenAdManager;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZenInteractiveMediaAdsImplAndroid {
    
    private        static final String      LOG_TAG             = "ima_ads";
    /**
     * Delay between load passes, in seconds; it is multiplied by 1000 when scheduling.
     */
    private        static final int         DEFAULT_INTERVAL    = 30; // seconds
    /**
     * With no count in the config, the load loop effectively never stops.
     */
    private        static final int         DEFAULT_COUNT       = Integer.MAX_VALUE;
    
    /**
     * Implemented in native code; items call it with their tag name when an ad's playback ends.
     */
    public         native void              onPlayFinished(String tagName);

    private HashMap<String, ZenInteractiveMediaAdsItem> m_data = 
        new HashMap<String, ZenInteractiveMediaAdsItem>();
    /**
     * Keeps config order, which the HashMap does not. A repeated name appears twice here while the
     * map keeps only the later item.
     */
    private ArrayList<String>      m_tagNames = new ArrayList<String>();
    private int                    m_interval = DEFAULT_INTERVAL;
    private int                    m_count = DEFAULT_COUNT;
    /**
     * Counts load starts, not successful loads, and is compared against m_count.
     */
    private int                    m_currentCount = 0;
    
    /**
     * Stays false if the config is not valid JSON, so getLoadedTag keeps returning the invalid tag
     * and the load loop never starts.
     */
    private boolean                m_initialized = false;

    /**
     * Expected shape: {"google":{"android":[{"name":...,"tag":...}]},"interval":...,"count":...}.
     * Any entry lacking a readable name or tag is skipped.
     */
    private ZenInteractiveMediaAdsImplAndroid(String config) {
        JSONObject valueConfig = null;
        try {
            valueConfig = new JSONObject(config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (valueConfig == null) {
            ZenLog.print(LOG_TAG, "parsing config (" + config + ") failed");
            return;
        }
        
        try {
            // org.json throws when "google" is missing, which lands in the outer catch, so
            // interval and count are still read.
            JSONObject valueGoogle = valueConfig.getJSONObject("google");
            if (valueGoogle != null) {
                JSONArray valueOs = null;
                try {
                    valueOs = valueGoogle.getJSONArray("android");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (valueOs != null && valueOs.length() > 0) {
                    for (int i = 0 ; i < valueOs.length(); i++) {
                        JSONObject valueTag = null;
                        try {
                            valueTag = valueOs.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (valueTag != null) {
                            String tagName = null;
                            try {
                                tagName = valueTag.getString("name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (tagName != null) {
                                String tag = null;
                                try {
                                    tag = valueTag.getString("tag");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (tag != null) {
                                    m_data.put(tagName, new 
                                        ZenInteractiveMediaAdsGoogle(this, LOG_TAG, tagName, tag));
                                    m_tagNames.add(tagName);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        try {
            // A missing or non-numeric interval keeps the 30 second default.
            m_interval = valueConfig.getInt("interval");
        } catch (JSONException e) {
            e.printStackTrace();
            m_interval = DEFAULT_INTERVAL;
        }
        
        try {
            m_count = valueConfig.getInt("count");
        } catch (JSONException e) {
            e.printStackTrace();
            m_count = DEFAULT_COUNT;
        }
        
        m_initialized = true;

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }
    
    private void setTopAndBottomFromTopOfScreen(int pixelsOfTop, int pixelsOfBottom) {
        // Height is bottom minus top: for example, top 100 and bottom 400 give a full-width
        // container 300 pixels tall with a 100 pixel top margin.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, 
            pixelsOfBottom - pixelsOfTop);
        layoutParams.topMargin = pixelsOfTop;
        
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenAdManager.getInstance().getImaContainer().setLayoutParams(layoutParams);
            }
        });
    }
    
    /**
     * Returns the first tag in config order whose item is loaded, or the invalid tag constant when
     * none is loaded or the config failed.
     */
    private String getLoadedTag() {
        String ret = ZenConstants.getInvalidImaTag();
        if (m_initialized) {
            for (String tagName : m_tagNames) {
                if (isItemLoaded(tagName)) {
                    ret = tagName;
                    break;
                }
            }
        }
        return ret;
    }
    
    private double getDuration(String tag) {
        double ret = 0.0;
        // Returns 0.0 when the tag is unknown or its item is not in the loaded state.
        if (isItemLoaded(tag)) {
            ret = m_data.get(tag).getDuration();
        }
        return ret;
    }
    
    private void play(String tag) {
        // Each call is gated on state: play needs loaded, pause needs showing, resume needs
        // paused, and any other call is ignored.
        if (isItemLoaded(tag)) {
            m_data.get(tag).play();
        }
    }
    
    private void pause(String tag) {
        if (isItemShowing(tag)) {
            m_data.get(tag).pause();
        }
    }
    
    private void resume(String tag) {
        if (isItemPaused(tag)) {
            m_data.get(tag).resume();
        }
    }
    
    public void onResume() {
        // Items check their own state, so every item can safely be handed the call.
        for (ZenInteractiveMediaAdsItem item: m_data.values()) {
            if (item != null) item.onResume();
        }
    }
    
    public void onPause() {
        for (ZenInteractiveMediaAdsItem item: m_data.values()) {
            if (item != null) item.onPause();
        }
    }
    
    /**
     * Each pass starts at most one load. With count 2 and interval 30, the second load starts
     * about 30 seconds after the first, and the third pass ends the loop. A pass with no loadable
     * item still reschedules without using up the count.
     */
    private void load() {
        if (m_currentCount < m_count) {
            ZenInteractiveMediaAdsItem item = findBestUnloadedItem();
            if (item != null) {
                m_currentCount++;
                item.load();
            }
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    load();
                }
            };
            // The interval is converted from seconds to milliseconds, so 30 becomes 30000.
            ZenSDK.AsyncRunOnUiThreadDelayed(task, m_interval * 1000); 
        }
    }
    
    private ZenInteractiveMediaAdsItem findBestUnloadedItem() {
        // Picks the first tag in config order whose item is initial or failedToLoad, so earlier
        // tags take priority and failed ones are retried.
        ZenInteractiveMediaAdsItem ret = null;
        
        for (int i = 0; i < m_tagNames.size(); i++) {
            String tagName = m_tagNames.get(i);
            if (tagName != null && m_data.containsKey(tagName) && 
                    m_data.get(tagName) != null && m_data.get(tagName).canLoad()) {
                ret = m_data.get(tagName);
                break;
            }
        }
        
        return ret;
    }
    
    private boolean isItemLoaded(String tagName) {
        // These state helpers treat unknown names and null entries as false.
        return (m_data.containsKey(tagName) && m_data.get(tagName) != null &&
                m_data.get(tagName).isLoaded());
    }
    
    private boolean isItemShowing(String tagName) {
        return (m_data.containsKey(tagName) && m_data.get(tagName) != null &&
                m_data.get(tagName).isShowing());
    }
    
    private boolean isItemPaused(String tagName) {
        return (m_data.containsKey(tagName) && m_data.get(tagName) != null &&
                m_data.get(tagName).isPaused());
    }

}
