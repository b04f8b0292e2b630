// Stand-in for the youth Banner's ImageLoader (com.youth.banner.loader): draws one image's path
// into the banner's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
