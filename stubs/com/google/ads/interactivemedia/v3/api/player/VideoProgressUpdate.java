// Stand-in for the Google IMA SDK (an ad service, not served): a content video's progress.
package com.google.ads.interactivemedia.v3.api.player;

public class VideoProgressUpdate {
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate();
}
