package com.daltalin.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.UUID;

public class WxUtils {

    public static WxUtils wxUtils;
    private Activity context;
    private static IWXAPI api;
    /** The state of the last sign-in request; WeChat's answer must carry it back. */
    public static String state;

    private WxUtils(Activity context){
        this.context = context;
    }

    /**
     * A call from another activity gets an instance of its own, so the toast and finish act on the
     * screen that shares.
     */
    public static WxUtils getInstance(Activity context){
        if (wxUtils == null || wxUtils.context != context){
            wxUtils = new WxUtils(context);
        }
        return wxUtils;
    }


    public void wxShare(IWXAPI api,String url,String title,String describe,String imageUrl,String tag,boolean friendOrZone){
        // Without the app installed the activity finishes immediately and nothing is sent.
        if (!api.isWXAppInstalled()){
            Toast.makeText(context, "您还没有安装微信，暂不支持此功能", Toast.LENGTH_SHORT).show();
            // The activity is closed here and also when the image fails to load, ending the share
            // flow.
            context.finish();
        }else {
            BitmapRequest request = new BitmapRequest();
            request.setLoadBitmapListener(new BitmapRequest.LoadBitmapListener() {
                @Override
                public void finishLoad(Bitmap bitmap) {
                    if (bitmap == null){
                        context.finish();
                    }else {
                        // The downloaded bitmap is recycled by shareWX after its thumbnail is
                        // made.
                        SendMessageToWX.Req req = ShareController.getInstance().shareWX(url,title,describe,bitmap,tag,friendOrZone);
                        api.sendReq(req);
                    }

                }
            });
            request.execute(imageUrl);
        }
    }


    
    //发送登录请求
    public void wxLogin(IWXAPI api){
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A new random value each time; WXEntryActivity accepts only an answer that carries it.
        req.state = state = UUID.randomUUID().toString();
        api.sendReq(req);
    }
}
