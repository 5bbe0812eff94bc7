/*
 * Opens the notification's link through RitaUtils.redirectToUrl with the stored context; both the
 * link and the context are fixed when the popup is built.
 */
package app.riddle.listeners;

import android.content.Context;
import android.view.View;

//Link in the notification popup
public final class NotificationLinkListener implements View.OnClickListener{
    public final String link;
    public final Context context;

    public NotificationLinkListener(String link, Context context){
        this.link = link;
        this.context = context;
    }

    public void onClick(View v) {
        RitaUtils.redirectToUrl(this.link, this.context);
    }
}
