/*
 * Exercises the charge list screen against a database seeded before each test with two item offers
 * and one web offer, on the T store platform in test mode, with only the racer package installed.
 * Tests read rows through the list's adapter, tap them with performItemClick and check each item's
 * f_state in the database, so the screen, ChargeDatabase and WSEvvoliaDoor are checked together.
 */
package com.evvolia.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisario.bricksballbricker.R;
import com.evvolia.door.ChargeDatabase;
import com.evvolia.door.WSEvvoliaDoor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ActEvvoliaChargeTest {

    private static final String PUZZLE = "com.example.puzzle", RACER = "com.example.racer";
    private Application app;

    /**
     * INFO and COMMAND are derived from the title and id, so item 11 carries "Install and play
     * Puzzle" and the product id PID11 that its store link ends with.
     */
    private static WSEvvoliaDoor.MX_CHARGE item(long id, int kind, String pkg, int point, String title) {
        WSEvvoliaDoor.MX_CHARGE c = new WSEvvoliaDoor.MX_CHARGE();
        c.ID = id;
        c.ADSKIND = kind;
        c.PACKAGE = pkg;
        c.POINT = point;
        c.TITLE = title;
        c.INFO = "Install and play " + title;
        c.COMMAND = "PID" + id;
        return c;
    }

    /**
     * The MAIN/LAUNCHER filter is added as well as the activity, so the package both counts as
     * installed and has a launch intent to start.
     */
    private void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /**
     * Opens a fresh ChargeDatabase, scans every row for the id and answers -1 when no row has it.
     */
    private int state(long id) {
        ChargeDatabase db = new ChargeDatabase(app, true);
        Cursor c = db.queryAllChargeItems();
        int state = -1;
        while (c.moveToNext())
            if (c.getLong(c.getColumnIndex("_id")) == id) state = c.getInt(c.getColumnIndex("f_state"));
        c.close();
        db.close();
        return state;
    }

    @Before
    public void storeItems() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Racer is installed before the screen ever opens, which is why it is expected in
        // STATE_PREINSTALL and dimmed.
        install(RACER);
        // T store in test mode, so product links use callShop.SK_PRODUCT, as the tap test expects.
        WSEvvoliaDoor.EvvoliaSetUserInfo(app, "1", WSEvvoliaDoor.PLATFORM_TSTORE, "", true);
        WSEvvoliaDoor.MX_CHARGELIST list = new WSEvvoliaDoor.MX_CHARGELIST();
        list.RET = 1;
        list.CHARGELIST = new WSEvvoliaDoor.MX_CHARGE[]{
                item(11, WSEvvoliaDoor.ADSKIND_ITEM, PUZZLE, 300, "Puzzle"),
                item(12, WSEvvoliaDoor.ADSKIND_ITEM, RACER, 200, "Racer"),
                item(13, WSEvvoliaDoor.ADSKIND_WEB, "com.example.web", 100, "Web")};
        ChargeDatabase.ChargeInsertItems(app, list);
    }

    private View row(ListView list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    private void tap(ListView list, int pos) {
        list.performItemClick(row(list, pos), pos, list.getAdapter().getItemId(pos));
    }

    @Test
    public void listsStoredItemsWithTheirStateAndDimsFinishedOnes() {
        ListView list = Robolectric.buildActivity(ActEvvoliaCharge.class).setup().get().findViewById(R.id.listCharge);
        // Three offers are stored but only two rows appear, so the ADSKIND_WEB offer is left out
        // of this list.
        assertEquals(2, list.getAdapter().getCount());
        View puzzle = row(list, 0), racer = row(list, 1);
        assertEquals("Puzzle", ((TextView) puzzle.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("Install and play Puzzle", ((TextView) puzzle.findViewById(R.id.textInfo)).getText().toString());
        assertTrue(((TextView) puzzle.findViewById(R.id.textPoint)).getText().toString().startsWith("300"));
        assertEquals("<???>", ((TextView) puzzle.findViewById(R.id.textElse)).getText().toString());
        assertEquals(0xffc0ffc0, ((TextView) puzzle.findViewById(R.id.textTitle)).getCurrentTextColor());
        assertEquals(ChargeDatabase.STATE_PREINSTALL, state(12));
        // The installed racer's title gets a color with alpha 0x30, far fainter than the puzzle's
        // opaque one: the dimming in the test name.
        assertEquals(0x30ffffff, ((TextView) racer.findViewById(R.id.textTitle)).getCurrentTextColor());
    }

    @Test
    public void reusedRowOfAnItemWithoutImageShowsThePlaceholder() throws Exception {
        // A 4x4 PNG in the cache dir serves as item 11's image, fetched through a file URI.
        File png = new File(app.getCacheDir(), "puzzle.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(WSEvvoliaDoor.ChargeGetImage(11, png.toURI().toString()));
        ListView list = Robolectric.buildActivity(ActEvvoliaCharge.class).setup().get().findViewById(R.id.listCharge);
        View puzzle = row(list, 0);
        ImageView icon = puzzle.findViewById(R.id.imageIcon);
        Bitmap puzzleImage = ((BitmapDrawable) icon.getDrawable()).getBitmap();

        // Passing the puzzle row as convertView for position 1 makes the adapter reuse it for
        // racer, which has no image, so the old bitmap must be replaced by the charge_icon
        // placeholder rather than left showing.
        assertEquals(puzzle, list.getAdapter().getView(1, puzzle, list));
        assertNotSame(puzzleImage, ((BitmapDrawable) icon.getDrawable()).getBitmap());
        assertEquals(R.drawable.charge_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapRecordsTheClickAndOpensTheStoreOrLaunchesTheInstalledApp() {
        Activity screen = Robolectric.buildActivity(ActEvvoliaCharge.class).setup().get();
        ListView list = screen.findViewById(R.id.listCharge);
        // Puzzle is not installed: the tap records STATE_CLICKED and opens its T store page,
        // SK_PRODUCT followed by the COMMAND PID11.
        tap(list, 0);
        assertEquals(ChargeDatabase.STATE_CLICKED, state(11));
        assertEquals("https://m.onestore.co.kr/mobilepoc/apps/appsDetail.omp?prodId=PID11", shadowOf(screen).getNextStartedActivity().getDataString());

        // Racer is installed, so the tap starts its launcher activity instead of a store page.
        tap(list, 1);
        assertEquals(new ComponentName(RACER, RACER + ".Main"), shadowOf(screen).getNextStartedActivity().getComponent());
    }

    @Test
    public void installAfterClickIsCheckedOnResumeAndCompletedOnce() {
        ActivityController<ActEvvoliaCharge> controller = Robolectric.buildActivity(ActEvvoliaCharge.class).setup();
        tap((ListView) controller.get().findViewById(R.id.listCharge), 0);
        // Installing only after the click, then pausing and resuming, is what triggers the check:
        // on resume the clicked item moves to STATE_CHECKED and the screen sets RESULT_OK.
        install(PUZZLE);
        controller.pause().resume();
        assertEquals(ChargeDatabase.STATE_CHECKED, state(11));
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());

        // The first check returns puzzle's 300 points and marks it complete; the second returns 0,
        // so the points are paid out once.
        assertEquals(300, WSEvvoliaDoor.ChargeCheckComplete(app));
        assertEquals(ChargeDatabase.STATE_COMPLETE, state(11));
        assertEquals(0, WSEvvoliaDoor.ChargeCheckComplete(app));
    }

    @Test
    public void helpButtonShowsTheHelpText() {
        Activity screen = Robolectric.buildActivity(ActEvvoliaCharge.class).setup().get();
        screen.findViewById(R.id.btnHelp).performClick();
        assertEquals(app.getString(R.string.str_help), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void refreshRunsItsCallback() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The latch lets the test wait up to ten seconds for the callback wherever it runs, and
        // fails if it never comes.
        WSEvvoliaDoor.ChargeRefresh(app, 0, done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
