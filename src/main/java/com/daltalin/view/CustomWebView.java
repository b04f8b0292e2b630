package com.daltalin.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

/**
 * A WebView whose loading progress goes to a ProgressListener.
 */
public class CustomWebView extends WebView {

    public interface ProgressListener {
        /**
         * Implementations receive the view that is loading and its progress.
         */
        void OnProgress(View v, int progress);
    }

    public CustomWebView(Context context) {
        super(context);
    }
}
