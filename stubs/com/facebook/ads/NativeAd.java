// Stand-in for the Audience Network SDK (an ad service, not served): a load posts onAdLoaded with a
// cover image and a call-to-action, or onError for an empty placement id; a view registered for
// interaction reports its clicks through onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    public enum MediaCacheFlag { ALL }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String placementId;
    private AdListener listener;
    private Image coverImage;
    private String callToAction;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId.isEmpty()) {
                listener.onError(this, new AdError("Invalid placement id"));
            } else {
                coverImage = new Image("https://ads.invalid/" + placementId + ".png");
                callToAction = "Install Now";
                listener.onAdLoaded(this);
            }
        });
    }

    public Image getAdCoverImage() {
        return coverImage;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    /** The stand-in has no image to fetch; the view shows nothing. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> listener.onAdClicked(this));
        }
    }

    public void destroy() {
        coverImage = null;
        callToAction = null;
    }
}
