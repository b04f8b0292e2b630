package com.daltalin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.daltalin.application.MyApplication;
import com.daltalin.bean.Msg;
import com.daltalin.bean.OkhttpFailure;
import com.daltalin.bean.OkhttpSuccess;
import com.daltalin.json.Callback;
import com.daltalin.json.OkhttpManage;
import com.daltalin.utils.PreferencesUtils;
import com.daltalin.utils.Secert;
import com.daltalin.utils.WxUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;

/**
 * WeChat starts this screen with its answer to the SendAuth request of the login dialog. An
 * accepted answer that carries that request's state has a code that signs in through the server,
 * which names the user; the screen has no layout and finishes whatever the answer.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the intent to the WeChat API, which calls onReq or onResp on this activity.
        MyApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest answer when an existing instance is reused.
        setIntent(intent);
        MyApplication.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The state check ties the answer to the request WxUtils sent. A missing or different
        // state drops it, as does a cancelled or denied sign-in.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK
                && WxUtils.state != null && WxUtils.state.equals(((SendAuth.Resp) baseResp).state)) {
            String code = ((SendAuth.Resp) baseResp).code;
            // Insertion order is kept, so the form sends code before str.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            // Signed as MainActivity signs the QQ sign-in.
            map.put("code", code);
            // str depends on the code alone, so each sign-in sends a different signature.
            map.put("str", Secert.sha(code + "YOUR_SIGN_SALT"));
            OkhttpManage.getInstance().post("https://oauth.lessonapp.example/login/android_wx_login?", "", map, new Callback() {
                @Override
                public void onSuccess(OkhttpSuccess success) {
                    // A body that isn't JSON makes Gson throw here, on the main thread.
                    Msg m = new Gson().fromJson(success.getStringJson(), Msg.class);
                    // Only status 1 stores the user under the names the screens read, then hands
                    // the token to MainActivity, which keeps it and closes the login dialog.
                    if (m.getStatus() == 1) {
                        PreferencesUtils.setPreferences(WXEntryActivity.this, "userId", "uid", m.getUid());
                        PreferencesUtils.setPreferences(WXEntryActivity.this, "wxUserInfo1", "nickName", m.getNickname());
                        PreferencesUtils.setPreferences(WXEntryActivity.this, "wxUserInfo2", "headimgUrl", m.getHeadimgurl());
                        // Posted as a plain String, so every subscriber to String events receives
                        // the token.
                        EventBus.getDefault().post(m.getToken());
                    }
                }

                // A failed sign-in is silent: no preference is written and no event is posted.
                @Override
                public void onFailure(OkhttpFailure failure) {

                }
            });
        }
        // Finishes at once, before the sign-in answers; the callback still runs later and uses
        // this activity as context for the preferences.
        finish();
    }
}
