/*
 * Tests EvvoliaAdMob on a running swipebrickking: how the banner size is chosen from a height
 * limit, that banner and middle views start hidden and show or hide on request, how the
 * full-screen ad alternates between Facebook and AdMob, and that lifecycle calls reach both views.
 * Loads finish on the main looper, so tests idle it before checking them.
 */
package com.evvolia.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.evvolia.swipebrick2.swipebrickking;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The screen is 800dp high at mdpi: SMART_BANNER is 90px and BANNER 50px. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class EvvoliaAdMobTest {

    private EvvoliaAdMob ads;

    @Before
    public void startGame() {
        ads = new EvvoliaAdMob(Robolectric.buildActivity(swipebrickking.class).setup().get());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerSizeFollowsTheHeightLimitOnTheScreen() {
        // Same screen each time and only the limit changes: a large limit gets SMART_BANNER, a
        // smaller one BANNER, and 20 leaves no banner at all.
        ads.createBannerAd(Gravity.BOTTOM, "unit", 400, 800);
        assertSame(AdSize.SMART_BANNER, ads.getBannerAd().getAdSize());
        ads.createBannerAd(Gravity.BOTTOM, "unit", 30, 400);
        assertSame(AdSize.BANNER, ads.getBannerAd().getAdSize());
        ads.createBannerAd(Gravity.BOTTOM, "unit", 20, 400);
        assertNull(ads.getBannerAd());
    }

    @Test
    public void viewsStartHiddenAndShowOnRequest() {
        boolean[] middleLoaded = {false};
        ads.createBannerAd(Gravity.BOTTOM, "unit", 400, 800);
        ads.createMiddleAd(AdSize.BANNER, Gravity.CENTER, "unit", new EvvoliaAdMob.adListenerCallback() {
            public void adClosed() { }
            public void adFailedToLoad() { }
            public void adLeftApplication() { }
            public void adLoaded() { middleLoaded[0] = true; }
            public void adOpened() { }
        });
        // The middle ad's load completes when the main looper runs, hence the idle before the flag
        // is read.
        idle();
        assertTrue(middleLoaded[0]);
        assertEquals(View.GONE, ads.getBannerAd().getVisibility());
        assertEquals(View.GONE, ads.getMiddleAd().getVisibility());

        ads.bannerOnlyView(true);
        ads.middleOnlyView(true);
        assertEquals(View.VISIBLE, ads.getBannerAd().getVisibility());
        assertEquals(View.VISIBLE, ads.getMiddleAd().getVisibility());

        // With every flag false both views are hidden again.
        ads.admobsView(false, false, false);
        assertEquals(View.GONE, ads.getBannerAd().getVisibility());
        assertEquals(View.GONE, ads.getMiddleAd().getVisibility());
    }

    @Test
    public void fullAdShowsFacebookFirstAndAdMobWhenFacebookIsNotReady() {
        ads.createFullAd("unit");
        idle();
        ads.fullOnlyView();
        // The message texts state the rule: Facebook's ad goes first, and while it reloads the
        // next show falls to AdMob, which then reports not loaded.
        assertTrue("Facebook's ad was shown, AdMob's kept", ads.getFullAd().isLoaded());
        ads.fullOnlyView();
        assertFalse("the reloading Facebook ad gave way to AdMob", ads.getFullAd().isLoaded());

        // Idling lets both ads reload; the third flag of admobsView then shows the full ad with
        // the same alternation.
        idle();
        ads.admobsView(false, false, true);
        assertTrue(ads.getFullAd().isLoaded());
        ads.admobsView(false, false, true);
        assertFalse(ads.getFullAd().isLoaded());
    }

    /**
     * Replaces the SDK's lifecycle methods with a record of calls, so the test sees their order
     * without real ad work.
     */
    static class RecordingAdView extends AdView {
        String calls = "";

        RecordingAdView(Context context) {
            super(context);
        }

        @Override public void pause() { calls += "pause "; }
        @Override public void resume() { calls += "resume "; }
        @Override public void destroy() { calls += "destroy "; }
    }

    @Test
    public void pauseResumeAndDestroyReachBothViews() {
        RecordingAdView banner = new RecordingAdView(ads.mAct), middle = new RecordingAdView(ads.mAct);
        // The views are swapped in through the fields directly, so no ad needs to be created
        // first.
        ads.adview = banner;
        ads.admiddleview = middle;
        ads.pause();
        ads.resume();
        ads.destroy();
        assertEquals("pause resume destroy ", banner.calls);
        assertEquals("pause resume destroy ", middle.calls);
    }
}
