package com.daltalin.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WxUtils {

    public static WxUtils wxUtils;
    private Activity context;
    private static IWXAPI api;

    private WxUtils(Activity context){
        this.context = context;
    }

    /**
     * The first activity passed is kept for good; later calls ignore their argument and finish or
     * toast on that original one.
     */
    public static WxUtils getInstance(Activity context){
        if (wxUtils == null){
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
        // Sent as is with the request; the response can be matched against this value.
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }
}
