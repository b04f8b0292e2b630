package com.daltalin;

import android.app.DownloadManager;
import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Host part, registered in robolectric.properties for the tests and README's start: Android lets an
 * app on legacy storage (as one that targets SDK 27 is) download into any public directory, a folder
 * of the storage card; Robolectric's request refuses all but the standard ones from SDK 29 on.
 */
@Implements(DownloadManager.Request.class)
public class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
    @RealObject
    DownloadManager.Request request;

    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        // The folder is named after dirType under the storage root, with no check against the
        // standard directory names.
        File dir = new File(Environment.getExternalStorageDirectory(), dirType);
        // The result of mkdirs is ignored, since it is also false when the folder already exists.
        dir.mkdirs();
        setDestinationFromBase(dir, subPath);
        // Returning the real request keeps the builder calls chained.
        return request;
    }
}
