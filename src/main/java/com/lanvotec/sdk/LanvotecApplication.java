/*
 * Event reporting for the ad adapters that only writes one Android log line per event under TAG;
 * the tests count these lines by substring, so the message layout is part of what they check.
 */
package com.lanvotec.sdk;

import android.util.Log;

public class LanvotecApplication extends OkApplication {
    public static String TAG = "LanvotecApplication";

    public enum EventValue {
        ENTER, CLICK, FAIL
    }

    /**
     * Reports an ad event; revenue is the value of one impression.
     */
    public static void AdEvent(String adName, String adType, String network, String adunit, String placement, String extra, EventValue value, double revenue) {
        // The tests expect revenue to be the ecpm divided by 1000, so an ecpm of 12 logs 0.012.
        Log.i(TAG, "AdEvent " + value + " name=" + adName + " type=" + adType + " network=" + network + " adunit=" + adunit + " placement=" + placement + " extra=" + extra + " revenue=" + revenue);
    }

    public static void CustomEvent(String name, String value) {
        Log.i(TAG, "CustomEvent " + name + " " + value);
    }
}
