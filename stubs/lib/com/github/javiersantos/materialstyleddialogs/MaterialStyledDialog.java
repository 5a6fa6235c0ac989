// Stand-in for the MaterialStyledDialogs library: a titled dialog with an icon, a description and a
// positive and a negative button, built on the material-dialogs stand-in.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

public class MaterialStyledDialog extends MaterialDialog {

    private MaterialStyledDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private CharSequence title, description, positiveText, negativeText;
        private int icon;
        private MaterialDialog.SingleButtonCallback positive, negative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        /**
         * The style is ignored in this stub, unlike the library, which uses it to choose between a
         * header showing the icon and one showing the title.
         */
        public Builder setStyle(Style style) {
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        /**
         * The flag is ignored in this stub, unlike the library, which uses it to turn the dialog's
         * animation on or off.
         */
        public Builder withDialogAnimation(boolean animate) {
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            positive = callback;
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder onNegative(MaterialDialog.SingleButtonCallback callback) {
            negative = callback;
            return this;
        }

        public MaterialStyledDialog build() {
            MaterialStyledDialog dialog = new MaterialStyledDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(description);
            dialog.setIcon(icon);
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positive, DialogAction.POSITIVE);
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negative, DialogAction.NEGATIVE);
            }
            return dialog;
        }
    }
}
