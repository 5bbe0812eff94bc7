/*
 * Checks the app's background services and the connectivity and ad-session pieces by calling them
 * directly and recording what they report. A push message is fed to MyFirebaseMessagingService.
 * The test then reads the broadcasts it sent, the job it scheduled and the popup the home screen
 * shows. Connectivity and loader outcomes go into one Reports recorder as short strings in call
 * order. The volume test resets the shared holder and the session registry first, so earlier tests
 * leave no state behind.
 */
package com.lorvario.riddleswithrita;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import app.riddle.listeners.RitaUtils;
import app.sdk.events.callbacks.ReadyCallback;

import com.firebase.jobdispatcher.GooglePlayReceiver;
import com.iab.omid.library.ironsrc.b.f;
import com.iab.omid.library.ironsrc.walking.TreeWalker;
import com.ironsource.sdk.listener.LoadListener;
import com.ironsource.sdk.loader.SdkLoader;
import com.ironsource.sdk.loader.SdkLoader$1;
import com.ironsource.sdk.loader.SdkResource;
import com.ironsource.sdk.model.LoadError;
import com.ironsource.sdk.service.Connectivity.a_2;
import com.ironsource.sdk.service.Connectivity.d;
import com.ironsource.sdk.service.Connectivity.e;

import connectivity.ConnectivityCallback;
import connectivity.ConnectivityReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ServicesTest extends GameTestBase {

    /** Records what the connectivity pieces report. */
    static class Reports implements d, LoadListener {
        /**
         * Entries are kept in arrival order so tests can compare the whole sequence at once.
         */
        final List<String> calls = new ArrayList<>();
        public void a() { calls.add("none"); }
        public void a(String kind) { calls.add(kind); }
        /**
         * A report that carries a description is logged as the kind followed by its
         * connectionType, for example "wifi wifi".
         */
        public void a(String kind, JSONObject description) { calls.add(kind + " " + description.optString("connectionType")); }
        public void onSuccess(SdkResource resource) { calls.add("loaded " + resource.getName()); }
        public void onFailure(SdkResource resource, LoadError error) { calls.add("failed " + resource.getName()); }
    }

    private static List<Intent> push(Intent message) {
        // Clearing first makes the returned list hold only the broadcasts sent while handling this
        // one message.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void pushMessageReachesHomeAndSchedulesTheJob() throws Exception {
        RitaHome home = launch(RitaHome.class, new Intent(context(), RitaHome.class));
        GooglePlayReceiver.scheduled.clear();
        Intent message = new Intent().putExtra("from", "sender").putExtra("notAction", "4")
                .putExtra("mainHeadToNotify", "Riddle night").putExtra("mainMsgToNotify", "New riddles")
                .putExtra("linkToNotify", "https://riddles.example/new").putExtra("notListed", "x");
        List<Intent> sent = push(message);

        // The first broadcast carries the message data: the listed notification keys are copied,
        // while "from" and unknown keys such as "notListed" are dropped.
        Intent data = sent.get(0);
        assertEquals(Intent.ACTION_SEND, data.getAction());
        assertEquals("Riddle night", data.getStringExtra("mainHeadToNotify"));
        assertFalse(data.hasExtra("notListed"));
        assertFalse(data.hasExtra("from"));
        // The second broadcast is the schedule request for MyJobService under the tag
        // "my-job-tag", which is also recorded in GooglePlayReceiver.scheduled.
        Intent schedule = sent.get(1);
        assertEquals("com.google.android.gms.gcm.ACTION_SCHEDULE", schedule.getAction());
        assertEquals(MyJobService.class.getName(), schedule.getStringExtra("service"));
        assertEquals("my-job-tag", schedule.getStringExtra("tag"));
        assertEquals(MyJobService.class.getName(), GooglePlayReceiver.scheduled.get("my-job-tag").service);

        // The toast and the popup on the home screen are checked only after idling twice.
        idle();
        idle();
        assertEquals("Dear User, Check this out!!", ShadowToast.getTextOfLatestToast());
        assertTrue(showing(RitaUtils.popup));
        assertEquals("New riddles", ((TextView) RitaUtils.popup.getContentView().findViewById(R.id.notification_main_msg)).getText());
        // Home is finished so its popup is not left showing for later tests.
        home.finish();
    }

    @Test
    public void messageWithoutDataSendsNothing() {
        GooglePlayReceiver.scheduled.clear();
        // A message with only a sender sends no broadcast and schedules no job.
        assertTrue(push(new Intent().putExtra("from", "sender")).isEmpty());
        assertTrue(GooglePlayReceiver.scheduled.isEmpty());
    }

    @Test
    public void jobServiceRunsItsJob() {
        ShadowLog.clear();
        MyJobService service = Robolectric.buildService(MyJobService.class, new Intent().putExtra("tag", "my-job-tag"))
                .create().startCommand(0, 1).get();
        assertTrue(ShadowLog.getLogsForTag("MyJobService").get(0).msg.startsWith("Performing long running task"));
        // The job service logs its task and stops itself, with no stop call from outside.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void connectivityStatesAreForwarded() {
        Reports reports = new Reports();
        ConnectivityReceiver receiver = new ConnectivityReceiver(new a_2(reports));
        ConnectivityCallback callback = new ConnectivityCallback(new e(reports), context());
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        Network network = manager.getActiveNetwork();
        // The active network is given wifi capabilities, so the pieces that look it up report
        // "wifi".
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(network, wifi);

        receiver.onReceive(context(), new Intent());
        callback.onAvailable(network);
        callback.onAvailable(null);
        callback.onCapabilitiesChanged(network, wifi);
        callback.onLinkPropertiesChanged(null, null);
        callback.onLost(network);
        // Six calls produce four reports, so some callbacks report nothing; the one carrying a
        // description comes last. onAvailable(null) still reports wifi.
        assertEquals(List.of("wifi", "wifi", "wifi", "wifi wifi"), reports.calls);

        // With no active network info, both the receiver and onLost report "none".
        shadowOf(manager).setActiveNetworkInfo(null);
        reports.calls.clear();
        receiver.onReceive(context(), new Intent());
        callback.onLost(network);
        assertEquals(List.of("none", "none"), reports.calls);
    }

    @Test
    public void volumeHolderIsSharedAndPushesVolumeToEverySession() {
        // The shared holder is cleared so f.a() builds a fresh one, which later calls return
        // unchanged.
        f.a = null;
        f holder = f.a();
        assertSame(holder, f.a());
        com.iab.omid.library.ironsrc.adsession.a_2 first = new com.iab.omid.library.ironsrc.adsession.a_2();
        com.iab.omid.library.ironsrc.adsession.a_2 second = new com.iab.omid.library.ironsrc.adsession.a_2();
        // The session registry is emptied so that the volume reaches exactly these two sessions.
        com.iab.omid.library.ironsrc.b.a_2.a.c().clear();
        com.iab.omid.library.ironsrc.b.a_2.a.c().add(first);
        com.iab.omid.library.ironsrc.b.a_2.a.c().add(second);
        // Setting the volume stores it on the holder and pushes it to every registered session's
        // state publisher.
        holder.a(0.5f);
        assertEquals(0.5f, holder.d(), 0f);
        assertEquals(0.5f, first.getAdSessionStatePublisher().volume, 0f);
        assertEquals(0.5f, second.getAdSessionStatePublisher().volume, 0f);

        holder.a(context());
        // After the context is set, b() starts the tree walker and the holder's observer and
        // registers the holder as a listener; c() stops all three.
        holder.b();
        assertTrue(TreeWalker.a.walking && holder.e.observing);
        assertTrue(com.iab.omid.library.ironsrc.b.b_2.a.listeners.contains(holder));
        holder.c();
        assertFalse(TreeWalker.a.walking || holder.e.observing || com.iab.omid.library.ironsrc.b.b_2.a.d());
    }

    @Test
    public void loaderForwardsBothOutcomesAndRegistersReadyCallbacks() {
        Reports reports = new Reports();
        SdkLoader loader = new SdkLoader();
        SdkLoader$1 listener = new SdkLoader$1(loader, reports);
        // Success and failure are both passed through to the wrapped listener in order.
        listener.onSuccess(new SdkResource("banner"));
        listener.onFailure(new SdkResource("video"), new LoadError());
        assertEquals(List.of("loaded banner", "failed video"), reports.calls);
        // Only success registers a ready callback, keyed by the resource name and pointing back at
        // the listener; the failed "video" gets none.
        ReadyCallback ready = loader.callbackRegistry.callbacks.get("banner");
        assertSame(listener, ready.loader);
        assertFalse(loader.callbackRegistry.callbacks.containsKey("video"));
    }
}
