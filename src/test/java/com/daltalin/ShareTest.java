/*
 * Checks sharing a line from DetailActivity through the share dialog's friend and moments buttons.
 * Without installWeChat the app shows a toast and finishes the detail screen but leaves
 * MainActivity open; with it, each button sends a SendMessageToWX.Req whose scene, title, page URL
 * and thumbnail are checked. openLine opens the line with pid 1 and waits for its title before
 * either test goes on.
 */
package com.daltalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.daltalin.activity.DetailActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTest {

    private DetailActivity openLine() throws Exception {
        DetailActivity detail = open(DetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DetailActivity.class).putExtra("pid", "1"));
        waitFor(() -> text(detail, R.id.tv_detail_title).equals("问她的名字"));
        return detail;
    }

    @Test
    public void withoutWeChatTheAppSaysSoAndClosesTheSharingScreen() throws Exception {
        // MainActivity is opened first so the test can show that only the detail screen closes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DetailActivity detail = openLine();
        click(detail, R.id.tv_share);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_friend);
        assertEquals("您还没有安装微信，暂不支持此功能", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void friendsOrMomentsGetThePageWithItsTitle() throws Exception {
        List<BaseReq> weChat = installWeChat();
        DetailActivity detail = openLine();
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        int[] buttons = {R.id.btn_friend, R.id.btn_moments};
        for (int i = 0; i < 2; i++) {
            click(detail, R.id.iv_share);
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), buttons[i]);
            // A final copy of the count, since the lambda below cannot capture the changing loop
            // variable.
            int sent = i + 1;
            waitFor(() -> weChat.size() == sent);
            SendMessageToWX.Req share = (SendMessageToWX.Req) weChat.get(i);
            assertEquals(scenes[i], share.scene);
            assertEquals("问她的名字", share.message.title);
            // fx is empty here because nobody signed in; after a WeChat sign-in SignInTest expects
            // the URL to end in fx=10086.
            assertEquals(server.url() + "/post/share?pid=1&cid=official&fx=",
                    ((WXWebpageObject) share.message.mediaObject).webpageUrl);
            assertTrue(share.message.thumbData.length > 0);
        }
    }
}
