package com.solsaren.ideacolor.customviews;

import android.widget.CheckBox;

import com.solsaren.ideacolor.R;

/**
 * The first-start dialog: a CustomDialog with a "don't show again" tick box.
 */
public class WelcomeDialog extends CustomDialog {

    public WelcomeDialog(String title, String message, String positiveText, String negativeText) {
        super(R.layout.dialog_welcome, title, message, positiveText, negativeText);
    }

    public boolean isNeverAskAgain() {
        // Null when the view cannot be found in the dialog; that case reads as not ticked.
        CheckBox neverAskAgain = (CheckBox) findViewById(R.id.dialogNeverAskAgain);
        return neverAskAgain != null && neverAskAgain.isChecked();
    }
}
