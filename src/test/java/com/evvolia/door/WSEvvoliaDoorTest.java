/*
 * Tests WSEvvoliaDoor's static entry points with a running swipebrickking, set before each test to
 * Google Play in test mode: store links per platform, offer images fetched to disk and loaded
 * back, ad clicks, the charge screen launch and the state of its one-shot network calls. Started
 * activities are read from the game's shadow.
 */
package com.evvolia.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.evvolia.act.ActEvvoliaCharge;
import com.evvolia.swipebrick2.swipebrickking;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class WSEvvoliaDoorTest {

    private Activity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(swipebrickking.class).setup().get();
        WSEvvoliaDoor.EvvoliaSetUserInfo(game, "1", WSEvvoliaDoor.PLATFORM_GOOGLEMARKET, "", true);
    }

    /** An image server that breaks off after the first chunk of its reply. */
    private static String brokenOffImage() throws Exception {
        // Port 0 picks a free port on loopback; the thread answers a single request, and the try
        // closes socket and server after one chunk, leaving the chunked reply without its end.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (server; Socket s = server.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                // Skips the request headers up to the blank line before replying.
                while (!request.readLine().isEmpty()) { }
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nPNG?\r\n".getBytes());
            } catch (Exception e) { }
        }).start();
        return "http://localhost:" + server.getLocalPort() + "/charge.png";
    }

    private String opened() {
        return shadowOf(game).getNextStartedActivity().getDataString();
    }

    @Test
    public void searchOpensTheStoreOfEachPlatform() {
        int[] platforms = {WSEvvoliaDoor.PLATFORM_TSTORE, WSEvvoliaDoor.PLATFORM_OLLEH, WSEvvoliaDoor.PLATFORM_OZSTORE, WSEvvoliaDoor.PLATFORM_GOOGLEMARKET};
        String[] links = {callShop.SK_SEARCH, callShop.KT_SEARCH, callShop.LG_SEARCH, "market://search?q="};
        for (int i = 0; i < platforms.length; i++) {
            // User info is set anew each round, so the search link follows the platform chosen
            // last; Uri.encode turns the space into %20.
            WSEvvoliaDoor.EvvoliaSetUserInfo(game, "1", platforms[i], "", true);
            WSEvvoliaDoor.ChargeClicked(game, 1, WSEvvoliaDoor.ADSKIND_SEARCH, "brick ball");
            assertEquals(links[i] + "brick%20ball", opened());
        }
    }

    @Test
    public void itemOpensTheProductPageThroughTheGame() {
        // Though the application context is passed, the Google product link is started through
        // swipebrickking.mAct, so it shows up on the game's shadow.
        WSEvvoliaDoor.ChargeClicked(game.getApplicationContext(), 1, WSEvvoliaDoor.ADSKIND_ITEM, "bricks.vs.snake");
        assertEquals("market://details?id=bricks.vs.snake", opened());
    }

    @Test
    public void testModeNamesTheChargeDatabaseByPlatform() {
        WSEvvoliaDoor.EvvoliaSetUserInfo(game, "1", WSEvvoliaDoor.PLATFORM_OLLEH, "", true);
        WSEvvoliaDoor.MX_CHARGELIST list = new WSEvvoliaDoor.MX_CHARGELIST();
        list.CHARGELIST = new WSEvvoliaDoor.MX_CHARGE[0];
        ChargeDatabase.ChargeInsertItems(game, list);
        // An empty list is enough to create the file; the name checked is the one used for the
        // olleh platform in test mode.
        assertTrue(game.getDatabasePath("_mb_cga_t.dat3").exists());
    }

    @Test
    public void chargeImageIsFetchedOnceAndLoaded() throws Exception {
        File png = new File(game.getCacheDir(), "charge.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        String url = png.toURI().toURL().toString();

        // A second fetch for the same id answers false once the image is stored.
        assertTrue(WSEvvoliaDoor.ChargeGetImage(7, url));
        assertFalse(WSEvvoliaDoor.ChargeGetImage(7, url));
        assertEquals(4, WSEvvoliaDoor.ChargeLoadImage(7).getWidth());
        // Order matters: id 8 has no image yet, so loading it gives null before it is fetched
        // below.
        assertNull(WSEvvoliaDoor.ChargeLoadImage(8));
        assertFalse(WSEvvoliaDoor.ChargeGetImage(9, "file:/no/such.png"));
        // A broken-off download answers false without blocking a later good fetch for the same id.
        assertFalse(WSEvvoliaDoor.ChargeGetImage(8, brokenOffImage()));
        assertTrue(WSEvvoliaDoor.ChargeGetImage(8, url));
    }

    @Test
    public void adClickOpensItsWebPageOrIntent() {
        WSEvvoliaDoor.MX_ADSINFO ad = new WSEvvoliaDoor.MX_ADSINFO();
        ad.ADSKIND = WSEvvoliaDoor.ADSKIND_WEB;
        ad.COMMAND = "https://example.com/promo";
        WSEvvoliaDoor.AdsClicked(game, ad);
        assertEquals("https://example.com/promo", opened());

        // For ADSKIND_INTENT the command is likewise opened as the intent's data.
        ad.ADSKIND = WSEvvoliaDoor.ADSKIND_INTENT;
        ad.COMMAND = "bricks://open/stage/3";
        WSEvvoliaDoor.AdsClicked(game, ad);
        assertEquals("bricks://open/stage/3", opened());
    }

    @Test
    public void chargeActivityStartsTheChargeScreenForResult() {
        WSEvvoliaDoor.ChargeActivity(game, 7);
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(ActEvvoliaCharge.class.getName(), started.intent.getComponent().getClassName());
    }

    @Test
    public void finishedCallsFreeTheirFunctionAndAnswerAList() {
        // Init is called first so the calls start from a known state.
        WSEvvoliaDoor.EvvoliaDoorInit();
        // Two rounds show that repeating a finished call still answers RET 0, and both log flags
        // end false.
        for (int i = 0; i < 2; i++) {
            WSEvvoliaDoor.EvvoliaAdsClickLog(1);
            WSEvvoliaDoor.EvvoliaChargeReceiveLog(1);
            assertEquals(0, WSEvvoliaDoor.EvvoliaRankRegister(0, 4, 0, 0, 0, "", 3).RET);
            assertEquals(0, WSEvvoliaDoor.EvvoliaRankRegisterOneDay(0, 4, 0, 0, 0, "", 3).RET);
            assertEquals(0, WSEvvoliaDoor.EvvoliaRankNextOneDay(0, 3, 0).RET);
        }
        assertFalse(WSEvvoliaDoor.bEvvoliaAdsClickLog);
        assertFalse(WSEvvoliaDoor.bEvvoliaChargeReceiveLog);
    }

    @Test
    public void busyCallAnswersFailureUntilDoorInit() {
        WSEvvoliaDoor.EvvoliaDoorInit();
        assertEquals(0, WSEvvoliaDoor.EvvoliaRankNext(0, 3, 0).RET);
        // A second RankNext without init answers -1; only a new EvvoliaDoorInit makes it answer 0
        // again.
        assertEquals(-1, WSEvvoliaDoor.EvvoliaRankNext(0, 3, 0).RET);
        WSEvvoliaDoor.EvvoliaDoorInit();
        assertEquals(0, WSEvvoliaDoor.EvvoliaRankNext(0, 3, 0).RET);
    }
}
