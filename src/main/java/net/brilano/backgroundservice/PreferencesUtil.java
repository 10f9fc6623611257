package net.brilano.backgroundservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONObject;

public class PreferencesUtil {

    /**
     * Static and set in the constructor, so it comes from the Context passed to the first
     * getInstance call; later contexts are ignored.
     */
    private static SharedPreferences sharedPreferences;

    private static PreferencesUtil instance;

    private PreferencesUtil(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferencesUtil getInstance(Context context) {

        if (instance == null) {
            instance = new PreferencesUtil(context);
        }
        return instance;
    }

    public boolean getSpeedChargingState(){
        if(sharedPreferences != null){
            // Defaults to true when the key has never been written.
            return sharedPreferences.getBoolean("speedCharging", true);
        }
        return true;
    }

    public boolean setSpeedChargingState(boolean bState){
        if(sharedPreferences != null){
            return sharedPreferences.edit().putBoolean("speedCharging", bState).commit();
        }
        return false;
    }

    public boolean getPowerConnected(){
        if(sharedPreferences != null){
            // Returns false when the key is unset, but true when no preferences object exists.
            return sharedPreferences.getBoolean("powerConnected", false);
        }
        return true;
    }

    public boolean setPowerConnected(boolean bState){
        if(sharedPreferences != null){
            return sharedPreferences.edit().putBoolean("powerConnected", bState).commit();
        }
        return false;
    }

    public long getLastSpeedChargingTime(){
        if(sharedPreferences != null){
            return sharedPreferences.getLong("lastSpeedChargingTime", 0);
        }
        return 0;
    }

    /**
     * Always returns 0. The stored value is not returned, and the commit result is dropped.
     */
    public long setLastSpeedChargingTime(long speedChargingTime){
        if(sharedPreferences != null){
            sharedPreferences.edit().putLong("lastSpeedChargingTime", speedChargingTime).commit();
        }

        return 0;
    }

    public long getLastPreloadAdTime(){
        if(sharedPreferences != null){
            return sharedPreferences.getLong("lastPreloadAdTime", 0);
        }
        return 0;
    }

    /**
     * Follows the same pattern as setLastSpeedChargingTime and returns 0 whatever is stored.
     */
    public long setLastPreloadAdTime(long preloadAdTime){
        if(sharedPreferences != null){
            sharedPreferences.edit().putLong("lastPreloadAdTime", preloadAdTime).commit();
        }

        return 0;
    }

    public boolean getLockScreenEnabled(){
        if(sharedPreferences != null){
            return sharedPreferences.getBoolean("lockScreenEnabled", false);
        }
        return false;
    }

    public void setLockScreenEnabled(boolean bEnabled){
        if(sharedPreferences != null){
            sharedPreferences.edit().putBoolean("lockScreenEnabled", bEnabled).commit();
        }
    }

    public boolean getClientSettingNotifyEnabled(){
        if(sharedPreferences != null){
            return sharedPreferences.getBoolean("clientSettingNotifyEnabled", false);
        }
        return false;
    }

    public void setClientSettingNotifyEnabled(boolean bEnabled){
        if(sharedPreferences != null){
            sharedPreferences.edit().putBoolean("clientSettingNotifyEnabled", bEnabled).commit();
        }
    }

    /**
     * True only when LS_CONFIG holds a JSON object whose result field is true. A missing entry, a
     * value that is not a JSON object (such as the array DoScheduleNotification parses), or a
     * missing field all give false.
     */
    public boolean isLockScreenConfigValid(){
        boolean bValid = false;
        if(sharedPreferences == null)
            return bValid;

        String localLockScreenConfig = sharedPreferences.getString(BackgroundTaskController.LS_CONFIG, null);
        if (localLockScreenConfig != null) {
            try {
                JSONObject remoteConfig = new JSONObject(localLockScreenConfig);
                if (remoteConfig != null) {
                    bValid = remoteConfig.getBoolean("result");
                }
            } catch (Exception e) {
            }
        }

        return bValid;
    }

    /**
     * BackgroundTask.init writes this key through setServer. An empty string here makes URL
     * construction in BackgroundTaskController fail.
     */
    public String getServer(){
        if(sharedPreferences != null){
            return sharedPreferences.getString("background.service.server", "");
        }
        return "";
    }

    public void setServer(String serverStr){
        if(sharedPreferences != null){
            sharedPreferences.edit().putString("background.service.server", serverStr).commit();
        }
    }

    /**
     * Empty string when unset; this value is sent as userId in the server request.
     */
    public String getUserId(){
        if(sharedPreferences != null){
            return sharedPreferences.getString("background.service.userid", "");
        }
        return "";
    }

    public void setUserId(String userId){
        if(sharedPreferences != null){
            sharedPreferences.edit().putString("background.service.userid", userId).commit();
        }
    }
}
