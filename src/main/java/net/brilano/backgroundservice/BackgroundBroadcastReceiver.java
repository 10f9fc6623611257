/*
 * Restarts BackgroundService whenever a broadcast reaches this receiver; the service registers it
 * for screen-on events, and a failure to start the service is only printed.
 */
package net.brilano.backgroundservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BackgroundBroadcastReceiver  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            context.startService(new Intent(context, BackgroundService.class));
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        Log.v("background", "BackgroundBroadcastReceiver.onReceive");
    }
}
