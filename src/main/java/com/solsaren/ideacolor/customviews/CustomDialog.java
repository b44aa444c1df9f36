/*
 * Stores the texts and layout at construction and applies them in onCreate. Each button looks up
 * its listener when tapped, so the listener setters may be called at any time before a tap, even
 * after show. When a listener is set, the dialog stays open until that listener dismisses it.
 * Subclasses can pass another layout, which must still contain the dialogTitle, dialogMessage,
 * dialogPositive and dialogNegative views.
 */
package com.solsaren.ideacolor.customviews;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;

/**
 * Two-button message dialog on MainActivity. A button calls only its listener (the listener
 * dismisses the dialog); a button without a listener just closes it. Back and outside taps do
 * not close it.
 */
public class CustomDialog extends Dialog {

    private final int layoutId;
    private final String title;
    private final String message;
    private final String positiveText;
    private final String negativeText;
    private View.OnClickListener positiveClickListener;
    private View.OnClickListener negativeClickListener;

    public CustomDialog(String title, String message, String positiveText, String negativeText) {
        this(R.layout.dialog_custom, title, message, positiveText, negativeText);
    }

    protected CustomDialog(int layoutId, String title, String message, String positiveText, String negativeText) {
        // Built on the global activity, so StaticData.mainActivity must be set before any dialog
        // is created.
        super(StaticData.mainActivity);
        this.layoutId = layoutId;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        // Closing is left to the two buttons and to code that calls dismiss.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ((TextView) findViewById(R.id.dialogTitle)).setText(title);
        ((TextView) findViewById(R.id.dialogMessage)).setText(message);

        TextView positiveButton = (TextView) findViewById(R.id.dialogPositive);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when tapped rather than captured when the button is set up, so a listener
                // set after show still takes effect.
                if (positiveClickListener != null) {
                    positiveClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        TextView negativeButton = (TextView) findViewById(R.id.dialogNegative);
        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeClickListener != null) {
                    negativeClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        positiveClickListener = listener;
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        negativeClickListener = listener;
    }
}
