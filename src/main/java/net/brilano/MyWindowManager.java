/*
 * Shows and removes one full-width floating overlay view on the screen, built from a title,
 * content, JSON string and time string. All state is static, so there is at most one such view per
 * process. createSmallWindow first tears down any existing view through removeSmallWindow and then
 * adds a fresh one. isWindowShowing and updateTextView read the same static reference. The
 * WindowManager and the layout parameters are created on first use and reused by every later call.
 */
package net.brilano;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.spacegame.cashshow.R;

/**
 * 
 * 用于控制悬浮窗口的创建和移除
 *    
 *
 */
public class MyWindowManager {

    /**
     * 小悬浮窗View的实例
     */
    private static FloatWindowSmallView smallWindow;

    /**
     * 在屏幕上添加悬浮窗的参数
     */
    private static WindowManager.LayoutParams smallWindowParams;
    
    private static FloatWindowSmallView Window;
    
    private static AnimationDrawable anim;


    /**
     * 用于在屏幕上添加或移除悬浮窗
     */
    private static WindowManager mWindowManager;

    private static ActivityManager mActivityManager;

    /**
     * 创建一个小悬浮窗
     */
    public static void createSmallWindow(Context context, String Title,String Content,String strJson,String timeString) {
        // The screen size is read before any window exists, but it only matters the first time,
        // when the shared layout parameters are built.
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        
        // Removing first means smallWindow is always null below, so each call replaces the old
        // view rather than keeping it.
        removeSmallWindow(context);
        
        if (smallWindow == null) {
            smallWindow = new FloatWindowSmallView(context, Title, Content,strJson,timeString);
            // Parameters are built once and kept, so later windows reuse the first call's screen
            // size even if the screen has since rotated, and the same object is handed to each new
            // view.
            if (smallWindowParams == null) {
                smallWindowParams = new LayoutParams();
                // From API 26 (Android 8.0) apps must use TYPE_APPLICATION_OVERLAY for windows
                // drawn over other apps; older releases get TYPE_TOAST.
                if(Build.VERSION.SDK_INT >=26) {
                	smallWindowParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                	smallWindowParams.type = LayoutParams.TYPE_TOAST;
                }
                smallWindowParams.format = PixelFormat.RGBA_8888;
                // Not focusable keeps key input with the window underneath; not touch-modal lets
                // touches outside the view reach the windows behind it.
                smallWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
                smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallWindowParams.width = screenWidth;
                smallWindowParams.height = FloatWindowSmallView.viewHeight;
                // With left/top gravity, x equal to the screen width puts the view's left edge at
                // the right border, e.g. x=1080 on a 1080-pixel-wide screen; y works out to 0, the
                // top edge.
                smallWindowParams.x = screenWidth;
                smallWindowParams.y = screenHeight * 0;
            }
            smallWindow.setParams(smallWindowParams);
            windowManager.addView(smallWindow, smallWindowParams);
        }
    }

    /**
     * 将小悬浮窗从屏幕上移除。
     */
    public static void removeSmallWindow(Context context) {
    	
    	try {
    		if (smallWindow != null) {
                WindowManager windowManager = getWindowManager(context);
                windowManager.removeView(smallWindow);
                smallWindow = null;
            }
    	}
    	catch(Exception e){
    	        return;
    	}
    	finally {
    		// The finally block clears the reference even when removeView throws, so a failed
    		// removal still lets the next createSmallWindow add a new view.
    		smallWindow = null;
    	}
        
        
    }

    /**
     * 更新小悬浮窗的TextView上的文字。
     */
    public static void updateTextView(Context context) {
        if (smallWindow != null) {
            TextView contentView = (TextView) smallWindow
            		.findViewById(R.id.content_text);
            // Overwrites content_text with a fixed string; nothing happens when no view is shown.
            contentView.setText("This is a window");
        }
    }

    /**
     * 是否有小悬浮窗显示在屏幕上。
     * 
     * @return 有悬浮窗显示在桌面上返回true，没有的话返回false。
     */
    public static boolean isWindowShowing() {
        return smallWindow != null;
    }

    /**
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     * 
     * @context 必须为应用程序的Context.
     * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
     */
    private static WindowManager getWindowManager(Context context) {
        // The service is fetched from the first context passed in and cached; contexts given in
        // later calls are ignored.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    /**
     * 如果ActivityManager还未创建，则创建一个新的ActivityManager返回。否则返回当前已创建的ActivityManager。
     * 
     * @context 可传入应用程序上下文。
     * @return ActivityManager的实例。
     */
    private static ActivityManager getActivityManager(Context context) {
        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return mActivityManager;
    }

}
