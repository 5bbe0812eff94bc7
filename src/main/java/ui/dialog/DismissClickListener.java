/*
 * Dialog listener that dismisses the dialog on every click, whichever button id it receives.
 */
package ui.dialog;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog,int id) {
        dialog.dismiss();
    }

}
