package app.auth;

import android.content.DialogInterface;

/**
 * OnClickListener that dismisses the dialog it was attached to.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener{
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button dismisses the dialog.
        dialog.dismiss();
    }
}
