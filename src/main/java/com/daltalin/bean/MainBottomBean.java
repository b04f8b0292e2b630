package com.daltalin.bean;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Pairs an image and text view for one bottom bar entry; holds the views themselves, not data.
 */
public class MainBottomBean {
    private ImageView backageView;
    private TextView textView;

    public ImageView getBackageView() {
        return backageView;
    }

    public void setBackageView(ImageView backageView) {
        this.backageView = backageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
