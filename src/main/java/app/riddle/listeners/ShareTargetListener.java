/*
 * Handles the choice of a share target in a dialog list. The clicked index picks a ResolveInfo
 * from results, and the shared intent is adjusted for that package before it is sent. Facebook
 * gets only the plain store link as text, while the full referral text goes to the clipboard for
 * pasting. Instagram and WhatsApp get the referral text as plain text; the messaging app gets it
 * with tabs removed. The intent is then limited to the chosen package and started.
 */
package app.riddle.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.lorvario.riddleswithrita.R;

import java.util.List;

public final class ShareTargetListener implements  DialogInterface.OnClickListener{
    /**
     * Must list targets in the same order as the dialog's items, since the clicked index is used
     * directly as the position; each element is cast to ResolveInfo.
     */
    public final List results;
    public  final Intent intent;
    public final Context context;
    public  final String shareText;
    public ShareTargetListener(List results, Intent intent, Context context, String shareText){
        this.results = results;
        this.intent = intent;
        this.context = context;
        this.shareText = shareText;
    }
    public void onClick(DialogInterface dialog, int index){
        ResolveInfo info=(ResolveInfo) this.results.get(index);
        if (info.activityInfo.packageName.equals("com.facebook.katana") || info.activityInfo.packageName.equals("com.instagram.android")){
            this.intent.setType("text/plain");
            if(info.activityInfo.packageName.equals("com.facebook.katana")){
                this.intent.putExtra("android.intent.extra.TEXT", this.context.getResources().getText(R.string.playstorelinkplain).toString());
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(this.context.getResources().getText(R.string.referralfacebooklabel).toString(), this.shareText);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(this.context, "Referral Text Copied.. Click Paste once Facebook is opened..", Toast.LENGTH_LONG).show();
                Toast.makeText(this.context, "Opening Facebook.. Click Paste once Opened..", Toast.LENGTH_LONG).show();
            }else {
                this.intent.putExtra("android.intent.extra.TEXT", this.shareText);
            }
        }else if(info.activityInfo.packageName.equals("com.whatsapp")){
            this.intent.setType("text/plain");
            this.intent.putExtra("android.intent.extra.TEXT", this.shareText);
        } else if(info.activityInfo.packageName.equals("com.android.mms")) {
            // Tabs are removed only for this target, e.g. "Play\tnow" becomes "Playnow"; the
            // intent's type is left as it was.
            this.intent.putExtra("android.intent.extra.TEXT", this.shareText.replaceAll("\t",""));
        }

        // Setting the package sends the intent straight to the chosen app; a package that matched
        // no branch above gets the intent with only this change.
        this.intent.setPackage(info.activityInfo.packageName);
        this.context.startActivity(this.intent);
        // Facebook already got its two clipboard toasts, so the generic opening toast is skipped
        // for it.
        if(!info.activityInfo.packageName.equals("com.facebook.katana")) {
            Toast.makeText(this.context, "Opening.. Please Wait..", Toast.LENGTH_LONG).show();
        }
    }
}
