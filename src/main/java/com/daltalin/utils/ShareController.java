/*
 * Builds a WeChat SDK request that shares a web page with a title, description and JPEG thumbnail;
 * the caller sends the returned request through its own IWXAPI. getInstance lazily creates one
 * shared instance, which holds no state.
 */
package com.daltalin.utils;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class ShareController {
    public static ShareController shareController;

    public static ShareController getInstance(){
        if (shareController == null){
            shareController = new ShareController();
        }
        return shareController;
    }

    public SendMessageToWX.Req shareWX(String webUrl, String title, String describe, Bitmap bitmap, String transaction, boolean friendOrZone){
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webUrl;
        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.description = describe;
        message.title = title;
        // Scaled to exactly 150x150 regardless of aspect ratio, then JPEG quality 80 keeps
        // thumbData small.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap,150,150,true);
        // createScaledBitmap may hand back the source itself
        if (thumb != bitmap) {
            // Recycling means the caller's bitmap can't be drawn after this call unless it already
            // was 150x150.
            bitmap.recycle();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG,80,baos);
        message.thumbData = baos.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = message;
        // true targets a chat session, false the timeline.
        req.scene = friendOrZone ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        return req;
    }
}
