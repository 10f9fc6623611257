package com.brilano.zensdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Holds the game activity and moves work between the script's GL thread and the UI thread. Events
 * reach the game's script through SendJsEvent.
 */
public class ZenSDK {
    private static final String TAG = "ZenSDK";
    private static Activity mActivity = null;

    public static void init(Activity activity) {
        mActivity = activity;
    }

    public static Activity getActivity() {
        return mActivity;
    }

    public static void AsyncRunOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void AsyncRunOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static void AsyncRunOnGLThread(Runnable runnable) {
        ((Cocos2dxActivity) mActivity).runOnGLThread(runnable);
    }

    /**
     * json is a JSON value and goes into the script as it is, so a string must come quoted and
     * escaped.
     */
    public static void SendJsEvent(final String event, final String json) {
        AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("ZenSDK.onNativeEvent(\"" + event + "\", " + json + ");");
            }
        });
    }

    public static String getAppPackageName() {
        return mActivity.getPackageName();
    }

    /**
     * The first IPv4 address of the device that is not a loopback one, or "" without a network.
     */
    public static String getIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            ZenLog.print(TAG, "getIp failed: " + e.getMessage());
        }
        return "";
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The advertising id may not be read on the main thread, so it is read on a thread of its own.
     * Gives "" when it can't be read.
     */
    public static String getGaid() {
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return AdvertisingIdClient.getAdvertisingIdInfo(mActivity).getId();
            }
        });
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            ZenLog.print(TAG, "getGaid failed: " + e.getMessage());
            return "";
        }
    }
}
