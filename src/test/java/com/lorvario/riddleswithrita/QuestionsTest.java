/*
 * Robolectric tests of the RitaQuestions riddle screen. They cover the fetched riddle and its
 * letter grid, placing and taking back letters, answer verdicts, hearts and paid hints, saved
 * progress, replays of unlocked levels, popups, prompts, ads and fetch failures. Helpers open the
 * screen through launch and wait until the questions layout turns visible, because the riddle
 * arrives from a background fetch. Views are then found through the tags the screen sets: letters
 * under answerletterid, decoys under randomoptionindex and revealed slots under revealletterindex.
 * Each test seeds GameInfo first, and hearts and progress are checked both on screen and in the
 * database.
 */
package com.lorvario.riddleswithrita;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.riddle.listeners.RitaUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubs.server.RiddleServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The questions screen: RitaQuestions and the listeners of app.riddle.listeners it wires. */
public class QuestionsTest extends GameTestBase {
    static final int VISIBLE = View.VISIBLE, INVISIBLE = View.INVISIBLE, GONE = View.GONE;

    // ---- helpers ----

    static String[] riddle(int level, int question) {
        // The server's riddle text split on ~~~. Index 0 is the question and index 1 is the answer
        // the tests type.
        return server.riddleFor(level, question).split("~~~");
    }

    static String key(int id) {
        // Extra names come from string resources, the same keys the screen reads.
        return context().getString(id);
    }

    static Intent intent(int level, int question, boolean home) {
        return new Intent(context(), RitaQuestions.class).putExtra(key(R.string.current_level), level)
                .putExtra(key(R.string.current_question), question).putExtra(key(R.string.is_from_home), home);
    }

    /** Saved progress, and no hints recorded for the current question. */
    static void seed(int level, int question, int hearts, int totalLevels) {
        saveProgress(level, question, hearts, totalLevels);
        // Clearing UsedOptions drops any hint record left by an earlier test, which the screen
        // would otherwise restore for the question; mode 0 is MODE_PRIVATE.
        context().openOrCreateDatabase("RitaDB", 0, null).execSQL("DELETE FROM UsedOptions");
    }

    static RitaQuestions open(Intent intent) throws InterruptedException {
        RitaQuestions a = launch(RitaQuestions.class, intent);
        // launch idles only once, so the riddle may still be loading; loaded waits for it.
        loaded(a);
        return a;
    }

    static RitaQuestions open(int level, int question, boolean home) throws InterruptedException {
        return open(intent(level, question, home));
    }

    /** Opens the screen with the riddle base address given, and waits until it gives up. */
    static RitaQuestions openFailing(String base) throws InterruptedException {
        // Builds the screen directly so the riddle address can be set before onCreate. The screen
        // ends by finishing itself, which is what waitFor polls.
        ActivityController<RitaQuestions> controller = Robolectric.buildActivity(RitaQuestions.class, intent(1, 1, true));
        RitaQuestions a = controller.get();
        a.encodedBaseUrl = codes(base);
        controller.setup();
        waitFor(a::isFinishing);
        return a;
    }

    static void loaded(RitaQuestions a) throws InterruptedException {
        // The questions layout is checked for visibility, so this also serves to wait for the next
        // riddle after moving on.
        waitFor(() -> a.findViewById(R.id.rita_questions_layout).getVisibility() == VISIBLE);
    }

    /** The ten letter options as laid out in the two rows. */
    static List<ImageView> options(RitaQuestions a) {
        List<ImageView> all = new ArrayList<>();
        // Row 0 comes before row 1, so list indexes follow the grid as laid out. The list holds
        // the views themselves, and two lists are equal only when they hold the same views in the
        // same order.
        for (int row : new int[] {R.id.rita_letters_row0, R.id.rita_letters_row1}) {
            ViewGroup group = a.findViewById(row);
            for (int i = 0; i < group.getChildCount(); i++) all.add((ImageView) group.getChildAt(i));
        }
        return all;
    }

    static String letter(View v) {
        Object tag = v.getTag(R.string.answerletterid);
        // A missing or empty letter tag reads as "_", so empty answer slots print as underscores.
        return tag == null || tag.toString().isEmpty() ? "_" : tag.toString();
    }

    static boolean decoy(View option) {
        // Only an option tagged Boolean TRUE counts as a decoy; a missing tag means an answer
        // letter.
        return Boolean.TRUE.equals(option.getTag(R.string.randomoptionindex));
    }

    /** A visible option holding the letter, an answer letter before a decoy. */
    static ImageView option(RitaQuestions a, char c) {
        ImageView found = null;
        for (ImageView o : options(a)) {
            // found is replaced only while it is null or a decoy. So the first visible answer
            // option with the letter wins, and a decoy is returned only when no answer option
            // holds it. For clock with a decoy k ahead of the answer k, the answer k is picked.
            if (o.getVisibility() == VISIBLE && letter(o).equals("" + c) && (found == null || decoy(found))) found = o;
        }
        assertNotNull("no option " + c, found);
        return found;
    }

    static ImageView aDecoy(RitaQuestions a) {
        for (ImageView o : options(a)) if (decoy(o) && o.getVisibility() == VISIBLE) return o;
        throw new AssertionError("no decoy");
    }

    static void type(RitaQuestions a, String letters) {
        // A placed option turns invisible, so a repeated letter, such as the second c of clock,
        // finds the other option on the next click.
        for (char c : letters.toCharArray()) option(a, c).performClick();
    }

    static List<View> slots(RitaQuestions a) {
        List<View> slots = new ArrayList<>();
        for (int i = 0; i < a.answerRow.getChildCount(); i++) {
            // The answer row has ten children, and shorter answers hide the leading ones, so the
            // slots are the visible tail. A 5-letter answer uses children 5 to 9.
            if (a.answerRow.getChildAt(i).getVisibility() != GONE) slots.add(a.answerRow.getChildAt(i));
        }
        return slots;
    }

    /** The answer row as the player sees it, "_" for an empty slot. */
    static String placed(RitaQuestions a) {
        StringBuilder s = new StringBuilder();
        for (View slot : slots(a)) s.append(letter(slot));
        return s.toString();
    }

    /** Sorted letters of the visible options. */
    static String visibleLetters(RitaQuestions a) {
        StringBuilder s = new StringBuilder();
        for (ImageView o : options(a)) if (o.getVisibility() == VISIBLE) s.append(letter(o));
        return bag(s.toString());
    }

    static String bag(String s) {
        char[] c = s.toCharArray();
        // Sorting makes two letter sets comparable whatever their order; "clock" becomes "ccklo".
        Arrays.sort(c);
        return new String(c);
    }

    static void assertDecoysHidden(RitaQuestions a, boolean hidden) {
        for (ImageView o : options(a)) {
            // Removed decoys become INVISIBLE, not GONE. Answer options are not checked here.
            if (decoy(o)) assertEquals(hidden ? INVISIBLE : VISIBLE, o.getVisibility());
        }
    }

    static View in(PopupWindow popup, int id) {
        // Fails with a clear message, instead of a null pointer, when the popup is absent or
        // closed.
        assertTrue("popup not showing", showing(popup));
        return popup.getContentView().findViewById(id);
    }

    static void click(PopupWindow popup, int id) {
        in(popup, id).performClick();
        idle();
    }

    /** Clicks a popup's closing button: the popup is no longer showing. */
    static void closes(PopupWindow popup, int id) {
        click(popup, id);
        // The static field may still refer to the dismissed popup, so callers check the nulling
        // separately.
        assertFalse(popup.isShowing());
    }

    static String text(PopupWindow popup, int id) {
        return ((TextView) in(popup, id)).getText().toString();
    }

    static void useHearts(RitaQuestions a, int choice) {
        // The use-hearts button opens RitaQuestions.useHeartsPopup, whose choice buttons start
        // each paid hint.
        a.useHeartsButton.performClick();
        click(RitaQuestions.useHeartsPopup, choice);
    }

    /** Reveal a letter: picks the box of the given answer slot in the reveal popup, then reveals. */
    static void reveal(RitaQuestions a, int slot) {
        useHearts(a, R.id.reveal_letter);
        LinearLayout boxes = (LinearLayout) in(RitaQuestions.revealLetterPopup, R.id.rita_reveal_letter_row_container);
        // Reveal boxes line up with every child of the answer row, hidden ones included, so the
        // slot is mapped back through indexOfChild. For clock, slot 4 is child 9.
        boxes.getChildAt(a.answerRow.indexOfChild(slots(a).get(slot))).performClick();
        click(RitaQuestions.revealLetterPopup, R.id.reveal_button);
    }

    static void solveAndNext(RitaQuestions a, String answer) {
        type(a, answer);
        // Typing the full right answer opens the right-answer popup, and its next button moves on.
        click(RitaQuestions.rightAnswerPopup, R.id.right_next_riddlebutton);
    }

    static Intent started(RitaQuestions a, Class<?> screen) {
        // Consumes the next started intent and checks which screen it opens.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The chooser started last, and the intent it offers. */
    static Intent chooser(RitaQuestions a, String action) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, next.getAction());
        // Share and mail go through a chooser; the wrapped intent is returned so its text and data
        // can be checked.
        Intent target = next.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    static void assertLogged(String event) {
        assertTrue(event + " not in " + FirebaseAnalytics.logged,
                FirebaseAnalytics.logged.stream().anyMatch(l -> l.matches(".*content_type=" + event + "[,}].*")));
    }

    static void assertHearts(RitaQuestions a, int hearts) {
        // The count shown on screen and the saved GameInfo value must agree.
        assertEquals("" + hearts, a.heartsText.getText().toString());
        assertEquals("" + hearts, gameInfo("hearts"));
    }

    // ---- jobs and their rules ----

    @Test
    public void riddleIsFetchedAndShown() throws Exception {
        seed(1, 3, 10, 50);
        RitaQuestions a = open(1, 3, true);
        String[] r = riddle(1, 3);
        assertEquals(r[0], a.questionText.getText().toString());
        // Question 3 of level 1 has a six-letter answer, so it fills the last six of the ten
        // slots.
        assertEquals("Level 1 - Question #3", a.levelIndexText.getText().toString());
        assertEquals(GONE, a.findViewById(R.id.rita_questions_preparing).getVisibility());
        assertTrue(a.bannerAd.loaded);
        int length = r[1].length();
        for (int i = 0; i < 10; i++) {
            // The leading 10 - length slots are hidden and the rest are visible.
            assertEquals("slot " + i, i < 10 - length ? GONE : VISIBLE, a.answerRow.getChildAt(i).getVisibility());
        }
        assertEquals("______", placed(a));
        StringBuilder answerLetters = new StringBuilder();
        int decoys = 0;
        for (ImageView o : options(a)) {
            assertEquals(VISIBLE, o.getVisibility());
            if (decoy(o)) decoys++;
            else answerLetters.append(letter(o));
        }
        assertEquals(10, options(a).size());
        // The answer options hold exactly the answer's letters, and the other options of the ten
        // are decoys.
        assertEquals(bag(r[1]), bag(answerLetters.toString()));
        assertEquals(10 - length, decoys);
    }

    @Test
    public void lettersArePlacedTakenBackAndAnswerJudgedRight() throws Exception {
        seed(1, 2, 10, 50);
        RitaQuestions a = open(1, 2, true); // book
        ImageView b = option(a, 'b');
        b.performClick();
        type(a, "o");
        // A placed option hides, and its letter fills the first empty slot.
        assertEquals(INVISIBLE, b.getVisibility());
        assertEquals("bo__", placed(a));
        // Tapping a filled slot returns its letter to its option and leaves a gap, which the next
        // letter fills first.
        slots(a).get(0).performClick();
        assertEquals(VISIBLE, b.getVisibility());
        assertEquals("_o__", placed(a));
        type(a, "b");
        assertEquals("bo__", placed(a));
        type(a, "ok");
        // A completed right answer shows the right message and popup. Hearts still read 10,
        // because they are added only when moving on.
        assertEquals(VISIBLE, a.rightAnswerMsg.getVisibility());
        assertTrue(showing(RitaQuestions.rightAnswerPopup));
        assertEquals("book", text(RitaQuestions.rightAnswerPopup, R.id.right_ans_answer));
        assertEquals("10", text(RitaQuestions.rightAnswerPopup, R.id.right_ans_heartnum)); // hearts left
    }

    @Test
    public void misspeltAndWrongAnswersAreToldApart() throws Exception {
        seed(1, 1, 10, 50);
        RitaQuestions a = open(1, 1, true); // clock
        type(a, "ckolc"); // first letter right, same letters
        // The same letters with the right first letter count as misspelt, not wrong.
        assertEquals(VISIBLE, a.spelledWrongMsg.getVisibility());
        assertEquals(GONE, a.wrongMsg.getVisibility());
        assertEquals(GONE, a.rightAnswerMsg.getVisibility());
        assertNull(RitaQuestions.rightAnswerPopup);
        ImageView spare = aDecoy(a);
        spare.performClick(); // a full row takes no more letters
        assertEquals(VISIBLE, spare.getVisibility());
        assertEquals("ckolc", placed(a));
        slots(a).get(4).performClick(); // taking a letter back clears the verdict
        assertEquals(GONE, a.spelledWrongMsg.getVisibility());

        // After a reset, the same letters with a wrong first letter count as wrong.
        a.resetButton.performClick();
        type(a, "lockc"); // same letters, first letter wrong
        assertEquals(VISIBLE, a.wrongMsg.getVisibility());
        assertEquals(GONE, a.spelledWrongMsg.getVisibility());

        a.resetButton.performClick();
        assertEquals(GONE, a.wrongMsg.getVisibility());
        // The decoy's letter replaces index 4, the k, unless the decoy is itself k, which would
        // rebuild clock. Then index 3 is replaced instead, giving clokk.
        char x = letter(aDecoy(a)).charAt(0);
        int at = x != 'k' ? 4 : 3; // first letter right, one letter swapped for a decoy's
        type(a, "clock".substring(0, at) + x + "clock".substring(at + 1));
        assertEquals(VISIBLE, a.wrongMsg.getVisibility());
        assertEquals(GONE, a.spelledWrongMsg.getVisibility());
        assertNull(RitaQuestions.rightAnswerPopup);
    }

    @Test
    public void nextRiddleAddsHeartsAndSavesProgress() throws Exception {
        seed(1, 2, 10, 50);
        RitaQuestions a = open(1, 2, true);
        // Moving on adds 2 hearts, 10 to 12, saves question 3, and loads the new riddle with an
        // empty row.
        solveAndNext(a, riddle(1, 2)[1]);
        assertNull(RitaQuestions.rightAnswerPopup);
        assertHearts(a, 12);
        assertEquals("3", gameInfo("question"));
        loaded(a);
        assertEquals("Level 1 - Question #3", a.levelIndexText.getText().toString());
        assertEquals(riddle(1, 3)[0], a.questionText.getText().toString());
        assertEquals("______", placed(a));
    }

    @Test
    public void levelEndOpensNextIntroAndProgressOnlyMovesUp() throws Exception {
        // Question 5 is the last of level 1.
        seed(1, 5, 10, 50);
        RitaQuestions a = open(1, 5, true);
        solveAndNext(a, riddle(1, 5)[1]);
        // Finishing a level starts the next level's intro and finishes this screen. GameInfo moves
        // to level 2 question 1, and hearts go from 10 to 15.
        assertEquals(2, started(a, RitaLevelsIntro.class).getIntExtra(key(R.string.current_level), 0));
        assertTrue(a.isFinishing());
        assertEquals("2", gameInfo("level"));
        assertEquals("1", gameInfo("question"));
        assertEquals("15", gameInfo("hearts"));

        // level 3 saved: finishing level 1 again, or a question of it, keeps the saved place
        seed(3, 2, 10, 50);
        a = open(1, 5, true);
        solveAndNext(a, riddle(1, 5)[1]);
        started(a, RitaLevelsIntro.class);
        // A question inside level 1 also keeps the saved later place; loaded waits for the next
        // riddle, so any save has already run.
        a = open(1, 2, true);
        solveAndNext(a, riddle(1, 2)[1]);
        loaded(a);
        assertEquals("3", gameInfo("level"));
        assertEquals("2", gameInfo("question"));
    }

    @Test
    public void pastTheLastLevelTheNoFurtherLevelsPopupShows() throws Exception {
        // totalLevels 1 makes level 1 the last level.
        seed(1, 5, 10, 1);
        RitaQuestions a = open(1, 5, true);
        solveAndNext(a, riddle(1, 5)[1]);
        // At the end of the last level no intro starts, and the screen stays open under the
        // no-further-levels popup.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        PopupWindow popup = RitaQuestions.noFurtherLevelsPopup;
        // Each button starts one intent, which is checked before the next click.
        click(popup, R.id.no_further_levels_ask_rita);
        Intent mail = chooser(a, Intent.ACTION_SENDTO);
        assertEquals("mailto:", mail.getDataString());
        assertLogged("noFurtherAskRita");
        click(popup, R.id.no_further_levels_other_apps);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().startsWith("market://developer"));
        assertLogged("noFurtherOtherApps");
        closes(popup, R.id.no_further_levels_close);
        assertNull(RitaQuestions.noFurtherLevelsPopup);
        assertLogged("noFurtherLevelsClose");
    }

    @Test
    public void heartsBuyRemovalRevealedLetterAndAnswer() throws Exception {
        seed(1, 1, 10, 50);
        RitaQuestions a = open(1, 1, true); // clock
        // Removal costs 3 hearts, 10 to 7, and leaves only clock's letters visible.
        useHearts(a, R.id.remove_extra_letters);
        assertDecoysHidden(a, true);
        assertEquals(bag("clock"), visibleLetters(a));
        assertHearts(a, 7);
        assertLogged("removeExtraLetters");

        // Revealing the last slot puts k there for 2 more hearts, 7 to 5.
        reveal(a, 4);
        assertEquals("____k", placed(a));
        assertHearts(a, 5);

        // The revealed answer shows in a popup. Its next button loads question 2 with hints
        // cleared and decoys back, and it saves question 2.
        useHearts(a, R.id.reveal_answer);
        assertEquals("clock", text(RitaQuestions.revealAnswerPopup, R.id.reveal_ans_answer));
        click(RitaQuestions.revealAnswerPopup, R.id.reveal_next_riddlebutton);
        assertNull(RitaQuestions.revealAnswerPopup);
        loaded(a);
        assertEquals(riddle(1, 2)[0], a.questionText.getText().toString());
        assertEquals("____", placed(a));
        assertDecoysHidden(a, false);
        assertEquals("2", gameInfo("question"));
    }

    @Test
    public void tooFewHeartsShowTheInsufficientHeartsPopup() throws Exception {
        seed(1, 1, 2, 50);
        RitaQuestions a = open(1, 1, true);
        useHearts(a, R.id.remove_extra_letters); // costs 3
        // With 2 hearts, removal changes nothing and opens the insufficient-hearts popup instead.
        assertDecoysHidden(a, false);
        assertHearts(a, 2);
        closes(RitaQuestions.insufficientHeartsPopup, R.id.insufficient_hearts_close);
        assertNull(RitaQuestions.insufficientHeartsPopup);
        assertLogged("InsufficientHeartsClose");

        reveal(a, 0); // costs 2: just enough
        assertEquals("c____", placed(a));
        assertHearts(a, 0);
        // At 0 hearts the reveal popup never opens; the insufficient-hearts popup appears in its
        // place.
        useHearts(a, R.id.reveal_letter);
        assertNull(RitaQuestions.revealLetterPopup);
        PopupWindow popup = RitaQuestions.insufficientHeartsPopup;
        String question = riddle(1, 1)[0];
        click(popup, R.id.insufficient_hearts_ask_rita);
        // Ask Rita mails greetingPrefix followed by the question.
        assertEquals(RitaQuestions.greetingPrefix + question, chooser(a, Intent.ACTION_SENDTO).getStringExtra(Intent.EXTRA_TEXT));
        assertLogged("askRita");
        click(popup, R.id.insufficient_hearts_ask_friends);
        assertTrue(chooser(a, Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT).contains(question));
        assertLogged("askFriendsInInsuff");
        // Neither asking option costs hearts.
        assertHearts(a, 0);
    }

    @Test
    public void hintsKeepPlacedLettersConsistent() throws Exception {
        seed(1, 1, 10, 50);
        RitaQuestions a = open(1, 1, true); // clock
        ImageView d = aDecoy(a);
        // A decoy goes into slot 0 and k into slot 1.
        d.performClick();
        type(a, "k");
        assertEquals(letter(d) + "k___", placed(a));
        useHearts(a, R.id.remove_extra_letters); // a placed decoy leaves its slot
        assertEquals("_k___", placed(a));
        assertEquals(INVISIBLE, d.getVisibility());
        a.useHeartsButton.performClick(); // removal is offered once
        assertEquals(GONE, in(RitaQuestions.useHeartsPopup, R.id.remove_extra_letters).getVisibility());
        // Closing the use-hearts popup nulls its field.
        closes(RitaQuestions.useHeartsPopup, R.id.useheartsdisposebutton);
        assertNull(RitaQuestions.useHeartsPopup);

        reveal(a, 4); // the only k is taken back from the wrong slot
        assertEquals("____k", placed(a));
        slots(a).get(4).performClick(); // a revealed letter stays
        assertEquals("____k", placed(a));
        // Visible options are c, l, o and c: the k belongs to the revealed slot and the decoys are
        // hidden.
        assertEquals(bag("cloc"), visibleLetters(a));

        RitaQuestions full = open(6, 2, false); // ten letters: no decoys, nothing to remove
        for (ImageView o : options(full)) assertFalse(decoy(o));
        // Even on a question with nothing to remove, the removal choice is hidden.
        full.useHeartsButton.performClick();
        assertEquals(GONE, in(RitaQuestions.useHeartsPopup, R.id.remove_extra_letters).getVisibility());
    }

    @Test
    public void usedHintsComeBackWhenTheQuestionReopens() throws Exception {
        seed(1, 1, 10, 50);
        RitaQuestions a = open(1, 1, true);
        useHearts(a, R.id.remove_extra_letters);
        // Removal and a reveal of slot 4 together cost 5 hearts, 10 to 5.
        reveal(a, 4);
        assertHearts(a, 5);

        // Reopening the question restores the revealed k with its revealletterindex tag, the
        // hidden decoys and the hearts, without charging again.
        RitaQuestions b = open(1, 1, true);
        assertEquals("____k", placed(b));
        assertEquals(true, slots(b).get(4).getTag(R.string.revealletterindex));
        assertDecoysHidden(b, true);
        assertHearts(b, 5);
        // A second reveal, at slot 0, costs 2 more hearts.
        reveal(b, 0);
        assertHearts(b, 3);

        RitaQuestions c = open(1, 1, true); // two reveals saved
        assertEquals("c___k", placed(c));
        assertDecoysHidden(c, true);
        assertHearts(c, 3);

        useHearts(c, R.id.reveal_answer); // the next question starts clean
        click(RitaQuestions.revealAnswerPopup, R.id.reveal_next_riddlebutton);
        loaded(c);
        // Question 2 starts with no revealed letters and no removed decoys, and hearts stay 3.
        RitaQuestions d = open(1, 2, true);
        assertEquals("____", placed(d));
        assertDecoysHidden(d, false);
        assertHearts(d, 3);
    }

    @Test
    public void shuffleResetShareAndInfo() throws Exception {
        seed(1, 1, 10, 50);
        RitaQuestions a = open(1, 1, true);
        String letters = visibleLetters(a);
        // Shuffle changes positions only; the set of visible letters stays the same.
        a.shuffleButton.performClick();
        assertEquals(letters, visibleLetters(a));

        reveal(a, 4);
        type(a, "clo");
        assertEquals("clo_k", placed(a));
        // Reset takes back the typed letters but keeps the revealed k, so the visible set lacks
        // only that one k.
        a.resetButton.performClick();
        assertEquals("____k", placed(a));
        assertEquals(bag(letters.replaceFirst("k", "")), visibleLetters(a));

        // Ask friends shares the question text through a SEND chooser.
        a.askFriendsButton.performClick();
        assertTrue(chooser(a, Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT).contains(riddle(1, 1)[0]));
        assertLogged("askFriends");

        // Info opens the shared RitaUtils popup.
        a.infoButton.performClick();
        assertTrue(showing(RitaUtils.popup));
    }

    @Test
    public void shuffleMovesOnlyFreeOptionsAndPlacedOnesComeBack() throws Exception {
        seed(1, 1, 10, 50);
        RitaQuestions a = open(1, 1, true);
        List<ImageView> before = options(a);
        for (int i = 0; i < 5 && before.equals(options(a)); i++) a.shuffleButton.performClick(); // 10! orders
        ImageView moved = null;
        // Views are compared by identity, so any view whose index changed was moved.
        for (ImageView o : options(a)) if (before.indexOf(o) != options(a).indexOf(o)) moved = o;
        assertNotNull("shuffle moved nothing", moved);
        moved.performClick(); // a moved option placed and taken back is the one shown again
        slots(a).get(0).performClick();
        assertEquals(VISIBLE, moved.getVisibility());

        // With c and l placed and the decoys removed, five shuffles keep the placed options
        // hidden, keep the decoys hidden and keep the same ten views.
        ImageView c = option(a, 'c');
        c.performClick();
        type(a, "l");
        useHearts(a, R.id.remove_extra_letters);
        for (int i = 0; i < 5; i++) a.shuffleButton.performClick();
        assertEquals(new HashSet<>(before), new HashSet<>(options(a)));
        assertEquals("cl___", placed(a));
        assertEquals(INVISIBLE, c.getVisibility());
        assertDecoysHidden(a, true);
        // Taking back c shows the same view again, and the visible letters are c, o, c and k.
        slots(a).get(0).performClick();
        assertEquals(VISIBLE, c.getVisibility());
        assertEquals(bag("cock"), visibleLetters(a));
    }

    @Test
    public void replayingAnUnlockedLevelIsFreeUntilTheLiveQuestion() throws Exception {
        seed(1, 2, 0, 50);
        // A replay of level 1 question 1, not from home, while the live position is question 2.
        RitaQuestions a = open(intent(1, 1, false).putExtra(key(R.string.live_level), 1).putExtra(key(R.string.live_question), 2));
        // Below the live question the hearts count is hidden, and a free-of-hearts popup is shown.
        assertEquals(GONE, a.heartsText.getVisibility());
        assertEquals(GONE, a.heartsImage.getVisibility());
        closes(RitaQuestions.freeOfHeartsPopup, R.id.unlocked_level_okbutton);
        assertNull(RitaQuestions.freeOfHeartsPopup);

        useHearts(a, R.id.remove_extra_letters); // no hearts needed
        assertNull(RitaQuestions.insufficientHeartsPopup);
        assertDecoysHidden(a, true);
        reveal(a, 0);
        assertEquals("c____", placed(a));
        // Hints in a replay spend nothing, so the saved 0 hearts stay.
        assertEquals("0", gameInfo("hearts"));

        // With c revealed, typing lock completes clock; the right-answer popup hides the heart
        // count.
        type(a, "lock");
        assertEquals(GONE, in(RitaQuestions.rightAnswerPopup, R.id.right_ans_heartnum).getVisibility());
        click(RitaQuestions.rightAnswerPopup, R.id.right_next_riddlebutton);
        loaded(a);
        // Reaching the live question switches the screen to fromHome, shows the hearts again and
        // opens the live-level popup. No hearts were added for the replayed answer.
        assertEquals("0", gameInfo("hearts"));
        assertTrue(a.fromHome);
        assertEquals(VISIBLE, a.heartsText.getVisibility());
        assertEquals("0", a.heartsText.getText().toString());
        closes(RitaQuestions.liveLevelPopup, R.id.live_level_okbutton);
        assertNull(RitaQuestions.liveLevelPopup);
    }

    @Test
    public void replayBeforeTheLiveQuestionSavesNothingAndEndsAtTheLevels() throws Exception {
        seed(1, 1, 10, 50);
        // The live position, level 2 question 2, is ahead of all of the replayed level 1.
        Intent replay = intent(1, 1, false).putExtra(key(R.string.live_level), 2).putExtra(key(R.string.live_question), 2);
        RitaQuestions a = open(replay);
        solveAndNext(a, "clock");
        loaded(a);
        // Question 2 of level 1 is still below the live position, so nothing is saved and hearts
        // stay hidden.
        assertFalse(a.fromHome);
        assertEquals(GONE, a.heartsText.getVisibility());
        assertNull(RitaQuestions.liveLevelPopup);
        assertEquals("1", gameInfo("question"));
        assertEquals("10", gameInfo("hearts"));

        // putExtra changes the same intent, which now opens question 5.
        a = open(replay.putExtra(key(R.string.current_question), 5));
        solveAndNext(a, riddle(1, 5)[1]);
        // Ending a replayed level starts the levels screen, with the live level as the unlocked
        // count, instead of the next intro, and level 1 stays saved.
        assertEquals(2, started(a, RitaLevels.class).getIntExtra(key(R.string.levels_unlocked), 0));
        assertTrue(a.isFinishing());
        assertEquals("1", gameInfo("level"));
    }

    @Test
    public void backClosesPopupsElseAsksToGoToMainMenu() throws Exception {
        seed(1, 1, 10, 50);
        RitaQuestions a = open(1, 1, true);
        a.infoButton.performClick();
        PopupWindow about = RitaUtils.popup;
        // The first back only closes the info popup and creates no dialog.
        a.onBackPressed();
        assertFalse(about.isShowing());
        assertNull(RitaUtils.popup);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        a.onBackPressed();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Goto Main Menu", shadowOf(menu).getTitle().toString());
        // Negative keeps the screen; positive on the next back starts RitaHome and finishes.
        menu.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        started(a, RitaHome.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void ratingAndReferPromptsComeAtTheirQuestions() throws Exception {
        seed(2, 1, 10, 50);
        RitaQuestions a = open(2, 1, true);
        // Moving from question 1 to question 2 shows no prompt.
        solveAndNext(a, riddle(2, 1)[1]);
        loaded(a);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        solveAndNext(a, riddle(2, 2)[1]); // on to question 3: refer
        AlertDialog refer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Share Rita", shadowOf(refer).getTitle().toString());
        // Accepting Share Rita logs the event and opens the same Refer Via chooser as the home
        // screen.
        refer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertLogged("referAppInQuestion");
        AlertDialog via = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Refer Via...", shadowOf(via).getTitle().toString());
        assertEquals("Select a Sharing method..", ShadowToast.getTextOfLatestToast());
        via.dismiss();
        loaded(a);

        solveAndNext(a, riddle(2, 3)[1]); // on to question 4: rating
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Rita", shadowOf(rate).getTitle().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Accepting the rating opens the market page of the app's own package.
        assertEquals("market://details?id=" + a.getPackageName(), store.getDataString());
        assertLogged("rateAppInQuestion");
    }

    @Test
    public void failedOrMalformedFetchOpensTheErrorScreen() throws Exception {
        seed(1, 1, 10, 50);
        int closed;
        // Binding and then closing a socket gives a local port with nothing listening, so the
        // fetch cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        started(openFailing(RiddleServer.riddleBaseUrl(closed)), RitaError.class);

        HttpServer bad = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A reply of three ~~~ parts also ends at the error screen.
        bad.createContext("/", x -> {
            byte[] body = "one~~~two~~~three".getBytes();
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        bad.start();
        try {
            started(openFailing(RiddleServer.riddleBaseUrl(bad.getAddress().getPort())), RitaError.class);
        } finally {
            // Stopped in finally so that a failing assert does not leave the server bound.
            bad.stop(0);
        }
    }

    @Test
    public void interstitialShowsFromLevel3OnQuestions2And4() throws Exception {
        seed(5, 1, 10, 50);
        // Each case is level, question, and 1 when an interstitial must show.
        int[][] cases = {{3, 2, 1}, {3, 4, 1}, {3, 1, 0}, {2, 4, 0}};
        for (int[] c : cases) {
            RitaQuestions a = open(c[0], c[1], true);
            String where = "level " + c[0] + " question " + c[1];
            // When no interstitial is due the field stays null. Level 2 question 4 shows that
            // question 4 alone does not bring one.
            if (c[2] == 1) assertTrue(where, a.interstitialAd != null && a.interstitialAd.shown);
            else assertNull(where, a.interstitialAd);
        }
    }
}
