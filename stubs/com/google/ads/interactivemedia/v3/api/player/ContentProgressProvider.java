// Stand-in for the Google IMA SDK (an ad service, not served): tells the SDK how far the content video is.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
