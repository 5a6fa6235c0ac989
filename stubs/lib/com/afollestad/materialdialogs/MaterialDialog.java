// Stand-in for the material-dialogs library (its served release needs the old Android Support
// Library): a dialog on Android's AlertDialog whose buttons call a SingleButtonCallback.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    protected MaterialDialog(Context context) {
        super(context);
    }

    protected void setButton(int whichButton, CharSequence text, SingleButtonCallback callback, DialogAction action) {
        setButton(whichButton, text, (DialogInterface dialog, int which) -> {
            if (callback != null) {
                callback.onClick(this, action);
            }
        });
    }
}
