// Stand-in for the material-dialogs library (its served release needs the old Android Support
// Library): the button kinds of a dialog.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
