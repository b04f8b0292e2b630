/*
 * Opens the course web page screen, VideoWebView, with the extras that openCourse builds and
 * checks four things: loading, closing, sharing to WeChat, and the page script's close call. Every
 * test starts from openCourse. installWeChat, from AppTest, returns the list in which requests
 * sent to WeChat are collected.
 */
package com.daltalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.daltalin.activity.VideoWebView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class WebViewTest extends AppTest {

    /** The course page as a course row opens it. */
    private VideoWebView openCourse() {
        // The url, title and desc extras reappear in the tests as the loaded URL, the back label
        // and the shared text.
        return open(VideoWebView.class, new Intent(RuntimeEnvironment.getApplication(), VideoWebView.class)
                .putExtra("url", server.url() + "/course/2").putExtra("id", "2").putExtra("title", "约会第一次")
                .putExtra("imgUrl", server.url() + "/img/course2.png").putExtra("desc", "约会课程")
                .putExtra("type", 2).putExtra("flag", 1));
    }

    @Test
    public void coursePageLoadsAndBackWithNoHistoryCloses() {
        VideoWebView screen = openCourse();
        WebView web = screen.findViewById(R.id.webView);
        assertEquals(server.url() + "/course/2", shadowOf(web).getLastLoadedUrl());
        // The back label is the course title after a "〈 " prefix.
        assertEquals("〈 约会第一次", ((TextView) screen.findViewById(R.id.tv_back)).getText().toString());
        click(screen, R.id.tv_back);
        assertTrue(screen.isFinishing());
        // Closing with no history finishes the screen and leaves about:blank as the WebView's last
        // loaded URL.
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void shareSendsThePageWithTheCoursesTitleAndText() throws Exception {
        List<BaseReq> weChat = installWeChat();
        VideoWebView screen = openCourse();
        click(screen, R.id.tv_share);
        // Share opens a dialog, and the friend button is looked up inside that dialog's decor
        // view, not the activity.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_friend);
        waitFor(() -> !weChat.isEmpty());
        SendMessageToWX.Req share = (SendMessageToWX.Req) weChat.get(0);
        assertEquals("约会第一次", share.message.title);
        assertEquals("约会课程", share.message.description);
        // The shared link is the course URL with cid=official&fx= appended as its query.
        assertEquals(server.url() + "/course/2?cid=official&fx=", ((WXWebpageObject) share.message.mediaObject).webpageUrl);
    }

    @Test
    public void pageScriptBackToIndexCloses() throws Exception {
        VideoWebView screen = openCourse();
        // jsObj is the name under which the screen registered its JavaScript interface with the
        // WebView.
        Object jsObj = shadowOf((WebView) screen.findViewById(R.id.webView)).getJavascriptInterface("jsObj");
        Method backToIndex = jsObj.getClass().getMethod("backToIndex");
        // setAccessible lets reflection call the method even when the interface's class is not
        // public.
        backToIndex.setAccessible(true);
        backToIndex.invoke(jsObj);
        // Idling runs whatever the script call queued on the main thread before checking that the
        // screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
