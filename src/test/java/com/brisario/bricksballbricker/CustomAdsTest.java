/*
 * Drives the CustomAds screen: its banner image must have a background, a tap must log one Answers
 * content-view event and open the snake game's Play Store page, and the close layout must finish
 * the activity.
 */
package com.brisario.bricksballbricker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CustomAdsTest {

    @Test
    public void bannerTapLogsAndOpensTheStoreAndCloseFinishes() {
        CustomAds ads = Robolectric.buildActivity(CustomAds.class).setup().get();
        assertNotNull(ads.findViewById(R.id.ads_image).getBackground());

        ads.findViewById(R.id.ads_image).performClick();
        // get(0) reads the first line logged under the "Answers" tag, so the tap's event must be
        // the first one written there.
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("Answers").get(0);
        assertEquals(Log.INFO, logged.type);
        assertEquals("ContentView name=Cust Bricks VS Snake type=Cust Bricks VS Snake id=Cust Bricks VS Snake", logged.msg);
        assertEquals("https://play.google.com/store/apps/details?id=bricks.vs.snake", shadowOf(ads).getNextStartedActivity().getDataString());

        ads.findViewById(R.id.layout_close).performClick();
        assertTrue(ads.isFinishing());
    }
}
