/*
 * Closes the shared About Us popup and clears RitaUtils.popup so a later showAboutUsPopup builds a
 * new one.
 */
package app.riddle.listeners;

import android.view.View;

//Dispose listener
public final class PopupDismissListener implements View.OnClickListener{

    public void onClick(View v) {
        RitaUtils.popup.dismiss();
        RitaUtils.popup = null;
    }
}
