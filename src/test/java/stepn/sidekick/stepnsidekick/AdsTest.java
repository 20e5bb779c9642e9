/*
 * Robolectric tests of the banner ad. With ads on, the ad view sits in the banner space, and its
 * auto-refresh turns off on pause and back on on resume. With the ads preference set to false, the
 * space is gone and no SDK instance is created.
 */
package stepn.sidekick.stepnsidekick;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void bannerShowsAndRefreshFollowsPauseAndResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs anything that setup posted to the main looper before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        assertSame(activity.adView, ((ViewGroup) activity.bannerAdSpace).getChildAt(0));
        assertEquals(View.VISIBLE, activity.bannerAdSpace.getVisibility());
        controller.pause();
        assertFalse(activity.adView.autoRefresh);
        controller.resume();
        assertTrue(activity.adView.autoRefresh);
    }

    @Test
    public void adsOffMeansNoBannerAndNoSdk() {
        // Cleared first, so the null check at the end proves this start created no instance.
        AppLovinSdk.instance = null;
        // commit() writes synchronously, so the preference is in place before the activity reads
        // it during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("stepn_sidekick_prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("ads", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.bannerAdSpace.getVisibility());
        assertNull(activity.adView);
        assertNull(AppLovinSdk.instance);
    }
}
