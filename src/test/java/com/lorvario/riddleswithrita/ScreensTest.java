/*
 * Drives the game's screens under Robolectric and checks what each one shows, which screen it
 * opens next and what extras it hands over. Small helpers launch the level intro, the level grid
 * and the question chooser with the extras each reads. They also find a button by level or
 * question number, click it, and assert that the old screen is finishing and the next one was
 * started. Shared progress is written with saveProgress before each screen starts, and saved
 * hearts are read back through gameInfo.
 */
package com.lorvario.riddleswithrita;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends GameTestBase {

    /**
     * Asserts that the source screen is finishing, then takes the next started intent and asserts
     * that it targets the expected screen class, returning it so callers can check its extras.
     */
    static Intent started(Activity from, Class<?> screen) {
        assertTrue(from.isFinishing());
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    static void click(View v) {
        // idle runs right after every click, so the assertions that follow see the screen after
        // the click.
        v.performClick();
        idle();
    }

    static boolean logged(String contentType) {
        // Matches a "select_content {...}" entry whose content_type value ends at a comma or a
        // closing brace, so "appLevelIntro3" does not also match an "appLevelIntro30" entry.
        return FirebaseAnalytics.logged.stream().anyMatch(l -> l.matches("select_content \\{.*content_type=" + contentType + "[,}].*"));
    }

    static String text(TextView v) {
        return v.getText().toString();
    }

    /** The drawable resource a view's background was made from. */
    static int art(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    static RitaLevelsIntro intro(int level) {
        return launch(RitaLevelsIntro.class, new Intent().putExtra("current_level", level));
    }

    static RitaLevels levels(int unlocked) {
        return launch(RitaLevels.class, new Intent().putExtra("levels_unlocked", unlocked));
    }

    static TextView levelButton(RitaLevels levels, int level) {
        // Buttons sit three to a row, so level 8 is in row (8 - 1) / 3 = 2 at column (8 - 1) % 3 =
        // 1.
        LinearLayout row = (LinearLayout) levels.levelsContainer.getChildAt((level - 1) / 3);
        return (TextView) row.getChildAt((level - 1) % 3);
    }

    static RitaChooseQn choose(int selected, int unlocked) {
        return launch(RitaChooseQn.class, new Intent().putExtra("selected_level", selected).putExtra("levels_unlocked", unlocked));
    }

    static TextView question(RitaChooseQn choose, int q) {
        // Questions 1 to 3 are in the first wrapper and 4 and 5 in the second, so question 5 is
        // child 5 - 4 = 1 of chooseWrapper2.
        return (TextView) (q <= 3 ? choose.chooseWrapper.getChildAt(q - 1) : choose.chooseWrapper2.getChildAt(q - 4));
    }

    /** Opens question q on a fresh choose screen; checks the level, question and live level it passes on. */
    static Intent openQuestion(int selected, int unlocked, int q) {
        RitaChooseQn choose = choose(selected, unlocked);
        click(question(choose, q));
        Intent i = started(choose, RitaQuestions.class);
        // The chosen level, the question number and the unlocked level come back as current_level,
        // current_question and live_level.
        assertEquals(Arrays.asList(selected, q, unlocked), Arrays.asList(i.getIntExtra("current_level", 0),
                i.getIntExtra("current_question", 0), i.getIntExtra("live_level", 0)));
        return i;
    }

    @Test
    public void levelIntroPresentsTheLevelsFriendAndPlayOpensItsFirstQuestion() {
        // Saves the player at level 3, question 1, with 20 hearts.
        saveProgress(3, 1, 20, 50);
        RitaLevelsIntro intro = intro(3);
        assertEquals("Level3- with Anjana", text(intro.welcomeText));
        assertEquals("Hi, I am Anjana - Rita's Lovely Friend", text(intro.friendDescText));
        assertEquals("I will Walk you through Level 3 of Rita's Riddle World !!", text(intro.instructionText));
        assertEquals("Let's Start Level 3 !!", text(intro.startLevelText));
        assertEquals("Play Level 3", text(intro.levelStartButton));
        assertNotNull(intro.levelIntroImage.getDrawable());
        assertTrue(intro.adView.loaded);

        click(intro.levelStartButton);
        Intent q = started(intro, RitaQuestions.class);
        // Play starts the level at question 1 and marks that same level and question as the live
        // ones.
        assertEquals(Arrays.asList(3, 1, 3, 1), Arrays.asList(q.getIntExtra("current_level", 0),
                q.getIntExtra("current_question", 0), q.getIntExtra("live_level", 0), q.getIntExtra("live_question", 0)));
        // Only this path sets is_from_home; the chooser's intents never carry it.
        assertTrue(q.getBooleanExtra("is_from_home", false));
        assertTrue(logged("appLevelIntro3"));
    }

    @Test
    public void levelIntroHeartsTextAndBonusFollowTheLevel() {
        // level, hearts promised, hearts saved after the intro (20 before)
        for (int[] c : new int[][]{{1, 20, 20}, {2, 10, 30}, {3, 10, 30}, {4, 5, 25}}) {
            // Progress is reset to 20 hearts before each case, so the bonuses do not pile up
            // across the loop.
            saveProgress(c[0], 1, 20, 50);
            RitaLevelsIntro intro = intro(c[0]);
            assertEquals("I will give you " + c[1] + " Love Hearts initially", text(intro.heartsText));
            assertEquals("level " + c[0], "" + c[2], gameInfo("hearts"));
        }
        saveProgress(4, 1, 20, 50);
        // Recreating the level 4 intro after setup must keep the 25 hearts saved by the first
        // creation.
        Robolectric.buildActivity(RitaLevelsIntro.class, new Intent().putExtra("current_level", 4)).setup().recreate();
        assertEquals("a turned screen awards no more", "25", gameInfo("hearts"));
    }

    @Test
    public void levelIntroPastFiftyStartsFriendsAndImagesOver() {
        saveProgress(51, 1, 20, 60);
        RitaLevelsIntro intro = intro(51);
        // Level 51 shows the first friend name again.
        assertEquals("Hi, I am " + intro.friendNames[0] + " - Rita's Lovely Friend", text(intro.friendDescText));
        assertEquals("I will Walk you through Level 51 of Rita's Riddle World !!", text(intro.instructionText));
        assertEquals("Play Level 51", text(intro.levelStartButton));
        assertNotNull(intro.levelIntroImage.getDrawable());
    }

    @Test
    public void levelsGridLocksLaterLevelsAndOpensUnlockedOnes() {
        saveProgress(2, 1, 20, 50);
        RitaLevels levels = levels(2);
        click(levelButton(levels, 3));
        // A locked level only shows a toast; the grid stays open and starts nothing.
        assertEquals("This level was locked.. You should play the previous available level to unlock these levels",
                ShadowToast.getTextOfLatestToast());
        assertFalse(levels.isFinishing());
        click(levelButton(levels, 2));
        // Clicking an unlocked level passes both the chosen level and the unlocked count on to the
        // chooser.
        RitaChooseQn choose = follow(levels, RitaChooseQn.class);
        assertEquals(2, choose.selectedLevel);
        assertEquals(2, choose.levelsUnlocked);
    }

    @Test
    public void levelsGridHasSavedNumberOfLevelsAndBackGoesHome() {
        // The last argument, 8, is how many level buttons the grid shows: rows of 3, 3 and 2.
        saveProgress(3, 1, 20, 8);
        RitaLevels levels = levels(3);
        assertEquals(3, levels.levelsContainer.getChildCount());
        for (int level = 1; level <= 8; level++) {
            TextView b = levelButton(levels, level);
            assertEquals("" + level, text(b));
            assertEquals(View.VISIBLE, b.getVisibility());
            // Levels up to the unlocked one use the open art and the rest use the lock art.
            assertEquals("level " + level, level <= 3 ? R.drawable.levelbtn1 : R.drawable.lck3, art(b));
        }
        // The third row has a ninth slot, which stays hidden when only eight levels are saved.
        assertEquals(View.GONE, levelButton(levels, 9).getVisibility());
        levels.onBackPressed();
        started(levels, RitaHome.class);
    }

    @Test
    public void chooseQuestionInLiveLevelOpensDoneAndCurrentOnesAndLocksTheRest() {
        // Level 3 is live at question 3, so questions 1 and 2 count as done.
        saveProgress(3, 3, 20, 50);
        RitaChooseQn choose = choose(3, 3);
        // Done questions use the open art, the current one has its own art, and the questions
        // after it are locked.
        int[] art = {R.drawable.levelbtn1, R.drawable.levelbtn1, R.drawable.levelbtn4, R.drawable.lck3, R.drawable.lck3};
        for (int q = 1; q <= 5; q++) {
            assertEquals("question " + q, art[q - 1], art(question(choose, q)));
        }
        click(question(choose, 4));
        assertEquals("This question was locked.. You should play the previous available question to unlock this question",
                ShadowToast.getTextOfLatestToast());
        // A locked question starts nothing at all.
        assertNull(shadowOf(choose).getNextStartedActivity());
        choose.onBackPressed();
        // Back returns to the grid and keeps the unlocked count.
        assertEquals(3, started(choose, RitaLevels.class).getIntExtra("levels_unlocked", 0));

        Intent current = openQuestion(3, 3, 3);
        // Only the live question of the live level is marked as coming from the live level and
        // carries live_question.
        assertTrue(current.getBooleanExtra("is_from_liveLevel", false));
        assertEquals(3, current.getIntExtra("live_question", 0));
        assertEquals("Entering Level - 3, Question #3", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("qnByLevel3_3"));
        // An already-answered question in the live level opens without that mark.
        assertFalse(openQuestion(3, 3, 2).hasExtra("is_from_liveLevel"));
    }

    @Test
    public void chooseQuestionInEarlierLevelOpensAllFive() {
        saveProgress(3, 1, 20, 50);
        // Level 2 is below the unlocked level 3, so all of its questions are done and open.
        RitaChooseQn choose = choose(2, 3);
        for (int q = 1; q <= 5; q++) {
            assertEquals("question " + q, R.drawable.levelbtn1, art(question(choose, q)));
        }
        assertFalse(openQuestion(2, 3, 5).hasExtra("is_from_liveLevel"));
    }

    @Test
    public void errorScreenPlayAgainAndBackGoHome() {
        // The error screen needs no extras and is launched with a null intent.
        RitaError error = launch(RitaError.class, null);
        click(error.playAgainButton);
        started(error, RitaHome.class);
        error = launch(RitaError.class, null);
        error.onBackPressed();
        started(error, RitaHome.class);
    }
}
