/*
 * Base class for the Robolectric screen tests. One riddle server runs per test class, and before
 * each test the static popup fields, the recorded analytics and the server's level count are
 * reset. Helpers launch screens aimed at that server, pump the main looper, wait for background
 * fetches, and seed or read the RitaDB progress tables. A typical test seeds progress, launches a
 * screen, clicks and idles, then checks views, toasts, started intents and GameInfo.
 */
package com.lorvario.riddleswithrita;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.PopupWindow;


import app.riddle.listeners.RitaUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import stubs.server.RiddleServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up: the server stand-in, the app pointed at it, clean static state, saved progress. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class GameTestBase {
    /**
     * Shared by every test of a class: it is started once before them and stopped after them, so
     * whatever a test changes on it must be reset, as clearStaticState does for totalLevels.
     */
    public static RiddleServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = RiddleServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void clearStaticState() {
        // The popup fields of RitaUtils and RitaQuestions are static and outlive a single test.
        // Without this, a popup left open by one test would break the showing or assertNull checks
        // of the next.
        RitaUtils.popup = null;
        RitaQuestions.rightAnswerPopup = RitaQuestions.revealAnswerPopup = RitaQuestions.revealLetterPopup = null;
        RitaQuestions.useHeartsPopup = RitaQuestions.freeOfHeartsPopup = RitaQuestions.liveLevelPopup = null;
        RitaQuestions.insufficientHeartsPopup = RitaQuestions.noFurtherLevelsPopup = null;
        // Clears the recorded analytics events, so the logged and assertLogged checks see only
        // events from this test.
        FirebaseAnalytics.logged.clear();
        // The level count the server reports. serverOnlyRaisesTotalLevels changes it, and a first
        // run seeds GameInfo with this 50.
        server.totalLevels = 50;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Turns an address into its char codes, the form the encoded URL fields of the screens take;
     * "ab" gives {97, 98}.
     */
    public static int[] codes(String address) {
        return address.chars().toArray();
    }

    /** Builds a screen, points it at the server stand-in before onCreate, and brings it up. */
    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // buildActivity only constructs the activity, so the address fields can be set here before
        // setup runs onCreate and the screen's first fetch.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        T activity = controller.get();
        if (activity instanceof RitaHome) {
            ((RitaHome) activity).encodedServerUrl = codes(RiddleServer.levelsUrl(server.port()));
        } else if (activity instanceof RitaQuestions) {
            ((RitaQuestions) activity).encodedBaseUrl = codes(RiddleServer.riddleBaseUrl(server.port()));
        }
        // setup drives the activity through its start-up lifecycle; idle then runs whatever that
        // posted to the main looper.
        controller.setup();
        idle();
        return activity;
    }

    /** The screen the activity started last, launched as the app would open it. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each follow consumes one
        // started screen. Launching that same intent keeps its extras.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + next, next != null && next.getComponent().getClassName().equals(screen.getName()));
        return launch(screen, next);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (background fetches post back to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Tries up to 200 rounds of 25 ms, about five seconds plus idling. Each round gives
        // background threads time to post, then runs what they posted. The assert below fails the
        // test if the condition never holds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Saves progress as RitaHome keeps it: its two tables, one GameInfo row of text values. */
    public static void saveProgress(int level, int question, int hearts, int totalLevels) {
        // Both tables are created here so progress can be seeded before any screen has run. The
        // DELETE keeps GameInfo at a single row.
        SQLiteDatabase db = context().openOrCreateDatabase("RitaDB", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS GameInfo(level VARCHAR, question VARCHAR, hearts VARCHAR, totalLevels VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS UsedOptions(lettersRevealed VARCHAR, isExtraLettersRemoved VARCHAR);");
        db.execSQL("DELETE FROM GameInfo");
        ContentValues row = new ContentValues();
        // Values are stored as text, so level 3 is written as "3" and gameInfo reads it back as
        // "3".
        row.put("level", "" + level);
        row.put("question", "" + question);
        row.put("hearts", "" + hearts);
        row.put("totalLevels", "" + totalLevels);
        db.insert("GameInfo", null, row);
    }

    public static String gameInfo(String column) {
        SQLiteDatabase db = context().openOrCreateDatabase("RitaDB", Context.MODE_PRIVATE, null);
        // The column text goes straight into the query, so expressions also work:
        // level||'|'||question reads "1|1". With no row the result is null, and the cursor is
        // closed by try-with-resources.
        try (android.database.Cursor cursor = db.rawQuery("SELECT " + column + " FROM GameInfo", null)) {
            return cursor.moveToNext() ? cursor.getString(0) : null;
        }
    }

    public static boolean showing(PopupWindow popup) {
        // Null counts as not showing, because the screens null their static popup fields when a
        // popup closes.
        return popup != null && popup.isShowing();
    }
}
