/*
 * Holds app-wide settings in public mutable fields that callers fill in after construction,
 * together with a Context and the target store platform. The getters derive values from these: the
 * store link from the platform and package name, and the app name and Facebook id from resource
 * ids.
 */
package net.brilano;

import android.content.Context;

import java.util.Map;

public class AppConfig {
    public String  androidPublicKey;
    public String  flurryId;
    public String  admobId;
    public String  admobBannerId;
    public String  admobRVUnitId;
    public String  talkingDataId;
    public String  lockScreenServer1;
    public String  lockScreenServer2;
    public String  urlFirebaseStorage;
    public boolean supportPayment;
    public boolean needHideBar    = true;
    /**
     * -1 is the default when no flags are assigned.
     */
    public int     hideBarFlags   = -1;
    public int     appNameResId;
    public int     facebookAppIdResId;
    public int     notificationIconId;
    public Map<String, String> adjustEventToken;

    public enum Platform {
        /**
         * Each store carries a short description string, returned by getDescription.
         */
        GOOGLE_PLAY("googleplay"), AMAZON("amazon");
        
        Platform(String description) {
            m_description = description;
        }
        
        public String getDescription() {
            return m_description;
        }
        
        private String m_description;
    }
    
    private Context mContext;
    private Platform mPlatform;
    
    public AppConfig(Context context, Platform platform) {
        mContext = context;
        mPlatform = platform;
    }
    
    public Platform getPlatform() {
        return mPlatform;
    }
    
    public String getPackageName() {
        return mContext.getPackageName();
    }
    
    public String getMarketUrl() {
        return (mPlatform == Platform.AMAZON) ? "http://www.amazon.com/gp/mas/dl/android?p=" + getPackageName() 
                : "market://details?id=" + getPackageName();
    }
    
    public String getAppName() {
        // appNameResId must be set to a real string resource first; its default of 0 is not a
        // valid id, and getString throws Resources.NotFoundException.
        return mContext.getString(appNameResId);
    }
    
    public String getFacebookAppId() {
        return mContext.getString(facebookAppIdResId);
    }
}
