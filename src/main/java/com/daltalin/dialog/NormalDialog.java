/*
 * Builder collects a label and a listener for each of two choices. createVideoShare turns them
 * into a new NormalDialog over R.layout.dialog_share. setButton wires each button to call its
 * listener with the dialog and the DialogInterface constant it was given. The click does not
 * dismiss the dialog by itself, so a listener that wants it closed must dismiss it.
 */
package com.daltalin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.daltalin.R;

/**
 * A dialog of two choices built by its Builder; a choice calls its listener with the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
public class NormalDialog extends Dialog {

    public NormalDialog(Context context) {
        super(context);
        // Called before any content is set, as Android requires; createVideoShare adds the content
        // after construction.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * A builder can be used more than once: each createVideoShare call makes a new dialog from the
     * values set so far.
     */
    public static class Builder {
        private Context context;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * The share dialog: WeChat friends (positive) or moments (negative). An empty label keeps
         * the layout's word.
         */
        public NormalDialog createVideoShare() {
            NormalDialog dialog = new NormalDialog(context);
            dialog.setContentView(R.layout.dialog_share);
            // Positive goes to the friend button and negative to the moments button; the which
            // value lets one listener tell them apart.
            setButton(dialog, R.id.btn_friend, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, R.id.btn_moments, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void setButton(final NormalDialog dialog, int id, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            Button button = (Button) dialog.findViewById(id);
            // TextUtils.isEmpty also counts null as empty, so a button that was never set keeps
            // its label from the layout.
            if (!TextUtils.isEmpty(text)) {
                button.setText(text);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button with no listener set can still be tapped, but nothing happens.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
