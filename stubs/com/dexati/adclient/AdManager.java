package com.dexati.adclient;

import android.app.Application;

/** Stand-in for the older Dexati ad SDK's interstitial manager: no ad ever loads. */
public class AdManager {

    public static void initialize(Application application) {
    }

    public static boolean isAdReady(Application application) {
        return false;
    }

    public static void showAd() {
    }
}
