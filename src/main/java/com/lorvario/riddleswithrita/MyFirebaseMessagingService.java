/*
 * Takes a b_2 message object, and when its d() collection has entries, it first rebroadcasts the
 * allowed entries as String extras of an ACTION_SEND Intent. It then broadcasts a schedule request
 * for a job naming MyJobService to Google Play services. The rebroadcast has its own try block, so
 * a failure there is printed and the scheduling still runs. The job is built through the b.c.a
 * classes, and h writes it into the request's extras before sending. A non-null e() only has its a
 * field logged.
 */
package com.lorvario.riddleswithrita;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import b.c.a.E;
import b.c.a.h;
import b.c.a.n;
import b.d.b.h.b_2;

import com.firebase.jobdispatcher.GooglePlayReceiver;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.ArrayList;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void a(b_2 remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.a_5.getString("from"));

        // Check if message contains a data payload.
        if (remoteMessage.d().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.d());

            try {

                if (remoteMessage.d() != null) {
                    Intent messageIntent = new Intent();

                    // Allow list: only these keys are copied and any other key in d() is dropped,
                    // so a new payload field must also be added here before receivers can see it.
                    ArrayList<String> availableKeys = new ArrayList<String>();
                    availableKeys.add("newCatNameToNotify");
                    availableKeys.add("newCatIconToNotify");

                    availableKeys.add("mainHeadToNotify");
                    availableKeys.add("subHeadToNotify");
                    availableKeys.add("imgToNotify");
                    availableKeys.add("mainMsgToNotify");
                    availableKeys.add("linkToNotify");
                    availableKeys.add("tipsToNotify");

                    availableKeys.add("contestMainHeadToNotify");
                    availableKeys.add("contestSubHeadToNotify");
                    availableKeys.add("contestImgToNotify");
                    availableKeys.add("contestMainMsgToNotify");
                    availableKeys.add("contestLinkToNotify");

                    availableKeys.add("contestTipsToNotify");

                    availableKeys.add("notAction");

                    for (String key : remoteMessage.d().keySet()) {
                        if (availableKeys.contains(key)) {
                            messageIntent.putExtra(key, (String) remoteMessage.d().get(key));
                        }
                    }
                    // No component or package is set, so delivery depends on which receivers are
                    // registered for ACTION_SEND.
                    messageIntent.setAction(Intent.ACTION_SEND);
                    sendBroadcast(messageIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Broadcast PendingIntent over an empty Intent; it is only used as the "app" extra of
            // the schedule request.
            PendingIntent dummyPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(), 0);
            h dispatcher = new h();
            b.c.a.b_2 myDriver = new b.c.a.b_2(this);
            E schedulingService = new E(myDriver);
            n.a_2 myJobBuilder = new n.a_2(schedulingService);
            myJobBuilder.b_4 = MyJobService.class.getName();
            myJobBuilder.d = "my-job-tag";
            n myJob = myJobBuilder.h();
            GooglePlayReceiver.a(myJob);
            // Addressed to the com.google.android.gms package; the scheduler_action, source and
            // source_version extras go in before the job data is added.
            Intent scheduleTask = new Intent("com.google.android.gms.gcm.ACTION_SCHEDULE");
            scheduleTask.setPackage("com.google.android.gms");
            scheduleTask.putExtra("scheduler_action", "SCHEDULE_TASK");
            scheduleTask.putExtra("app", dummyPendingIntent);
            scheduleTask.putExtra("source", 8);
            scheduleTask.putExtra("source_version", 1);
            Bundle extras = scheduleTask.getExtras();
            // The Bundle filled by a(myJob, extras) reaches the Intent only through the putExtras
            // merge on the next line, so both steps must come before sendBroadcast.
            dispatcher.a(myJob, extras);
            scheduleTask.putExtras(extras);
            sendBroadcast(scheduleTask);
        }

        // Check if message contains a notification payload.
        if (remoteMessage.e() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.e().a);
        }
    }

}
