package com.lorvario.riddleswithrita;

import android.app.AlertDialog;

import android.content.ActivityNotFoundException;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import app.support.error.logging.ErrorLogger;
import app.riddle.listeners.ShareTargetListener;

import java.util.ArrayList;
import java.util.List;

public class ReferralHandler extends ContentProvider {

    public static void showShareChooser(Context context, String text) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);

// gets the list of intents that can be loaded.
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0);
        // Slot 0 keeps whatever the system listed first. Slots 1 to 6 are filled in this order,
        // each app looked up just before its swap, as an earlier swap may have moved it.
        swapResolveInfo(resInfo, 1, packagePosition(resInfo, "com.android.mms"));//MMS
        swapResolveInfo(resInfo, 2, packagePosition(resInfo, "com.whatsapp"));//Whatsapp
        swapResolveInfo(resInfo, 3, packagePosition(resInfo, "com.facebook.katana"));//Fb
        swapResolveInfo(resInfo, 4, packagePosition(resInfo, "com.instagram.android"));//Insta
        swapResolveInfo(resInfo, 5, packagePosition(resInfo, "com.google.android.talk"));//hangouts
        swapResolveInfo(resInfo, 6, packagePosition(resInfo, "com.google.android.gm"));//gmail


        // Names are added in resInfo order, so dialog item i matches resInfo.get(i) in the list
        // ShareTargetListener receives.
        List<CharSequence> dialogueText = new ArrayList();//holds name of app to display

        for (ResolveInfo res : resInfo) {
            // Facebook and Instagram get fixed names, and every other entry uses its loaded label.
            if (res.activityInfo.packageName.equals("com.facebook.katana")) {
                dialogueText.add("Facebook");
            } else if (res.activityInfo.packageName.equals("com.instagram.android")) {
                dialogueText.add("Instagram");
            } else {
                dialogueText.add(res.loadLabel(context.getPackageManager()).toString());
            }
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("Refer Via...");
        dialogBuilder.setItems(dialogueText.toArray(new CharSequence[dialogueText.size()]),
                new ShareTargetListener(resInfo,shareIntent, context,text));

        dialogBuilder.create().show();
    }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    /**
     * Exchanges the entries at index and selectedPosition. Nothing happens when selectedPosition
     * is -1 or index is past the end, so a four-item list never fills slots 4 to 6. Example: [A,
     * B, C, WhatsApp] with WhatsApp found at 3 and index 2 becomes [A, B, WhatsApp, C].
     * selectedPosition is not range-checked and is expected to come from packagePosition.
     */
    public static void swapResolveInfo(List<ResolveInfo> resInfo, int index, int selectedPosition) {

        if (selectedPosition != -1 && index < resInfo.size()) {
            ResolveInfo atIndex = resInfo.get(index);
            ResolveInfo atPosition = resInfo.get(selectedPosition);
            resInfo.set(index, atPosition);
            resInfo.set(selectedPosition, atIndex);
        }
    }

    /**
     * Scans the whole list and keeps the last match, so a package with several matching activities
     * returns its highest index; -1 means no match.
     */
    public static int packagePosition(List<ResolveInfo> resInfo, String packageName) {
        int position = -1;
        for (int i = 0; i < resInfo.size(); i++) {
            if (resInfo.get(i).activityInfo.packageName.equals(packageName)) {
                position = i;
            }
        }
        return position;
    }

    public static void openDeveloperPage(Context context) {

        Toast toast = Toast.makeText(context, context.getResources().getString(R.string.appcompanyplaystore), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        try {
            // The market: scheme needs an activity that handles it. Without one, startActivity
            // throws ActivityNotFoundException and the https page is opened instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Example+Studio")));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
        }
    }

    public static void openAppStore(Context context) {

        Toast toast = Toast.makeText(context, context.getResources().getString(R.string.appplaystore), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // The link targets this app's own package, so it opens this app's own listing.
        String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public static void shareReferral(Context context){
        try {

            Toast.makeText(context, "Select a Sharing method..", Toast.LENGTH_LONG).show();

            String referralInfo = context.getResources().getText(R.string.referraltext).toString();
            showShareChooser(context, referralInfo);

        } catch (Exception e) {
            // If showing the first error toast throws, a second toast built with
            // ErrorLogger.startMessage reports that failure, and an exception there propagates.
            try {
                e.printStackTrace();
                Toast.makeText(context, "Error in sharing Referral info from Generic Referral Refer Popup : " + e.toString(), Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Toast.makeText(context, ErrorLogger.startMessage(ex, "Error in Generic Referral Refer Popup : ").append(ex.toString()).toString(), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
