/*
 * Sets the static hooks first, then runs the parent's onCreate, then starts Firebase, PayPal and
 * Adjust tracking. It reads any notification JSON from the launch intent, and again from each
 * later intent. onResume and onPause report the foreground state to BackgroundTask, which
 * AlarmReceiver checks to choose between a floating window and a notification. They also forward
 * the lifecycle to the tracking provider.
 */
package net.brilano;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brilano.tracking.AdjustTrackingProvider;
import com.brilano.zensdk.ZenSDK;

import net.brilano.backgroundservice.BackgroundTask;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The launcher activity: ZShowActivity joined to the SDKs that need the activity.
 */
public class GameActivity extends ZShowActivity {
    public static GameActivity app;

    private AdjustTrackingProvider mTrackingProvider = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // app and ZenSDK are set before super.onCreate, so the static accessors already return
        // this activity while the parent's onCreate runs.
        app = this;
        ZenSDK.init(this);
        super.onCreate(savedInstanceState);

        ZFirebase.onCreate(this);
        ZPayPal.onCreate(this);
        // onResume and onPause use this provider without a null check; they rely on the lifecycle
        // running onCreate first.
        mTrackingProvider = new AdjustTrackingProvider(this, GameApplication.appConfig.adjustEventToken);
        mTrackingProvider.onCreate(savedInstanceState);

        readLaunchNotification(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one the
        // activity started with.
        setIntent(intent);
        readLaunchNotification(intent);
    }

    // A tapped local notification starts the game, or brings the running one back, with its JSON.
    private static void readLaunchNotification(Intent intent) {
        String strJson = intent.getStringExtra("ALARM_STRJSON");
        if (strJson != null) {
            // Only an intent that carries the extra changes the launch notification, so an
            // ordinary launch leaves it as it was.
            ZNativeUtil.setLaunchNotification(strJson);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BackgroundTask.setGameForeground(true);
        mTrackingProvider.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BackgroundTask.setGameForeground(false);
        mTrackingProvider.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZFirebase.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result goes to EasyPermissions with this activity as the receiver.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void rateApp() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameApplication.appConfig.getMarketUrl())));
    }
}
