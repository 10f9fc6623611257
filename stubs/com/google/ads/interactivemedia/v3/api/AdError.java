// Stand-in for the Google IMA SDK (an ad service, not served): an ad error with its message.
package com.google.ads.interactivemedia.v3.api;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
