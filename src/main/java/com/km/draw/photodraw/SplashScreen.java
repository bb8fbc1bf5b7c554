/*
 * Shows the splash layout and opens MainActivity through openMainScreen, triggered by a delay
 * timer, the ad manager's finished callback or the first-time remote config callback. The
 * navigated flag makes any trigger after the first do nothing. Each navigation increments the
 * stored launch count. That count, the first-run flag and the purchase-enabled flag decide whether
 * the splash waits and which ad interval is set.
 */
package com.km.draw.photodraw;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.ads.manager.AdManager;
import com.km.draw.photodraw.util.AppPrefs;
import com.km.draw.photodraw.util.FirstTimeUserTask;
import com.km.draw.photodraw.util.UserInfo;
import com.km.gallerywithstickerlibrary.gallery.NetworkUtil;
import com.km.inapppurchase.PurchaseHelper;

public class SplashScreen extends AppCompatActivity implements AdManager.AdListener {

    /**
     * Fallback wait after which the main screen opens even if no ad finishes.
     */
    private final int splashDelayMillis=5000;
    private boolean navigated=false;
    private void incrementLaunchCount(){
        AppPrefs.setLaunchCount(this,AppPrefs.getLaunchCount(this)+1);
    }

    /**
     * Runs only when no tier is saved and the network is available. Its callback can open the main
     * screen before the timer fires.
     */
    private void fetchRemoteConfig() {
        if (TextUtils.isEmpty(AppPrefs.getSavedTier(this)) && NetworkUtil.isNetworkAvailable(SplashScreen.this)
                ) {

            new FirstTimeUserTask(this, new FirstTimeUserTask.ResultCallback() {
                @Override
                public void onResult(UserInfo userInfo) {

                    if (!navigated) {
                        openMainScreen();
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, FirstTimeUserTask.apiUrl);
        }
    }

    @Override
    public void onAdFinished() {

        if (!navigated) {
            openMainScreen();
        }

    }

    /**
     * Sets navigated before starting MainActivity so the other triggers skip navigation.
     */
    public void openMainScreen() {
        incrementLaunchCount();
        navigated = true;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        boolean purchaseEnabled= PurchaseHelper.isPurchaseEnabled(this);
        int launchCount=AppPrefs.getLaunchCount(this);
        fetchRemoteConfig();

        // First launch: wait for the splash delay and clear the first-run flag.
        if(launchCount==0||AppPrefs.isFirstRun(this)){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppPrefs.setFirstRun(SplashScreen.this,false);
                    if (!navigated) {
                        openMainScreen();
                    }
                }
                }, splashDelayMillis);
            // This activity is registered as the ad listener, so onAdFinished can open the main
            // screen before the delay runs out.
            AdManager.init(this, getApplication(), purchaseEnabled, this);
            return;
        }
        // When purchase is enabled, the main screen opens at once with no waiting.
        if(purchaseEnabled){
            AdManager.init(this, getApplication(), purchaseEnabled, this);
            openMainScreen();
            return;
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!navigated){
                    openMainScreen();
                }
            }
        }, splashDelayMillis);
        // The ad interval shortens with use: a launch count of 6 gives 30000 ms, while 5 or less
        // gives 45000 ms.
        if (launchCount>5){
            AdManager.intervalMillis=30000;
        }
        else {
            AdManager.intervalMillis =45000;
        }
        // Passes false for the purchase flag, because this path is reached only when purchase is
        // not enabled.
        AdManager.init(this, getApplication(), false, this);


    }
}
