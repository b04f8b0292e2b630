/*
 * Checks the Me tab, child 2 of the bottom bar, and the income and favourites screens it leads to.
 * A signed-in user sees the balance, and its rows open MyMoneyActivity and MyCollectActivity,
 * while the contact row without QQ only shows a toast. Without a share entry in the catalogue, the
 * invite and share taps open no new dialog. The favourites list opens DetailActivity with flag 1,
 * and income rows show a sign and a colour for each amount.
 */
package com.daltalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltalin.activity.DetailActivity;
import com.daltalin.activity.MyCollectActivity;
import com.daltalin.activity.MyMoneyActivity;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MeTest extends AppTest {

    @Test
    public void meShowsTheBalanceOpensIncomeAndFavouritesAndAsksForQq() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.app_main_bottom_view)).getChildAt(2).performClick();
        // The tab's views may not exist yet after the click, so rl_money is checked for null
        // before its text is read.
        waitFor(() -> main.findViewById(R.id.rl_money) != null && text(main, R.id.tv_money).equals("¥17.5元"));
        click(main, R.id.rl_money);
        assertEquals(MyMoneyActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main, R.id.rl_collect);
        assertEquals(MyCollectActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main, R.id.rl_contact);
        // No QQ is installed in the test environment, so the contact row only shows a toast.
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutShareContentInviteAndShareDoNothing() throws Exception {
        server.catalogue.remove("share");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The login dialog shown at start is kept; the assertion at the end finds it still the
        // latest, so neither tap opened a dialog.
        Dialog login = ShadowDialog.getLatestDialog();
        ((ViewGroup) main.findViewById(R.id.app_main_bottom_view)).getChildAt(2).performClick();
        waitForRequest("/user/index");
        // Without signIn the request carries no token, and the balance shows ¥0元.
        assertEquals("¥0元", text(main, R.id.tv_money));
        click(main, R.id.rl_invent);
        // iv_share is looked up through the parent of rl_invent.
        click((View) main.findViewById(R.id.rl_invent).getParent(), R.id.iv_share);
        assertSame(login, ShadowDialog.getLatestDialog());
    }

    @Test
    public void favouritesAreListedAndARowOpensItsDetail() throws Exception {
        // Favourite 4 with this time is what the single row shows as its title and its time.
        server.favourites.put("4", "2026-12-01 20:00");
        MyCollectActivity favourites = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.xr_collect);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("咖啡", text(row, R.id.tv_title));
        assertEquals("2026-12-01 20:00", text(row, R.id.tv_time));
        row.performClick();
        Intent detail = nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("pid"));
        // Flag 1 is the value that, as DetailTest shows, hides tv_more.
        assertEquals(1, detail.getIntExtra("flag", 0));
    }

    @Test
    public void incomeRecordsShowTheirSignsAndColours() throws Exception {
        signIn();
        MyMoneyActivity income = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        RecyclerView list = income.findViewById(R.id.xr_money);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        String[] amounts = {"+12.5元", "-3元", "+8元"};
        // Positive amounts are drawn in #FF302F and the negative one in black; row 1 is the
        // withdrawal, whose description is 提现.
        int[] colours = {Color.parseColor("#FF302F"), Color.BLACK, Color.parseColor("#FF302F")};
        for (int i = 0; i < 3; i++) {
            TextView money = row(list, i).findViewById(R.id.tv_money);
            assertEquals(amounts[i], money.getText().toString());
            assertEquals(colours[i], money.getCurrentTextColor());
        }
        assertEquals("提现", text(row(list, 1), R.id.tv_desc));
    }
}
