/*
 * Sends each native request through NetworkJNI's static calls and idles the main looper, since
 * swipebrickking's handler runs them there, then checks the result: a toast, a Play Store intent,
 * a save slot written and restored, and the uuid in preferences.
 */
package com.evvolia.swipebrick2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brisario.bricksballbricker.AdData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The native side's calls, made as it makes them, through the running game activity. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJNITest {

    private swipebrickking game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(swipebrickking.class).setup().get();
    }

    @Test
    public void toastShowsTheMessage() {
        NetworkJNI.doMsgToast("Stage clear");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Stage clear", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameCallOpensTheStorePageOfThePid() {
        NetworkJNI.doGameCall("bricks.vs.snake");
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=bricks.vs.snake", opened.getDataString());
    }

    @Test
    public void savedGameComesBackOnLoad() throws Exception {
        File gameFile = new File(game.getCacheDir(), "slot1.sav");
        byte[] bytes = {1, 2, 3, 0, (byte) 0xFF, 42};
        Files.write(gameFile.toPath(), bytes);

        // Saving copies the game file into the app's private file save_1; deleting the game file
        // before loading proves the load writes it back from that copy.
        NetworkJNI.doSaveGame_SaveInfo(1, "save_1", gameFile.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(bytes, Files.readAllBytes(game.getFileStreamPath("save_1").toPath()));

        gameFile.delete();
        NetworkJNI.doSaveGame_LoadInfo(1, "save_1", gameFile.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(bytes, Files.readAllBytes(gameFile.toPath()));
    }

    @Test
    public void saveSlotOutOfRangeIsDropped() {
        // swipebrickking keeps three save slots, 0 to 2, so slot 3 must leave no private file
        // behind.
        NetworkJNI.doSaveGame_SaveInfo(3, "save_3", "/nowhere");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.getFileStreamPath("save_3").exists());
    }

    @Test
    public void uuidIsKeptInThePreferences() {
        // Handler case 53 writes mStrUUID to the preferences under "uuid".
        NetworkJNI.doStringMessage(53, "user-uuid-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("user-uuid-1", game.getSharedPreferences(AdData.MY_PREFS_NAME, Context.MODE_PRIVATE).getString("uuid", null));
    }
}
