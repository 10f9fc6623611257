package com.brilano.ad;

/**
 * Helpers shared by the ad instances.
 */
public class ZenAdUtils {
    /**
     * AdMob's load error codes as text. Unknown codes keep their number.
     */
    public static String getAdmobLoadingAdError(int errorCode) {
        switch (errorCode) {
            case 0:
                return "Internal error";
            case 1:
                return "Invalid request";
            case 2:
                return "Network error";
            case 3:
                return "No fill";
            default:
                return "Unknown error " + errorCode;
        }
    }
}
