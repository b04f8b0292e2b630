/*
 * Wraps Glide image loads into ImageViews. The view-filling methods share the placeholder and
 * error resources and differ in source (URL or resource id), scaling, GIF versus bitmap decoding,
 * and an optional rounded-corner transform. All but the Context overload load through the
 * application context and cache the original source data on disk. getBitmap instead blocks and
 * returns a decoded Bitmap.
 */
package com.daltalin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daltalin.R;
import com.daltalin.application.MyApplication;

import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideUtils {
    /**
     * Public and mutable, so reassigning either field changes the placeholder or error image for
     * every later load made through this class.
     */
    public static Integer default_placeholder = R.mipmap.ic_launcher;
    public static Integer default_error = R.mipmap.ic_launcher;
    /**
     * @param uri
     * @param iv
     * 加载网络图片
     */
    public static void bitmapToIv(String uri , ImageView iv){
        Glide.with(MyApplication.context).
                load(uri).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop().placeholder(default_placeholder).error(default_error).into(iv);

    }
    /**
     * @param id
     * @param iv
     * 加载本地图片
     */
    public static void bitmapToIv(int id , ImageView iv){
        Glide.with(MyApplication.context).
                load(id).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter().placeholder(default_placeholder).error(default_error).into(iv);

    }

    /**
     * @param uri
     * @param iv
     * 加载网络图片    带圆角
     */
    public static void bitmapToIv(String uri , ImageView iv,int radius){
        // RoundedCornersTransformation receives radius with a margin of 0, so corners are rounded
        // right at the image edge.
        Glide.with(MyApplication.context).
                load(uri).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop().placeholder(default_placeholder).error(default_error).transform(new RoundedCornersTransformation(MyApplication.context,radius,0)).into(iv);
    }
    /**
     * @param id
     * @param iv
     * 加载本地图片    带圆角
     */
    public static void bitmapToIv(int id , ImageView iv,int radius){
        Glide.with(MyApplication.context).
                load(id).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter().placeholder(default_placeholder).error(default_error).transform(new RoundedCornersTransformation(MyApplication.context,radius,0)).into(iv);
    }


    /**
     * @param uri
     * @param iv
     * 加载网络图片
     */
    public static void gifToIv(String uri , ImageView iv){
        Glide.with(MyApplication.context).
                load(uri).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter().placeholder(default_placeholder).error(default_error).into(iv);

    }
    /**
     *
     * @param context
     * @param uri
     * @param iv
     * @param radius
     * 网络gif
     */
    public static void gifToIv(Context context, String uri , ImageView iv, int radius){
        // Uses the caller's context, so the load follows that context's lifecycle, and sets no
        // disk cache strategy, leaving Glide's default.
        Glide.with(context).
                load(uri).asGif().placeholder(default_placeholder).error(default_error).into(iv);
    }
    /**
     * get() blocks the calling thread until a 500x500-pixel target is loaded; load failures arrive
     * as ExecutionException and interruption as InterruptedException.
     */
    public static Bitmap getBitmap(String uri) throws ExecutionException, InterruptedException {
        return Glide.with(MyApplication.context).
                load(uri).asBitmap().into(500,500).get();
    }
}
