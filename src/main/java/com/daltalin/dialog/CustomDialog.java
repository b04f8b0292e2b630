/*
 * Builds its window from R.layout.dialog_custom. Each setter returns the dialog, so a caller can
 * chain the title and both buttons before show(). Both button setters go through setButton and
 * differ only in the button id.
 */
package com.daltalin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.daltalin.R;

/**
 * The login dialog: a title and two buttons. A null text keeps the button's word from the layout.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
    }

    public CustomDialog setDialogTitle(String title) {
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        return this;
    }

    public CustomDialog setPositiveBtn(String text, Drawable background, View.OnClickListener listener) {
        return setButton(R.id.btn_positive, text, background, listener);
    }

    public CustomDialog setNegativeBtn(String text, Drawable background, View.OnClickListener listener) {
        return setButton(R.id.btn_negative, text, background, listener);
    }

    private CustomDialog setButton(int id, String text, Drawable background, View.OnClickListener listener) {
        Button button = (Button) findViewById(id);
        if (text != null) {
            button.setText(text);
        }
        // The background, unlike the text, is set every time, so a null one clears the layout's
        // background.
        button.setBackground(background);
        button.setOnClickListener(listener);
        return this;
    }
}
