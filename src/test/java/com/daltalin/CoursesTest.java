/*
 * Exercises the home course list of MainActivity against the server AppTest starts: row 0 holds
 * the banner, course rows follow, and scrolling to the end asks for the next page until the last
 * page or an empty page stops it. openHome keeps the activity controller and the list in fields,
 * so later steps can scroll, restart the activity or send touches to the same list. Request counts
 * are checked through answered, which first waits for the server's log to reach a count and then
 * confirms that no further copy of the request arrives.
 */
package com.daltalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.daltalin.activity.VideoWebView;
import com.daltalin.json.OkhttpManage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.AppServer;

public class CoursesTest extends AppTest {
    private ActivityController<MainActivity> main;
    private XRecyclerView list;

    /**
     * Waits for four adapter items, the count the first page yields here; every test starts from
     * this state.
     */
    private void openHome() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        list = main.get().findViewById(R.id.xr_view);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
    }

    /** Scrolls up a little, then down to the end of the list, as a finger would. */
    private void scrollToTheEnd() {
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        // Idling runs the main looper, so whatever the scroll posted, such as a load-more request,
        // starts before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the server has answered this request so many times, and checks no more come. */
    private void answered(String request, long times) throws Exception {
        // With times 0 the wait ends at once, so the step then only checks that no such request
        // came within the pause; for higher counts the pause lets a late duplicate be logged
        // before the exact count is asserted.
        waitFor(() -> server.requests.stream().filter(request::equals).count() >= times);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(times, server.requests.stream().filter(request::equals).count());
    }

    @Test
    public void firstPageUnderTheBannerLoadsMoreUpToTheLastPageAndOpensACourse() throws Exception {
        openHome();
        // Row 0 of the adapter is the banner, so the first course is at position 1.
        assertTrue(row(list, 0).findViewById(R.id.banner) instanceof Banner);
        View course = row(list, 1);
        assertEquals("聊天开场白", ((TextView) course.findViewById(R.id.tv_course_title)).getText().toString());
        // The price is shown in whole yuan; only the count is coloured, not the words after it.
        assertEquals("¥ 19元", ((TextView) course.findViewById(R.id.tv_course_price)).getText().toString());
        Spanned count = (Spanned) ((TextView) course.findViewById(R.id.tv_praser)).getText();
        assertEquals("1280人已开通", count.toString());
        ForegroundColorSpan colour = count.getSpans(0, count.length(), ForegroundColorSpan.class)[0];
        // The span ends at 4, which covers only the digits "1280" and stops before the words that
        // follow.
        assertEquals(4, count.getSpanEnd(colour));

        scrollToTheEnd();
        // The first scroll to the end brings page 2, taking the count from 4 to 6; the second
        // scroll must not ask for page 3, so page 2 counts as the last page.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        scrollToTheEnd();
        answered("/course/index p=3", 0);

        row(list, 1).performClick();
        Intent page = nextStarted();
        assertEquals(VideoWebView.class.getName(), page.getComponent().getClassName());
        // The extras carry the course page URL, built from the server URL and the course id, and
        // the course title.
        assertEquals(server.url() + "/course/1", page.getStringExtra("url"));
        assertEquals("聊天开场白", page.getStringExtra("title"));
        // Back from the course: the list starts again at page 1, with no course twice.
        main.pause().stop().restart().start().resume();
        // Returning from the course reloads page 1, its second request in all, and the count is
        // back to 4, so the list was replaced rather than appended to.
        answered("/course/index p=1", 2);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        openHome();
        // The server is out of reach for page 2, then back.
        server.stop();
        // The server is stopped before the scroll, so the page 2 request fails.
        scrollToTheEnd();
        server = new AppServer();
        // A new server gets a new URL, so the property is set again for the app's next requests.
        System.setProperty(OkhttpManage.SERVER_PROPERTY, server.url());
        waitFor(() -> {
            scrollToTheEnd();
            return list.getAdapter().getItemCount() == 6;
        });
        // The first request the new server sees is page 2 again, not page 3, so a failed page does
        // not advance the page number.
        assertEquals("/course/index p=2", server.requests.get(0));
    }

    @Test
    public void emptyPageStopsLoadingMoreAndRefreshStartsItAgain() throws Exception {
        openHome();
        // The last two courses are withdrawn after page 1 went out, so page 2 comes back empty.
        JsonArray courses = server.catalogue.getAsJsonArray("courses");
        // Index 4 is removed before index 3, so index 3 still points at the fourth course when it
        // is removed.
        JsonElement fifth = courses.remove(4);
        JsonElement fourth = courses.remove(3);
        scrollToTheEnd();
        answered("/course/index p=2", 1);
        scrollToTheEnd();
        answered("/course/index p=3", 0);

        // Putting fourth back before fifth restores the catalogue's order for the later page 2.
        courses.add(fourth);
        courses.add(fifth);
        list.scrollBy(0, -100000);
        long now = SystemClock.uptimeMillis();
        // A drag from y 50 to y 400 at the top of the list is the pull that starts a refresh; it
        // brings a second page 1 request, and the next scroll then asks for page 2 again, so the
        // refresh lifts the stop set by the empty page.
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 400}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, touch[0], 100, touch[1], 0));
        }
        answered("/course/index p=1", 2);
        scrollToTheEnd();
        answered("/course/index p=2", 2);
        answered("/course/index p=3", 0);
    }
}
