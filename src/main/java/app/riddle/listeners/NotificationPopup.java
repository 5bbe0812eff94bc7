/*
 * Builds and shows a centered notification popup with a heading, subheading, message, tips, an
 * underlined link and an optional image. The close button gets a PopupDismissListener and the link
 * gets a NotificationLinkListener. ImageFetchTask reads the image off the main thread and reveals
 * the image view only once a drawable has been decoded, so the text appears at once and the image
 * may follow later or never.
 */
package app.riddle.listeners;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvario.riddleswithrita.R;

import java.io.InputStream;
import java.net.URL;

import app.support.error.logging.ErrorLogger;

//Popup showing a pushed notification message
public class NotificationPopup {

    /**
     * Like the About Us popup: shown only when no popup is stored in RitaUtils.popup, and kept there
     * so back presses and the close button dismiss it.
     */
    public void showNotification(Context context, View parentView, String mainHead, String subHead, String img, String mainMsg, String link, String tips){
        try {
            if (RitaUtils.popup == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View customView = layoutInflater.inflate(R.layout.popup_notification, (ViewGroup) parentView);
                // WRAP_CONTENT on both sides sizes the window to the inflated layout.
                RitaUtils.popup = new PopupWindow(customView, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                RitaUtils.popup.showAtLocation(customView, Gravity.CENTER, 0, 0);

                ((TextView) customView.findViewById(R.id.notification_main_head)).setText(mainHead);
                ((TextView) customView.findViewById(R.id.notification_sub_head)).setText(subHead);
                ((TextView) customView.findViewById(R.id.notification_main_msg)).setText(mainMsg);
                ((TextView) customView.findViewById(R.id.notification_tips)).setText(tips);

                TextView linkText = customView.findViewById(R.id.notification_link);
                linkText.setText(link);
                linkText.setClickable(true);
                // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint's existing flags and only adds the
                // underline.
                linkText.setPaintFlags(linkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                // The listener gets the same link string that is displayed, so the address the
                // user sees is the one that gets opened.
                linkText.setOnClickListener(new NotificationLinkListener(link, context));

                customView.findViewById(R.id.notification_close).setOnClickListener(new PopupDismissListener());

                // The image stays hidden unless its address can be read
                ImageView imageView = customView.findViewById(R.id.notification_img);
                imageView.setVisibility(View.GONE);
                // A null or empty address skips the fetch entirely and leaves the image gone.
                if (img != null && img.length() > 0) {
                    // THREAD_POOL_EXECUTOR lets this fetch run in parallel instead of waiting
                    // behind other AsyncTasks on the default serial executor.
                    new ImageFetchTask(imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, img);
                }
            }
        } catch (Exception e) {
            // Any failure while building the popup goes to ErrorLogger with the caller's context;
            // nothing is shown in that case.
            ErrorLogger.reportException(e, ErrorLogger.startMessage(e, "Error in Notification Popup : "), context);
        }
    }

    //Reads the notification image off the main thread
    private static class ImageFetchTask extends AsyncTask<String, Void, Drawable> {
        public final ImageView imageView;

        public ImageFetchTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public Drawable doInBackground(String... args) {
            // Any failure, whether a malformed address, a network error or a stream that cannot be
            // read, is traced and becomes null, which onPostExecute treats as no image.
            try {
                InputStream imageStream = new URL(args[0]).openStream();
                Drawable imageDrawable = Drawable.createFromStream(imageStream, null);
                imageStream.close();
                return imageDrawable;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(Drawable imageDrawable) {
            // onPostExecute runs on the main thread, so the view can be changed here. A null
            // result, including a stream that decodes to nothing, leaves the image hidden as
            // showNotification set it.
            if (imageDrawable != null) {
                imageView.setImageDrawable(imageDrawable);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
