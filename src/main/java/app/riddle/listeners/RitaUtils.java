package app.riddle.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvario.riddleswithrita.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.support.error.logging.ErrorLogger;

//Utils class for all listeners
public class RitaUtils {

    //Utils functions
    public static PopupWindow popup;//single instance popup
    /**
     * Subject and body used by the About Us mail links; the tags below become the content type of
     * their analytics events.
     */
    public static String mailSubject = "To, My Dear Rita";
    public static String mailBody = "Hi Rita, \n";
    public static  String rateAppTag = "aboutusRateApp";
    public static  String referAppTag = "aboutusReferApp";
    public static  String mailUsTag = "aboutusMailUs";
    public static  String otherAppsTag = "aboutusOtherApps";

    /**
     * Builds and shows the About Us popup only when none is stored in popup; otherwise the call
     * does nothing. Listeners that close it must also set popup to null, or later calls show
     * nothing. Any failure closes and clears the popup and becomes a toast.
     */
    public static void showAboutUsPopup(Context context, View parentView, FirebaseAnalytics analytics){
        try {
            //If Popup is not already there then show it
            if (RitaUtils.popup == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                //Specify the content of The Layout for POPUP
                View customView = layoutInflater.inflate(R.layout.popup_aboutus, (ViewGroup) parentView, false);
                RitaUtils.popup = new PopupWindow(customView, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                RitaUtils.popup.showAtLocation(customView, Gravity.CENTER, 0, 0);

                //Mail us row
                TextView mailLink = customView.findViewById(R.id.aboutusmailidlink);
                // Each link row follows the same steps: make it clickable, underline it by OR-ing
                // the flag into the existing paint flags so other flags are kept, then attach its
                // listener.
                mailLink.setClickable(true);
                mailLink.setPaintFlags(mailLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                mailLink.setOnClickListener(new AboutMailListener(analytics, context));
                //Write to us link
                TextView writeLink = customView.findViewById(R.id.write_to_maya_link_fromaboutus);
                writeLink.setClickable(true);
                writeLink.setPaintFlags(writeLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                writeLink.setOnClickListener(new AboutWriteUsListener(analytics, context));
                //end mail us row

                //Privacy policy row
                TextView privacyLink = customView.findViewById(R.id.aboutusprivacypolicylink);
                privacyLink.setClickable(true);
                privacyLink.setPaintFlags(privacyLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                privacyLink.setOnClickListener(new PrivacyPolicyListener(context));
                //end policy row

                //Rate App row
                TextView rateAppLink = customView.findViewById(R.id.aboutuspslink);
                rateAppLink.setClickable(true);
                rateAppLink.setPaintFlags(rateAppLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                rateAppLink.setOnClickListener(new RateAppListener(analytics, context));
                //end Rate APP row

                //other apps row
                TextView otherAppsLink = customView.findViewById(R.id.aboutusotherappslink);
                otherAppsLink.setClickable(true);
                otherAppsLink.setPaintFlags(otherAppsLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                otherAppsLink.setOnClickListener(new OtherAppsListener(analytics, context));
                //end Other Apps row

                //dispose button listener
                Button disposeButton = customView.findViewById(R.id.aboutusdisposebutton);
                // Both the close and refer buttons null the shared popup after dismissing it.
                disposeButton.setOnClickListener(new PopupDismissListener());

                //Refer App listener
                Button referAppBtn = customView.findViewById(R.id.aboutus_refer_app);
                referAppBtn.setOnClickListener(new ReferAppListener(analytics, context));
            }
        } catch (Exception e) {
            if (RitaUtils.popup != null) {
                RitaUtils.popup.dismiss();
                RitaUtils.popup = null;
            }
            Toast.makeText(context, ErrorLogger.startMessage(e, "Error in About Us Popup : ").append(e.toString()).toString(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Long toast centered on screen instead of the default position.
     */
    public static void showCenteredToast(Context context, String message){
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    //Shows Show Long Toast
    public static void showLongToast(Context context, String message){
        Toast.makeText(context, message,
            Toast.LENGTH_LONG).show();
    }
    //Shows Show short Toast
    public static void showShortToast(Context context, String message){
        Toast.makeText(context, message,
            Toast.LENGTH_SHORT).show();
    }

    //Redirect to url
    public static void redirectToUrl(String link, Context context){
        // Any launch failure, such as no app for the link, is caught and shown as a short toast.
        try{
            Intent contactIntent = new Intent(Intent.ACTION_VIEW);
            contactIntent.setData(Uri.parse(link));
            context.startActivity(contactIntent);
        } catch (Exception e) {
            Toast.makeText(context, ErrorLogger.startMessage(e, "Error in redirectFromPopup : ").append(e.toString()).toString(), Toast.LENGTH_SHORT).show();
        }
    }

    //Fires off mailing intent
    public static void sendMail(String subject, String body, Context context){
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("message/rfc822");

        // SENDTO with a bare mailto: URI limits the targets to mail apps; recipient, subject and
        // body travel as extras.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);

        try {
            // Only ActivityNotFoundException is caught; it becomes a toast.
            context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    //Logs a select_content analytics event
    public static void logAnalyticsEvent(String itemId, String itemName, String contentType, FirebaseAnalytics analytics, Context context){
        // Logs a select_content event with id, name and type params. Errors are logged with
        // itemId through ErrorLogger and never rethrown, so callers continue.
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch(Exception e){
            e.printStackTrace();
            ErrorLogger.reportException(e, new StringBuilder("Error in Analytics in Rita Utils aboutus for : ").append(itemId).append(" : "), context);
        }
    }
}
