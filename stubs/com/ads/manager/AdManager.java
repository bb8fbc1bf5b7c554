package com.ads.manager;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for the ad SDK's interstitial manager (outside code that can't be had).
 * A plain stand-in: no ad ever loads, so nothing is ever shown and the listener is never called.
 */
public class AdManager {

    /** Time between interstitials, set by the splash screen. */
    public static int intervalMillis;

    public interface AdListener {
        void onAdFinished();
    }

    public static void init(Activity activity, Application application, boolean purchased, AdListener listener) {
    }

    public static boolean isAdLoaded(Application application) {
        return false;
    }

    public static void showAd() {
    }

    public static boolean isExitAdLoaded(Application application) {
        return false;
    }

    public static void showExitAd(Activity activity) {
    }
}
