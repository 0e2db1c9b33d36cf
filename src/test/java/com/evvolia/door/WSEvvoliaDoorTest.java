package com.evvolia.door;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evvolia.swipebrick2.swipebrickking;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class WSEvvoliaDoorTest {

    private Activity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(swipebrickking.class).setup().get();
        WSEvvoliaDoor.EvvoliaSetUserInfo(game, "1", WSEvvoliaDoor.PLATFORM_GOOGLEMARKET, "", true);
    }

    private String opened() {
        return shadowOf(game).getNextStartedActivity().getDataString();
    }

    @Test
    public void searchOpensTheStoreOfEachPlatform() {
        int[] platforms = {WSEvvoliaDoor.PLATFORM_TSTORE, WSEvvoliaDoor.PLATFORM_OLLEH, WSEvvoliaDoor.PLATFORM_OZSTORE, WSEvvoliaDoor.PLATFORM_GOOGLEMARKET};
        String[] links = {callShop.SK_SEARCH, callShop.KT_SEARCH, callShop.LG_SEARCH, "market://search?q="};
        for (int i = 0; i < platforms.length; i++) {
            WSEvvoliaDoor.EvvoliaSetUserInfo(game, "1", platforms[i], "", true);
            WSEvvoliaDoor.ChargeClicked(game, 1, WSEvvoliaDoor.ADSKIND_SEARCH, "brick ball");
            assertEquals(links[i] + "brick%20ball", opened());
        }
    }

    @Test
    public void itemOpensTheProductPageThroughTheGame() {
        WSEvvoliaDoor.ChargeClicked(game.getApplicationContext(), 1, WSEvvoliaDoor.ADSKIND_ITEM, "bricks.vs.snake");
        assertEquals("market://details?id=bricks.vs.snake", opened());
    }
}
