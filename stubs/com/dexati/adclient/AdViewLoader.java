package com.dexati.adclient;

import android.app.Application;
import android.widget.LinearLayout;

/** Stand-in for the older Dexati ad SDK's banner loader: no banner ever loads, the layout stays empty. */
public class AdViewLoader {

    public static void loadAd(Application application, LinearLayout layout, String placement, int widthDp, int heightDp) {
    }
}
