/*
 * Static helpers that the game's script side calls for device and app facts, mail and store links,
 * deep-link and launch-notification strings, lock-screen and background-service settings, and
 * batched local notifications. Most calls reach the platform through GameActivity.app, so that
 * activity must exist. Notifications follow a fixed order: beginScheduleNotification clears the
 * pending list and the add methods append records. endScheduleNotification then unschedules the
 * earlier client alarms, schedules every record and empties the list.
 */
package net.brilano;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.brilano.backgroundservice.BackgroundTask;

public class ZNativeUtil
{
    static final String TAG = "ZNativeUtil";
    
    private static GameActivity getGameActivity() {
        return GameActivity.app;
    }
    
    public static final String getUUID(){
        // ANDROID_ID is a per-device hex string, which from Android 8.0 on is also scoped to the
        // app's signing key.
        return android.provider.Settings.Secure.getString(getGameActivity().getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }
    
    public static final String getDeployPlatform(){
        return GameApplication.appConfig.getPlatform().getDescription();
    }
    
    public static final boolean isInterfaceLandscape(){
        Configuration config = getGameActivity().getContext().getResources().getConfiguration();
        // Only ORIENTATION_LANDSCAPE counts; portrait and undefined both give false.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        else {
            return false;
        }
    }
    
    public static final void sendEmail(String mailTo, String title, String body){
        
        try {
            Uri uri = Uri.parse("mailto:" + mailTo);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            
            // A title of "Feedback" with versionCode 42 becomes "Feedback(Android 42)".
            int versionCode = getGameActivity().getPackageManager().getPackageInfo(getGameActivity().getPackageName(), 0).versionCode;
            String strTitle = title + "(Android " + versionCode + ")";
            intent.putExtra(Intent.EXTRA_SUBJECT, strTitle);//主题    
            intent.putExtra(Intent.EXTRA_TEXT, body);
            
            getGameActivity().startActivity(intent);
        }
        catch(Exception ex){
            // Any failure, such as no app handling mailto links or the package lookup failing, is
            // printed and otherwise ignored.
            ex.printStackTrace();
        }
        
    }
    
    public static final void rateApp(){
    	getGameActivity().rateApp();
    }
    
    
    /**
     * One pending local notification: seconds is the delay from scheduling time and
     * intervalSeconds the repeat interval, both in seconds.
     */
    static class NotifyRec{
        public int id;
        public int seconds;
        public String title;
        public String text;
        public String strJson;
        public int intervalSeconds;
    }
    
    static List<NotifyRec> notifyList = new ArrayList<NotifyRec>();
    
    public static final void beginScheduleNotification(){
        notifyList.clear();
    }
    
    public static final void addNotification(int id, int seconds, String title, String text, String strJson){
        Log.e(TAG,"addNotification");

        // Passes 0 as the interval.
        addRepeatNotification(id, seconds, title, text, strJson, 0);
    }
    
    public static final void addNotification(int id, int seconds, String title, String text, String strJson, int intervalSeconds){
        Log.e(TAG,"addNotification interval");
        addRepeatNotification(id, seconds, title, text, strJson, intervalSeconds);
    }
    
    public static final void addRepeatNotification(int id, int seconds, String title, String text, String strJson, int intervalSeconds){
        Log.e(TAG,"addRepeatNotification");
        NotifyRec rec = new NotifyRec();
        rec.id = id;
        rec.seconds = seconds;
        rec.title = title;
        rec.text = text;
        rec.strJson = strJson;
        rec.intervalSeconds = intervalSeconds;
        
        notifyList.add(rec);
    }
    
    public static final void endScheduleNotification(){
        
        try{
            AlarmHelper alarm = new AlarmHelper(getGameActivity());
            
            // Alarms under the client request-code base are unscheduled before the new batch is
            // added, so each batch replaces the previous one.
            alarm.unScheduleNotification(AlarmHelper.CLIENT_REQUEST_CODE_BASE);
            
            for(NotifyRec rec : notifyList){
                // Fire time is now plus the record's delay, e.g. seconds=3600 fires one hour after
                // this call.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.SECOND, rec.seconds);
                
                Log.e(TAG,"alarm.scheduleNotification" + rec.id +"," + rec.title + "," + rec.intervalSeconds);
                // The interval is passed in milliseconds, computed with int arithmetic, e.g. 86400
                // becomes 86,400,000; the product stays exact only up to 2,147,483 seconds.
                alarm.scheduleNotification(rec.id, rec.title, rec.text, rec.strJson, cal, rec.intervalSeconds*1000, AlarmHelper.CLIENT_REQUEST_CODE_BASE);
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        
        // The list is cleared even if scheduling threw, so a failed batch is dropped rather than
        // retried.
        notifyList.clear();
    }
    
    public static final void goUpdate(String strUrl)
    {
        Uri uri = Uri.parse(strUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Unlike sendEmail, nothing catches here, so a URL that no app can open throws to the
        // caller.
        getGameActivity().startActivity(intent);
    }
    
    /**
     * Both strings start empty and are only stored and returned here, so empty means nothing has
     * been set.
     */
    private static String deepLinkUrl = "";
    private static String notifications = "";

    public static final void setDeepLinkUrl(String strUrl)
    {
    	deepLinkUrl = strUrl;
    }
    
    public static final String getDeepLinkUrl()
    {
    	return deepLinkUrl;
    }

    public static final String getSystemUpTime(){
    	// Milliseconds since boot, counting deep sleep, as a decimal string.
    	return Long.toString( SystemClock.elapsedRealtime() );
    }
    
    public static String getCountryCode(){
        return Locale.getDefault().getCountry();
    }

    public static final void setLaunchNotification(String aNotifications)
    {
        notifications = aNotifications;
    }

    public static String getLaunchNotification()
    {
        return notifications;
    }
    
    public static String getAppPackageName()
    {
        return ZenSDK.getAppPackageName();
    }

    public static String getIP() 
    {
        return ZenSDK.getIp();
    }

    public static String GetDeviceModel() 
    {
        return android.os.Build.MODEL;
    }

    /**
     * Returns the same Build.MODEL value as GetDeviceModel.
     */
    public static String getDeviceCode()
    {
        return android.os.Build.MODEL;
    }

    public static String GetOSVersion()
    {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String GetLanguage()
    {
        return Locale.getDefault().getLanguage();
    }
    
    public static String GetExternalStorageDirectory()
    {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String GetAndroidId()
    {
        return ZenSDK.getAndroidId();
    }

    public static String getGaid()
    {
        return ZenSDK.getGaid();
    }

    public static void addAdFloor(String parJson, int index) {
    }

    public static void initAD() {
    }

    public static void initBanner(String parJson) {
    }

    public static void addBannerAdFloor(String parJson, int index) {
    }

    public static void initBannerAdFloor() {
    }
    
    // lockScreen function start
    public static void setLockScreenEnabled(boolean enabled) {
    	GameApplication.setLockScreenEnabled(enabled);
    }
    
    public static boolean isLockScreenConfigValid() {
    	return GameApplication.isLockScreenConfigValid();
    }
    
    public static void showLockScreenSetting() {
    	GameApplication.showLockScreenSetting();
    }

    public static void backgroundServiceInit(String url, String userId){
        // Passes null as the second argument.
        BackgroundTask.init(getGameActivity().getContext(), null, url, userId);
    }

    public static void setClientSettingNotifyEnabled(boolean bEnabled)
    {
        BackgroundTask.setClientSettingNotifyEnabled(getGameActivity().getContext(), bEnabled);
    }
    
    public static boolean isNotificationSettingOn()
    {
        // Reports whether the user has blocked all notifications for the app in system settings.
        return NotificationManagerCompat.from(GameActivity.app).areNotificationsEnabled();
    }

}
