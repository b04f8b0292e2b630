/*
 * Sets up process-wide state when the application starts. onCreate stores the application context
 * in a static field, then registers with the WeChat API, fills the channel and game IDs in
 * Constants and starts Umeng analytics with that channel. The static fields are readable from
 * anywhere once onCreate has run.
 */
package com.daltalin.application;

import android.app.Application;
import android.content.Context;

import com.daltalin.constant.Constants;
import com.daltalin.utils.Tools;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class MyApplication extends Application {

    private String channel = "";
    /**
     * Set in onCreate, so it is null for code that runs before the application is created.
     */
    public static Context context;
    /**
     * Shared WeChat API handle, registered under the same app ID it was created with.
     */
    public static IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        initWeiXin();
    }

    private void initWeiXin() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The channel ID must be set before the analytics call below, which passes it in.
        Constants.channelID = Tools.getChanneID(this);
        Constants.gameID = Tools.getGameID(this);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(getApplicationContext(), "YOUR_UMENG_APP_KEY", Constants.channelID, MobclickAgent.EScenarioType.E_UM_NORMAL, true));

    }
}
