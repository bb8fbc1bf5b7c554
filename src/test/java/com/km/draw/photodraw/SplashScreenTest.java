/*
 * Checks the splash screen's timed hand-off to the home screen with the network switched off
 * through Robolectric's connectivity shadow, so that no real request is made. The first test walks
 * the main looper clock past the delay in two steps and asserts that nothing has started before
 * the switch and that MainActivity starts after it. The second test holds the background lookup on
 * a paused executor, lets the delay expire first, and then runs the lookup late. It checks that
 * the late lookup neither opens home a second time nor counts the launch again.
 */
package com.km.draw.photodraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.km.draw.photodraw.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void opensHomeAfterTheDelayAndCountsTheLaunch() {
        // The system services come from this application, so the offline setting below must happen
        // before the activity is built for it to be seen at start-up.
        Application app = RuntimeEnvironment.getApplication();
        // offline: the first-time-user request is not sent
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        // 4900 ms is just short of the delay, so no activity may have started yet; the 200 ms that
        // follow bring the clock to 5100 ms, which puts the switch between 4.9 s and 5.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // getNextStartedActivity consumes the intent, so a second home start would show up as a
        // further non-null intent.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The launch counter is read back from AppPrefs and must be exactly 1 after a single
        // splash run.
        assertEquals(1, AppPrefs.getLaunchCount(app));
    }

    @Test
    public void aFirstTimeUserLookupEndingAfterTheDelayOpensHomeOnlyOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Background work that AsyncTask posts is queued here and not run until runAll, which lets
        // the test decide when the lookup finishes.
        PausedExecutorService lookup = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(lookup);
        // online, so the lookup is started; offline by the time it runs, so no request goes out
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Connectivity is cut only after setup, so the lookup has already been queued as for an
        // online user but finds no network when it actually runs.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // runAll returns the number of tasks it ran, so 1 proves that exactly one lookup had been
        // queued.
        assertEquals(1, lookup.runAll());
        // Idling the main looper delivers the lookup's result callback on the UI thread.
        shadowOf(Looper.getMainLooper()).idle();
        // Null here means the late lookup did not start home a second time.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, AppPrefs.getLaunchCount(app));
    }
}
