/*
 * Pairs an ImageView with a TextView so the two can be passed and stored as one item. Both fields
 * start null and are only set through the setters.
 */
package com.daltalin.bean;

import android.widget.ImageView;
import android.widget.TextView;

public class MainBottomBean {
    private ImageView imageView;
    private TextView textView;

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
