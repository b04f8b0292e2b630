/*
 * A Dialog that only passes its context to the platform one.
 */
package com.daltalin.dialog;

import android.app.Dialog;
import android.content.Context;

public class VersionUpdataDialog extends Dialog {
    public VersionUpdataDialog(Context context) {
        super(context);
    }
}
