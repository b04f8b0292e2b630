/*
 * Checks DetailActivity for a single line, opened by openLine with a pid and a flag extra: its
 * texts come from the server, tv_collect toggles the favourite through addFav and unFav requests,
 * and a request the server refuses leaves the label as it was.
 */
package com.daltalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.daltalin.activity.DetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DetailTest extends AppTest {

    private DetailActivity openLine(String pid, int flag) {
        return open(DetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("pid", pid).putExtra("flag", flag));
    }

    @Test
    public void lineShowsItsTextsTogglesCollectAndMoreCloses() throws Exception {
        // Signing in first makes the addFav request carry token t0ken, which the awaited request
        // includes.
        signIn();
        DetailActivity detail = openLine("3", 0);
        waitFor(() -> text(detail, R.id.tv_detail_title).equals("地图"));
        assertEquals("日常", text(detail, R.id.tv_type));
        assertEquals("我在你的眼睛里迷路了。", text(detail, R.id.tv_content));
        click(detail, R.id.tv_collect);
        waitFor(() -> text(detail, R.id.tv_collect).equals("已收藏"));
        waitForRequest("/post/addFav?pid=3&token=t0ken");
        click(detail, R.id.tv_collect);
        waitFor(() -> text(detail, R.id.tv_collect).equals("收藏"));
        assertTrue(server.favourites.isEmpty());
        click(detail, R.id.tv_more);
        assertTrue(detail.isFinishing());

        // With flag 1 the screen hides tv_more.
        assertEquals(View.GONE, openLine("3", 1).findViewById(R.id.tv_more).getVisibility());
    }

    @Test
    public void refusedCollectOrUncollectLeavesTheStateAsItWas() throws Exception {
        // The catalogue has no line with pid 99, so the addFav request is refused and the label
        // keeps its first text.
        DetailActivity unknown = openLine("99", 0);
        click(unknown, R.id.tv_collect);
        waitForRequest("/post/addFav?pid=99");
        assertEquals("收藏", text(unknown, R.id.tv_collect));

        server.favourites.put("2", "2026-12-01 20:00");
        DetailActivity withdrawn = openLine("2", 0);
        waitFor(() -> text(withdrawn, R.id.tv_collect).equals("已收藏"));
        server.catalogue.getAsJsonArray("lines").remove(1);
        click(withdrawn, R.id.tv_collect);
        waitForRequest("/post/unFav?pid=2");
        assertEquals("已收藏", text(withdrawn, R.id.tv_collect));
    }
}
