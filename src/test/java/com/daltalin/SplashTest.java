/*
 * Drives the launcher splash screen under Robolectric against the test server and checks when it
 * hands over to MainActivity. One test lets the countdown run out. One taps skip after the ad
 * image was requested. The last taps skip before the ad answer arrives, then waits past the
 * countdown to check that the main screen is not started a second time.
 */
package com.daltalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.daltalin.activity.LaucherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTest {

    @Test
    public void countdownEndsInTheMainScreenAfterTheAd() throws Exception {
        LaucherActivity splash = Robolectric.buildActivity(LaucherActivity.class).setup().get();
        TextView skip = splash.findViewById(R.id.tv_skip);
        // While the countdown runs, the label carries text after "跳过 ". The last wait below
        // expects the bare "跳过" once it ends.
        waitFor(() -> skip.getText().toString().startsWith("跳过 "));
        waitForRequest("/img/ad.png");
        // Just after the ad image is requested, no screen has been started yet, so the hand-over
        // waits for the countdown.
        assertNull(nextStarted());
        Intent[] main = new Intent[1];
        // The one-slot array lets the lambda keep the Intent it found, because a lambda may only
        // capture effectively final locals.
        waitFor(() -> (main[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        waitFor(() -> skip.getText().toString().equals("跳过"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipOpensTheMainScreenAtOnce() throws Exception {
        LaucherActivity splash = Robolectric.buildActivity(LaucherActivity.class).setup().get();
        waitForRequest("/img/ad.png");
        click(splash, R.id.tv_skip);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipBeforeTheAdAnswerOpensTheMainScreenOnce() throws Exception {
        LaucherActivity splash = Robolectric.buildActivity(LaucherActivity.class).create().get();
        click(splash, R.id.tv_skip);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitForRequest("/adv/get_start_adv");
        // Sleeps 5.5 s, past the countdown. It then runs the main looper's queued tasks so that
        // any late timer or ad callback has fired before checking that nothing else was started.
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
    }
}
