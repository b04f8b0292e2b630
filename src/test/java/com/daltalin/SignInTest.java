package com.daltalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.daltalin.utils.PreferencesUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    /** Signs in by QQ from MainActivity's login dialog; QQ hands back this access token. */
    private Dialog signInByQq(MainActivity main) throws Exception {
        // The site has set a cookie before: Robolectric's cookie store, unlike WebView's, fails on
        // the null that the app writes back for a site without cookies.
        CookieManager.getInstance().setCookie("https://m.lessonapp.example", "visited=1");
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
    public void qqSignInStoresTheIssuedToken() throws Exception {
        List<BaseReq> weChat = installWeChat();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals("snsapi_userinfo", ((SendAuth.Req) weChat.get(0)).scope);

        Dialog dialog = signInByQq(main);
        waitFor(() -> PreferencesUtils.getPreference(main, "Login1", "isLogin1", false));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        String token = PreferencesUtils.getPreference(main, "Token", "token", "");
        assertTrue(server.tokens.contains(token));
        waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/oauth2.0/me") && r.contains("access_token=qq-token")));
        // The Me tab now asks for the signed-in user's data.
        ((ViewGroup) main.findViewById(R.id.app_main_bottom_view)).getChildAt(2).performClick();
        waitForRequest("/user/index?token=" + token);
    }

    @Test
    public void refusedSignInLeavesTheDialogUp() throws Exception {
        server.catalogue.addProperty("login_salt", "another salt");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = signInByQq(main);
        waitForRequest("/login/android_wx_login");
        assertTrue(dialog.isShowing());
        assertFalse(PreferencesUtils.getPreference(main, "Login1", "isLogin1", false));
        assertTrue(server.tokens.isEmpty());
    }
}
