/*
 * Covers signing in from MainActivity's login dialog, by QQ and by WeChat. signInByQq presses
 * btn_negative, checks that the QQ package is asked for a result and returns an access token to
 * it. weChatAnswers puts a SendAuth.Resp in a bundle and opens WXEntryActivity with it, and the
 * proxy from installWeChat hands that bundle to the handler's onResp. Success shows as the Login1
 * preference, a token the server issued, a cookie for SITE and the dialog closing. A refusal
 * leaves the dialog up with nothing stored.
 */
package com.daltalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.daltalin.activity.VideoWebView;
import com.daltalin.utils.PreferencesUtils;
import com.daltalin.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {
    /**
     * The site whose cookie the app sets to the token and cid after a sign-in.
     */
    private static final String SITE = "https://m.lessonapp.example";

    /** Signs in by QQ from MainActivity's login dialog; QQ hands back this access token. */
    private Dialog signInByQq(MainActivity main) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_negative).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", asked.intent.getPackage());
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("access_token", "qq-token").putExtra("expires_in", "7776000").putExtra("openid", "qq-open-id"));
        return dialog;
    }

    @Test
    public void qqSignInOnAFreshInstallStoresTheIssuedToken() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = signInByQq(main);
        waitFor(() -> PreferencesUtils.getPreference(main, "Login1", "isLogin1", false));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        String token = PreferencesUtils.getPreference(main, "Token", "token", "");
        assertTrue(server.tokens.contains(token));
        // The cookie holds both values, joined as "token=...; cid=official".
        assertEquals("token=" + token + "; cid=official", CookieManager.getInstance().getCookie(SITE));
        // The app asks the server's /oauth2.0/me with the access token QQ returned.
        waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/oauth2.0/me") && r.contains("access_token=qq-token")));
        // The Me tab now asks for the signed-in user's data.
        ((ViewGroup) main.findViewById(R.id.app_main_bottom_view)).getChildAt(2).performClick();
        waitForRequest("/user/index?token=" + token);
    }

    @Test
    public void signInOverAnOldTokenCookieKeepsTheNewToken() throws Exception {
        // An old token cookie is in place before the app starts; after the sign-in the cookie
        // holds the new token and not "old".
        CookieManager.getInstance().setCookie(SITE, "token=old");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        signInByQq(main);
        waitFor(() -> PreferencesUtils.getPreference(main, "Login1", "isLogin1", false));
        assertEquals("token=" + PreferencesUtils.getPreference(main, "Token", "token", "") + "; cid=official",
                CookieManager.getInstance().getCookie(SITE));
    }

    /** WeChat starts the app's entry screen with its answer to the sign-in request. */
    private void weChatAnswers(int errCode, String code, String state) {
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = errCode;
        answer.code = code;
        answer.state = state;
        Bundle extras = new Bundle();
        // toBundle writes the key _wxapi_sendauth_resp_token, the extra the installWeChat proxy
        // looks for before calling onResp.
        answer.toBundle(extras);
        WXEntryActivity entry = open(WXEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras));
        // The entry screen closes as soon as it has handed over the answer.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatSignInStoresTheUserThatMeAndSharesShow() throws Exception {
        List<BaseReq> weChat = installWeChat();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_positive).performClick();
        SendAuth.Req request = (SendAuth.Req) weChat.get(0);
        // The request asks for scope snsapi_userinfo, and its state is used below to match
        // answers.
        assertEquals("snsapi_userinfo", request.scope);

        // A cancel, and an accepted answer to a request that the app did not send, sign nobody in.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null, request.state);
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code", "another request");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals("", PreferencesUtils.getPreference(main, "userId", "uid", ""));
        assertFalse(server.requests.stream().anyMatch(r -> r.startsWith("/login/android_wx_login")));

        // Only this answer carries both ERR_OK and the request's own state, so it signs the user
        // in.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code", request.state);
        waitFor(() -> !dialog.isShowing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) main.findViewById(R.id.app_main_bottom_view)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Me tab shows the name the server returned for the WeChat user.
        assertEquals("小明", text(main, R.id.tv_user));
        VideoWebView course = open(VideoWebView.class, new Intent(main, VideoWebView.class)
                .putExtra("url", server.url() + "/course/1").putExtra("imgUrl", server.url() + "/img/course1.png"));
        click(course, R.id.tv_share);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_friend);
        waitFor(() -> weChat.size() == 2);
        // After the WeChat sign-in the share URL ends in fx=10086, where an unsigned share leaves
        // fx empty.
        assertTrue(((WXWebpageObject) ((SendMessageToWX.Req) weChat.get(1)).message.mediaObject).webpageUrl.endsWith("&fx=10086"));
    }

    @Test
    public void refusedSignInLeavesTheDialogUp() throws Exception {
        // A different login_salt makes the server refuse the sign-in request, so the dialog stays
        // up, isLogin1 stays false and no token is issued.
        server.catalogue.addProperty("login_salt", "another salt");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = signInByQq(main);
        waitForRequest("/login/android_wx_login");
        assertTrue(dialog.isShowing());
        assertFalse(PreferencesUtils.getPreference(main, "Login1", "isLogin1", false));
        assertTrue(server.tokens.isEmpty());
    }
}
