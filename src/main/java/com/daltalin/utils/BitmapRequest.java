/*
 * Fetches a bitmap off the main thread through Tools.getbitmap using the first string passed to
 * execute, then delivers it to the listener on the main thread; the listener must be set before
 * execute.
 */
package com.daltalin.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

public class BitmapRequest extends AsyncTask<String,Void,Bitmap> {


    public interface LoadBitmapListener{
        void finishLoad(Bitmap bitmap);
    }


    private LoadBitmapListener loadBitmapListener;

    public void setLoadBitmapListener(LoadBitmapListener loadBitmapListener) {
        this.loadBitmapListener = loadBitmapListener;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return Tools.getbitmap(params[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        loadBitmapListener.finishLoad(bitmap);
    }
}
