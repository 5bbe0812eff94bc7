/*
 * Opens the About Us popup from the home screen, inflating it against the aboutus_wrapper view;
 * RitaUtils shows it only when no popup is already stored.
 */
package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.R;
import com.lorvario.riddleswithrita.RitaHome;

public class AboutUsPopupListener implements View.OnClickListener{
    public final RitaHome home;

    public AboutUsPopupListener(RitaHome home){
        this.home = home;
    }

    public void onClick(View view) {
        RitaUtils.showAboutUsPopup(this.home, this.home.findViewById(R.id.aboutus_wrapper), RitaHome.getAnalytics(this.home));
    }
}
