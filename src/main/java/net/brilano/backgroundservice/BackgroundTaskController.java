package net.brilano.backgroundservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class BackgroundTaskController {
    Context context = null;
    /**
     * Used as both the connect and the read timeout, in milliseconds (30 s).
     */
    int timeOut = 30000;

    public BackgroundTaskController(Context context) {
        this.context = context;
    }

    public static final String LS_CONFIG = "lsConfig";
    public static final String LS_LAST_TIME = "lsLastTime";

    /**
     * Only the calendar's instant is formatted, and SimpleDateFormat keeps the device's default
     * zone. The output is therefore the device's own offset, for example +0800.
     */
    public static String timeZoneGMT() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());

        SimpleDateFormat timeFormat = new SimpleDateFormat("Z");
        return timeFormat.format(calendar.getTime());
    }
    
    /**
     * 获得服务器端返回的数据
     */
    public String getServerStrJson() {
        Log.v(BackgroundService.TAG, "Server = " + PreferencesUtil.getInstance(context).getServer());
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String strJson = sharedPreferences.getString(LS_CONFIG, null);
        if (strJson != null) {
            Log.v(BackgroundService.TAG, "local config = " + strJson);
            long localLastTime = sharedPreferences.getLong(LS_LAST_TIME, 0);
            // A save time of 0 means none was ever recorded, so the cache is ignored and the
            // server is asked.
            if (localLastTime != 0) {
                long currentTime = new java.util.Date().getTime();
                double hours  = (currentTime - localLastTime) / (1000.0 * 60.0 * 60.0);
                // Example: a save made 90 minutes ago gives 1.5 hours, so the cached string is
                // returned; at 150 minutes the value is 2.5 and a fetch runs. A clock set
                // backwards gives a negative value, which also counts as fresh.
                if (hours < 2.0) {
                    Log.v(BackgroundService.TAG, "hours is " + hours +", use local storage config");
                    return strJson;
                }
            }
        }

        // Reached when there is no cache or the cache is stale. A failed fetch returns null and
        // leaves the old cache in place.
        return loadServerConfig();
    }

    public String loadServerConfig() {
        HttpsURLConnection conn = null;
        String result = null;
        try {
            String serverStr = PreferencesUtil.getInstance(context).getServer();
            URL url = new URL(serverStr);
            // The cast needs an https URL. An http URL or an empty server string throws, the
            // exception is caught below, and the method returns null.
            conn = (HttpsURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            //设置请求方式
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(timeOut);
            conn.setReadTimeout(timeOut);
            conn.connect();

            //设置请求参数，json数据--------------------------------------------------------------------
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);

            JSONObject paramJson = new JSONObject();
            JSONObject dataJson = new JSONObject();
            dataJson.put("packageName",packageInfo.packageName); //packageName
            dataJson.put("userId",PreferencesUtil.getInstance(context).getUserId()); //userId
            paramJson.put("data",dataJson);
            String encodeJson = paramJson.toString();

            // 创建请求参数
            StringBuffer params = new StringBuffer();
            // The body is form-style: content= followed by the raw JSON
            // {"data":{"packageName":...,"userId":...}}, with no URL encoding.
            params.append("content").append("=")
                .append(encodeJson);
            // 获得请求参数的byte[]数组
            byte[] bytes = params.toString().getBytes();
            //-----------------------------------------------------------------endof 设置请求json参数

            //获取文件写出流 Url指向的地址
            OutputStream outStream = conn.getOutputStream();

            //将byte[]数组中的数据以流的形式写出到URL对应的资源(写操作)
            outStream.write( bytes);

            //成功则返回200响应吗
            int responseCode = conn.getResponseCode(); //调用此方法就不必再使用conn.connect()方法
            // Any other status leaves result null and the cache unchanged.
            if (responseCode == 200) {
                //获取输入流，URL对应的资源(读操作)
                InputStream inStream = conn.getInputStream();
                //将内容转化为字符串
                result = HttpTool.readData(inStream, "utf-8");

                JSONObject jsonResult = new JSONObject(result);
                if (jsonResult != null) {
                    // Only the content string is returned and cached; the rest of the reply is
                    // dropped.
                    result = jsonResult.getString("content");

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString(LS_CONFIG, result);
                    Log.v(BackgroundService.TAG, "server config = " + result);
                    // getServerStrJson compares against this save time for its two-hour window.
                    edit.putLong(LS_LAST_TIME, (new java.util.Date()).getTime());
                    edit.commit();
                }
            }
        } catch (Exception e) { //捕获所有的异常
            Log.e(BackgroundService.TAG, "http request error " + e.getMessage());
            // This also discards a body that was already read when parsing it or looking up
            // content failed.
            result = null;
        } finally {
            if(conn != null)
            conn.disconnect();
        }

        return result;
    }
}
