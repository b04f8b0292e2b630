// Stand-in for the QQ SDK's UserInfo (com.tencent.connect). QQ's profile service is a sign-in
// service and is not rebuilt: it answers the signed-in user's profile, a nickname made from the
// openid.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (!token.isSessionValid()) {
            listener.onError(new UiError(-1, "not signed in", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("nickname", "QQ" + token.getOpenId()));
        } catch (JSONException e) {
            listener.onError(new UiError(-2, "bad profile", e.getMessage()));
        }
    }
}
