/*
 * Robolectric tests of the RitaHome screen: first and later runs, the level-count fetch, the
 * about-us popup, the store, mail and referral links, the exit dialog and notification pushes.
 * Each test launches RitaHome against the test server and drives it with clicks, each followed by
 * an idle of the main looper. It then checks visibility, GameInfo rows, toasts, logged analytics
 * and the intents the screen started. Started intents are consumed from the shadow activity one at
 * a time, in the order they were started.
 */
package com.lorvario.riddleswithrita;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.riddle.listeners.RitaUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import stubs.server.RiddleServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends GameTestBase {
    /**
     * The store link expected when a store app resolves it. WEB is the prefix of the browser links
     * used when nothing resolves the store link.
     */
    static final String STORE = "market://details?id=com.lorvario.riddleswithrita";
    static final String WEB = "https://play.google.com/store/apps/";
    /**
     * Package names of share targets. The referral chooser must list them in a fixed order,
     * whatever order they were registered in.
     */
    static final String MMS = "com.android.mms", WA = "com.whatsapp", FB = "com.facebook.katana",
            IG = "com.instagram.android", TALK = "com.google.android.talk", GM = "com.google.android.gm";

    /** Background fetches (level count, notification image) run at once; their results land on the next idle. */
    @Before
    public void fetchInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static RitaHome home() {
        return launch(RitaHome.class, null);
    }

    /**
     * Launches without an intent and with a chosen levels address, so the count fetch can be
     * pointed at a missing path or at a riddle address.
     */
    static RitaHome home(String levelsUrl) {
        ActivityController<RitaHome> c = Robolectric.buildActivity(RitaHome.class);
        c.get().encodedServerUrl = codes(levelsUrl);
        c.setup();
        idle();
        return c.get();
    }

    /**
     * Clicks, then idles, so work the click handler posted has finished before the test checks
     * anything.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Needs RitaUtils.popup to be set; with no popup this throws a NullPointerException.
     */
    static void popupClick(int id) {
        RitaUtils.popup.getContentView().findViewById(id).performClick();
        idle();
    }

    static Intent started(Activity from, String action, String data) {
        // Consumes the next started intent and checks its action and data; the data is null for a
        // chooser.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(action, i.getAction());
        assertEquals(data, i.getDataString());
        return i;
    }

    static void assertMailChooser(Activity from) {
        // The mail action is wrapped in a chooser, so the SENDTO intent is read from EXTRA_INTENT
        // before its subject, body and recipient list are checked.
        Intent mail = started(from, Intent.ACTION_CHOOSER, null).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("To, My Dear Rita", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hi Rita, \n", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    static boolean logged(String contentType) {
        // The name after content_type must end at a comma or a brace, so logged("rateApp") does
        // not match a rateAppInQuestion event.
        return FirebaseAnalytics.logged.stream().anyMatch(l -> l.matches("select_content \\{.*content_type=" + contentType + "[,}].*"));
    }

    static long shortcuts() {
        // Counts the INSTALL_SHORTCUT broadcasts the application has sent since the test began.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
    }

    static void resolves(Intent intent, String pkg, String label) {
        // Registers a made-up activity for the intent so that package manager queries return it;
        // nonLocalizedLabel is the name a chooser would show.
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.nonLocalizedLabel = label;
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(intent, ri);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Intent push(String action, String img) {
        // notAction selects what the screen does with the push: in these tests "4" shows the
        // notification popup, while "3" and "2" show nothing. An empty img leaves the image
        // hidden.
        return new Intent(Intent.ACTION_SEND).putExtra("notAction", action).putExtra("mainHeadToNotify", "Head")
                .putExtra("subHeadToNotify", "Sub").putExtra("mainMsgToNotify", "Msg")
                .putExtra("linkToNotify", "https://news.example/a").putExtra("tipsToNotify", "Tip").putExtra("imgToNotify", img);
    }

    static View notificationShown() {
        assertTrue(showing(RitaUtils.popup));
        View v = RitaUtils.popup.getContentView();
        // Joins the five text fields with bars so that one assert checks them all.
        assertEquals("Head|Sub|Msg|https://news.example/a|Tip", String.join("|", text(v, R.id.notification_main_head),
                text(v, R.id.notification_sub_head), text(v, R.id.notification_main_msg),
                text(v, R.id.notification_link), text(v, R.id.notification_tips)));
        return v;
    }

    @Test
    public void firstRunShowsStartPageSeedsProgressAddsShortcutAndStartOpensLevelIntro() {
        RitaHome home = home();
        assertEquals(View.VISIBLE, home.homeScrollView.getVisibility());
        assertEquals(View.GONE, home.resumeScrollView.getVisibility());
        // A first run seeds level 1, question 1 and 20 hearts. The 50 is the count the server
        // reports after clearStaticState.
        assertEquals("1|1|20|50", gameInfo("level||'|'||question||'|'||hearts||'|'||totalLevels"));
        // Only a run without saved progress broadcasts a launcher shortcut, and the shortcut opens
        // RitaHome itself.
        assertEquals(1, shortcuts());
        Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("Rita's Riddle World", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(RitaHome.class.getName(), target.getComponent().getClassName());
        assertTrue(home.bannerAd.loaded);
        assertTrue(logged("appHomeOrResume"));

        // Start finishes the home screen and starts the intro at level 1, which follow then
        // launches from the recorded intent.
        click(home, R.id.mainpage_start);
        assertTrue(home.isFinishing());
        assertEquals(1, follow(home, RitaLevelsIntro.class).levelNumber);
    }

    @Test
    public void laterRunShowsResumeMenuThatResumesSavedQuestionAndOpensLevels() {
        // Saved progress switches home to its resume menu and loads the four saved values into its
        // fields.
        saveProgress(3, 4, 25, 55);
        RitaHome home = home();
        assertEquals(View.GONE, home.homeScrollView.getVisibility());
        assertEquals(View.VISIBLE, home.resumeScrollView.getVisibility());
        assertEquals(Arrays.asList(3, 4, 25, 55), Arrays.asList(home.currentLevel, home.currentQuestion, home.hearts, home.totalLevels));
        // A later run sends no shortcut and leaves GameInfo at one row.
        assertEquals(0, shortcuts());
        assertEquals("1", gameInfo("count(*)"));

        click(home, R.id.resume_option_play);
        assertTrue(home.isFinishing());
        Intent q = shadowOf(home).getNextStartedActivity();
        assertEquals(RitaQuestions.class.getName(), q.getComponent().getClassName());
        // Play passes the saved level and question both as the current and as the live position.
        assertEquals(Arrays.asList(3, 4, 3, 4), Arrays.asList(q.getIntExtra("current_level", 0),
                q.getIntExtra("current_question", 0), q.getIntExtra("live_level", 0), q.getIntExtra("live_question", 0)));
        assertTrue(q.getBooleanExtra("is_from_home", false));

        // A fresh screen is needed because the first one is finishing after Play.
        home = home();
        click(home, R.id.resume_option_levels);
        assertTrue(home.isFinishing());
        assertTrue(logged("appLevels"));
        // The levels screen gets the saved level, 3, as its count of unlocked levels.
        assertEquals(3, follow(home, RitaLevels.class).unlockedLevels);
    }

    @Test
    public void serverOnlyRaisesTotalLevels() {
        // A first run with the server at 60 saves 60.
        server.totalLevels = 60;
        home();
        assertEquals("60", gameInfo("totalLevels"));
        // A lower count from the server, 55, leaves the saved 60 in place.
        server.totalLevels = 55;
        assertEquals(60, home().totalLevels);
        assertEquals("60", gameInfo("totalLevels"));
        // A fetch from a missing path leaves the count alone and shows no toast.
        home("http://127.0.0.1:" + server.port() + "/missing");
        assertEquals("60", gameInfo("totalLevels"));
        assertEquals(0, ShadowToast.shownToastCount());
        // A riddle address returns text that does not parse as a number; the NumberFormatException
        // is shown as a toast and the count stays 60.
        home(RiddleServer.riddleBaseUrl(server.port()) + "level=1&qno=1");
        assertEquals("60", gameInfo("totalLevels"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("NumberFormatException"));
    }

    @Test
    public void aboutUsPopupFromBothLinksOpensItsLinksOnceAtATime() {
        RitaHome home = home();
        click(home, R.id.about_us_link);
        PopupWindow popup = RitaUtils.popup;
        assertTrue(showing(popup));
        // A second tap while the popup is showing keeps the same popup instead of opening another.
        click(home, R.id.about_us_link);
        assertSame(popup, RitaUtils.popup);
        // Each link starts one activity, and the check after it consumes that activity before the
        // next click.
        popupClick(R.id.aboutusmailidlink);
        assertMailChooser(home);
        popupClick(R.id.write_to_maya_link_fromaboutus);
        assertMailChooser(home);
        popupClick(R.id.aboutusprivacypolicylink);
        started(home, Intent.ACTION_VIEW, home.getString(R.string.privacypolicylink));
        popupClick(R.id.aboutuspslink);
        started(home, Intent.ACTION_VIEW, STORE);
        popupClick(R.id.aboutusotherappslink);
        started(home, Intent.ACTION_VIEW, "market://developer?id=Example+Studio");
        assertTrue(logged("aboutusMailUs") && logged("aboutusRateApp") && logged("aboutusOtherApps"));
        // Dispose dismisses the popup and also clears the static field.
        popupClick(R.id.aboutusdisposebutton);
        assertNull(RitaUtils.popup);
        assertFalse(popup.isShowing());

        home = home();
        click(home, R.id.resume_about_us_link);
        assertTrue(showing(RitaUtils.popup));
        // Refer closes the popup before it opens the Refer Via dialog.
        popupClick(R.id.aboutus_refer_app);
        assertNull(RitaUtils.popup);
        assertTrue(logged("aboutusReferApp"));
        assertEquals("Refer Via...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        View screen = home.findViewById(R.id.rita_home_layout); // a parent view handed in
        // Given a parent view, the popup inflates its own content rather than showing that view.
        RitaUtils.showAboutUsPopup(home, screen, RitaHome.getAnalytics(home));
        assertTrue(showing(RitaUtils.popup));
        assertNotSame(screen, RitaUtils.popup.getContentView());
    }

    @Test
    public void rateAndOtherAppsOpenStoreAppOrFallBackToWeb() {
        saveProgress(1, 1, 20, 50);
        RitaHome home = home();
        // With checkActivities on, starting an intent that nothing resolves fails, so only the web
        // links registered below can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        resolves(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB + "details?id=com.lorvario.riddleswithrita")), "web", "Web");
        resolves(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB + "developer?id=Example+Studio")), "web", "Web");
        click(home, R.id.resume_option_rateus);
        // Nothing resolves the market link yet, so rating falls back to the web details page.
        started(home, Intent.ACTION_VIEW, WEB + "details?id=com.lorvario.riddleswithrita");
        assertEquals("Opening Play Store..", ShadowToast.getTextOfLatestToast());
        click(home, R.id.resume_option_otherapps);
        started(home, Intent.ACTION_VIEW, WEB + "developer?id=Example+Studio");

        // Once a store app resolves the market link, rating opens that link directly.
        resolves(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), "com.android.vending", "Store");
        click(home, R.id.resume_option_rateus);
        started(home, Intent.ACTION_VIEW, STORE);
        assertTrue(logged("rateApp") && logged("moreApps"));
    }

    @Test
    public void writeUsOpensMailChooserOrSaysThereIsNoMailApp() {
        saveProgress(1, 1, 20, 50);
        RitaHome home = home();
        // Without activity checks the chooser starts even though no mail app is registered.
        click(home, R.id.resume_option_writeus);
        assertMailChooser(home);
        assertTrue(logged("writeUs"));
        // With checks on and no mail handler registered, the screen shows a toast instead of
        // starting the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(home, R.id.resume_option_writeus);
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the refer dialog, picks the item at that position, and returns the intent the pick
     * started.
     */
    static Intent referVia(RitaHome home, int item) {
        click(home, R.id.resume_option_referapp);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void referListsShareAppsInFixedOrderAndSendsEachItsText() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/*");
        // The apps are registered in an order unlike the expected list, and FB gets the label
        // katana, so the order and names checked below come from the screen.
        for (String p : new String[]{"com.first", GM, TALK, IG, FB, WA, MMS}) {
            resolves(share, p, p.equals(FB) ? "katana" : p);
        }
        saveProgress(1, 1, 20, 50);
        RitaHome home = home();
        click(home, R.id.resume_option_referapp);
        assertEquals("Select a Sharing method..", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("referApp"));
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Refer Via...", shadowOf(chooser).getTitle().toString());
        // Expected order: the unknown app first, then MMS and WA, then FB and IG under fixed
        // labels, then TALK and GM. Only the first seven items are checked.
        assertEquals(Arrays.asList("com.first", MMS, WA, "Facebook", "Instagram", TALK, GM),
                Arrays.asList(shadowOf(chooser).getItems()).subList(0, 7));
        chooser.dismiss();

        String referral = home.getString(R.string.referraltext);
        // Item 3 is FB. It is sent the plain store link, and the referral text goes to the
        // clipboard.
        Intent sent = referVia(home, 3);
        assertEquals(FB + "|text/plain|" + home.getString(R.string.playstorelinkplain),
                sent.getPackage() + "|" + sent.getType() + "|" + sent.getStringExtra(Intent.EXTRA_TEXT));
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(referral, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // WA at item 2 and IG at item 4 get the referral text itself.
        sent = referVia(home, 2);
        assertEquals(WA + "|text/plain|" + referral, sent.getPackage() + "|" + sent.getType() + "|" + sent.getStringExtra(Intent.EXTRA_TEXT));
        sent = referVia(home, 4);
        assertEquals(IG + "|text/plain|" + referral, sent.getPackage() + "|" + sent.getType() + "|" + sent.getStringExtra(Intent.EXTRA_TEXT));

        ReferralHandler.showShareChooser(home, "Riddle\tfor\tyou");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        sent = shadowOf(home).getNextStartedActivity();
        assertEquals(MMS + "|image/*|Riddleforyou", sent.getPackage() + "|" + sent.getType() + "|" + sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Opening.. Please Wait..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeExitButFirstOnlyClosesAnOpenPopup() {
        RitaHome home = home();
        click(home, R.id.about_us_link);
        PopupWindow popup = RitaUtils.popup;
        // Back with a popup open only closes the popup; no exit dialog has been created yet.
        home.onBackPressed();
        assertNull(RitaUtils.popup);
        assertFalse(popup.isShowing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        home.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit from Game", shadowOf(exit).getTitle().toString());
        // Cancel leaves the screen running; confirming on the next back finishes it.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void pushBroadcastOnHomeShowsNotificationPopup() {
        RitaHome home = home();
        // A broadcast with action 4 while home is running shows a toast and the notification
        // popup.
        context().sendBroadcast(push("4", ""));
        idle();
        assertEquals("Dear User, Check this out!!", ShadowToast.getTextOfLatestToast());
        View popup = notificationShown();
        // An empty image address hides the image view.
        assertEquals(View.GONE, popup.findViewById(R.id.notification_img).getVisibility());
        popup.findViewById(R.id.notification_link).performClick();
        started(home, Intent.ACTION_VIEW, "https://news.example/a");
        // Closing the notification clears the shared popup field.
        popup.findViewById(R.id.notification_close).performClick();
        assertNull(RitaUtils.popup);

        // A file URL to an image under the app's assets makes the image visible.
        String png = "file://" + new File("src/main/assets/levelimgs/1.png").getAbsolutePath();
        context().sendBroadcast(push("4", png));
        idle();
        assertEquals(View.VISIBLE, notificationShown().findViewById(R.id.notification_img).getVisibility());
    }

    @Test
    public void pushExtrasAtLaunchShowNotificationOnlyForItsAction() {
        // Push extras in the launch intent also open the popup; an image file that does not exist
        // leaves the image hidden.
        launch(RitaHome.class, push("4", "file:///no/such/image.png"));
        assertEquals(View.GONE, notificationShown().findViewById(R.id.notification_img).getVisibility());
        // Dismissed and cleared by hand, so the checks below start with no popup.
        RitaUtils.popup.dismiss();
        RitaUtils.popup = null;

        // Recorded so the last assert can show that actions 3 and 2 raised no toast.
        int toasts = ShadowToast.shownToastCount();
        launch(RitaHome.class, push("3", ""));
        context().sendBroadcast(push("2", ""));
        idle();
        assertNull(RitaUtils.popup);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
