package com.brilano.adv2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.ads.NativeAd;
import com.spacegame.cashshow.R;

import java.util.Arrays;

/**
 * Shows the Audience Network native ad of the instance set by setImpl: its cover image and
 * call-to-action, both clickable through the ad, and a close control that reports the close.
 */
public class FacebookNativeAdViewV2 extends Activity {
    private static ZAdInterInstanceFacebookNativeAndroid s_impl = null;

    public static void setImpl(ZAdInterInstanceFacebookNativeAndroid impl) {
        s_impl = impl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ZAdInterInstanceFacebookNativeAndroid impl = s_impl;
        // The instance may have been destroyed since Show, leaving no ad to show.
        if (impl == null || impl.getNativeAd() == null) {
            finish();
            return;
        }
        NativeAd nativeAd = impl.getNativeAd();
        setContentView(R.layout.facebook_native_ad);

        ImageView cover = (ImageView) findViewById(R.id.fb_native_ad_cover);
        NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), cover);
        Button callToAction = (Button) findViewById(R.id.fb_native_ad_call_to_action);
        callToAction.setText(nativeAd.getAdCallToAction());
        nativeAd.registerViewForInteraction(findViewById(android.R.id.content),
                Arrays.<View>asList(cover, callToAction));

        findViewById(R.id.fb_native_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                impl.onClosed();
                finish();
            }
        });
    }
}
