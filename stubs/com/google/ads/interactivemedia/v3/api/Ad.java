// Stand-in for the Google IMA SDK (an ad service, not served): one video ad; the stand-in's all last 15 seconds.
package com.google.ads.interactivemedia.v3.api;

public class Ad {
    public double getDuration() {
        return 15.0;
    }
}
