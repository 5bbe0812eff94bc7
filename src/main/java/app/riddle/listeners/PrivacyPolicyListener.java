/*
 * Shows a centered toast, then opens the privacy policy link from string resources through
 * RitaUtils.redirectToUrl, which turns a failure to open it into a short toast.
 */
package app.riddle.listeners;

import android.content.Context;
import android.view.View;

import com.lorvario.riddleswithrita.R;

//Privacy policy page listener
public final class PrivacyPolicyListener implements View.OnClickListener{
    public final Context context;

    public PrivacyPolicyListener(Context context){
        this.context = context;
    }
    public void onClick(View v) {
        RitaUtils.showCenteredToast(this.context, "Opening Privacy Policy Page..");
        RitaUtils.redirectToUrl(this.context.getResources().getText(R.string.privacypolicylink).toString(), this.context);
    }
}
