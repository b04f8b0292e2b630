/*
 * Drives TaoluFragment, the second bottom tab of MainActivity, which shows one line at a time from
 * the server: tv_next and tv_preb move between lines, tv_detail opens DetailActivity and
 * tv_collect toggles a favourite. openLines finds the fragment's view among the support fragment
 * manager's fragments and waits for the first title, and showsLine polls the title text. For an
 * unpaid user the detail panel gives way to rl_clear after five forward taps, and tv_clear there
 * asks the server for an order that is sent to the WeChat from installWeChat.
 */
package com.daltalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.daltalin.activity.DetailActivity;
import com.daltalin.fragment.TaoluFragment;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LinesTest extends AppTest {
    private View lines;

    private void openLines() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.app_main_bottom_view)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the TaoluFragment's view is kept; the other tabs' fragments are skipped.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaoluFragment) {
                lines = fragment.getView();
            }
        }
        showsLine("问她的名字");
    }

    private void showsLine(String title) throws Exception {
        waitFor(() -> text(lines, R.id.tv_taolu_title).equals(title));
    }

    @Test
    public void linesMoveBothWaysThenThePayPanelSendsTheServersOrderToWeChat() throws Exception {
        List<BaseReq> weChat = installWeChat();
        openLines();
        click(lines, R.id.tv_next);
        showsLine("天气");
        click(lines, R.id.tv_detail);
        Intent detail = nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The second line is opened by its pid, "2", passed as a string extra.
        assertEquals("2", detail.getStringExtra("pid"));
        click(lines, R.id.tv_preb);
        showsLine("问她的名字");
        // From the first line the panel stays visible before each of five taps and is gone after
        // the fifth, when rl_clear takes its place.
        for (int i = 0; i < 5; i++) {
            assertEquals(View.VISIBLE, lines.findViewById(R.id.rl_taolu_detail).getVisibility());
            click(lines, R.id.tv_next);
        }
        assertEquals(View.GONE, lines.findViewById(R.id.rl_taolu_detail).getVisibility());
        assertEquals(View.VISIBLE, lines.findViewById(R.id.rl_clear).getVisibility());

        click(lines, R.id.tv_clear);
        waitFor(() -> !weChat.isEmpty());
        PayReq pay = (PayReq) weChat.get(0);
        assertEquals("wx00000000000000aa", pay.appId);
        assertTrue(pay.prepayId.startsWith("wx"));
        assertEquals("Sign=WXPay", pay.packageValue);
        // The server logs the order request with fee=990, the amount behind the PayReq checked
        // above.
        waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/pay/wechat ") && r.contains("fee=990")));
    }

    @Test
    public void tapsBeforeTheFirstLineAndLateAnswersAfterLeavingDoNothing() throws Exception {
        server.catalogue.getAsJsonObject("version").addProperty("version_val", 1);
        // The main looper is not idled before the taps below, so no server answer has been
        // delivered and the fragment holds no line when they land.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        MainActivity main = controller.get();
        ((ViewGroup) main.findViewById(R.id.app_main_bottom_view)).getChildAt(1).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        for (int id : new int[]{R.id.tv_detail, R.id.rl_taolu_content, R.id.tv_collect}) {
            main.findViewById(id).performClick();
        }
        // No screen was started by any of the three taps.
        assertNull(nextStarted());
        // The activity is destroyed before the server's answers are handled; waiting for both
        // requests lets those answers arrive late, and no addFav may follow.
        controller.pause().stop().destroy();
        waitForRequest("/course/index");
        waitForRequest("/post/index");
        assertFalse(server.requests.stream().anyMatch(r -> r.startsWith("/post/addFav")));
    }

    @Test
    public void collectThenUncollectTogglesAgainstTheServer() throws Exception {
        openLines();
        click(lines, R.id.tv_collect);
        waitFor(() -> text(lines, R.id.tv_collect).equals("已收藏"));
        assertTrue(server.favourites.containsKey("1"));
        click(lines, R.id.tv_collect);
        waitFor(() -> text(lines, R.id.tv_collect).equals("收藏"));
        assertTrue(server.favourites.isEmpty());
    }

    @Test
    public void paidUserMovesLineByLineThroughTheWholeLibrary() throws Exception {
        // A paid user is not stopped after five taps: the panel stays visible past the last free
        // line, and tv_preb still goes back one line.
        server.paid = true;
        openLines();
        for (String title : new String[]{"天气", "地图", "咖啡", "晚安", "星星"}) {
            click(lines, R.id.tv_next);
            showsLine(title);
        }
        assertEquals(View.VISIBLE, lines.findViewById(R.id.rl_taolu_detail).getVisibility());
        click(lines, R.id.tv_preb);
        showsLine("晚安");
    }
}
