package app.riddle.listeners;

import android.view.View;

import com.lorvario.riddleswithrita.RitaHome;

import app.support.error.logging.ErrorLogger;

//Home listener for writing to us
public class HomeMailListener implements View.OnClickListener{
    /**
     * Home screen write-to-us button; unlike the About Us links it takes the mail's subject and
     * body from RitaHome.
     */
    public final RitaHome home;

    public HomeMailListener(RitaHome home){
        this.home = home;
    }

    public void onClick(View view){
        //Analytics
        try {
            // Analytics errors only show a toast; the mailer still opens.
            this.home.logSelectContent("id_mail_us", "name_mail_us", this.home.writeUsKey);
        } catch(Exception e){
            e.printStackTrace();
            String errorStr = ErrorLogger.messageBuilder("Exception in Rita Home Analytics : ").append(this.home.writeUsKey).append(e.getMessage()).toString();
            RitaUtils.showShortToast(this.home, errorStr);
        }
        //end analytics

        RitaUtils.showCenteredToast(this.home, "Opening Mailer..");
        RitaUtils.sendMail(RitaHome.mailSubject, RitaHome.mailBody, this.home);
    }
}
