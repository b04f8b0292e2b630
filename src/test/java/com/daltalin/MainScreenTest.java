/*
 * Checks MainActivity's bottom tabs and its back key. shown scans the support fragment manager for
 * the single visible BaseFragment, and the tab test clicks tabs in the order 1, 2, 0, checking the
 * matching fragment and that only the clicked tab's first child is selected. The back test presses
 * back, waits past the two-second window and presses again, then presses a third time within the
 * window while a SecurityManager turns the app's process exit into an exception the test catches.
 */
package com.daltalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.daltalin.fragment.BaseFragment;
import com.daltalin.fragment.HomeFragment;
import com.daltalin.fragment.MyCenterFragment;
import com.daltalin.fragment.TaoluFragment;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {

    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && !fragment.isHidden()) {
                // Fails as soon as a second unhidden BaseFragment is found; null is returned when
                // none is visible.
                assertSame(null, shown);
                shown = fragment;
            }
        }
        return shown;
    }

    @Test
    public void eachTabShowsItsFragmentAndHidesTheLast() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.app_main_bottom_view);
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(((ViewGroup) tabs.getChildAt(0)).getChildAt(0).isSelected());
        Class<?>[] expected = {TaoluFragment.class, MyCenterFragment.class, HomeFragment.class};
        // Home is shown at the start, so the order 1, 2, 0 makes every tab, Home included, be
        // entered from another tab.
        int[] order = {1, 2, 0};
        for (int i = 0; i < order.length; i++) {
            tabs.getChildAt(order[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(expected[i], shown(main).getClass());
            for (int tab = 0; tab < 3; tab++) {
                // For each tab, the first child is selected exactly when that tab is the one just
                // clicked.
                assertTrue(((ViewGroup) tabs.getChildAt(tab)).getChildAt(0).isSelected() == (tab == order[i]));
            }
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so the next press counts as a first press again
        // and does not finish the activity.
        Thread.sleep(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        // The app ends its process after finishing; the test keeps its own.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // System.exit raises this exception instead of ending the test JVM; the activity
                // is already finishing when it is caught.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the process goes on");
        } catch (SecurityException exit) {
            assertTrue(main.isFinishing());
        } finally {
            // Restored in finally so that this manager does not outlive the test.
            System.setSecurityManager(before);
        }
    }
}
