package com.daltalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltalin.activity.LaucherActivity;
import com.daltalin.json.OkhttpManage;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * Starts the app from its manifest under Robolectric, the stand-in server answering for its hosts:
 * the host makes MyApplication, starts the launcher and then each activity the app starts, prints
 * what every screen shows and writes target/main-screen.png. Run by README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer();
        // Set before the launcher is built so every request, from the first, is rewritten to this
        // server's address.
        System.setProperty(OkhttpManage.SERVER_PROPERTY, server.url());
        List<Activity> screens = new ArrayList<>();
        // setup runs create, start and resume and shows the window, so the launcher's first
        // requests start here.
        screens.add(Robolectric.buildActivity(LaucherActivity.class).setup().get());
        Activity main = null;
        // Runs the main thread and its clock, opening each activity that the app starts, until the main screen
        // has had five seconds to fill, or for 30 seconds if it never opens.
        for (long end = System.nanoTime() + 30_000_000_000L; System.nanoTime() < end; Thread.sleep(20)) {
            // Advances the clock by 20 ms and runs the callbacks that come due, timed hand-offs
            // included. The loop's real 20 ms sleep gives OkHttp's threads time to post their
            // answers for the next pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Robolectric records started activities rather than opening them; each is taken once
            // and built here with its intent.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                screens.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get());
                if (screens.get(screens.size() - 1) instanceof MainActivity) {
                    main = screens.get(screens.size() - 1);
                    // Seeing MainActivity resets the deadline to five seconds from now.
                    end = System.nanoTime() + 5_000_000_000L;
                }
            }
        }
        for (Activity screen : screens) {
            // Marks screens that closed themselves, such as a launcher that has handed off.
            System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
            print(screen.getWindow().getDecorView());
        }
        // The shown list keeps dialogs since dismissed, hence the closed marker.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("== dialog" + (dialog.isShowing() ? "" : " (closed)"));
            print(dialog.getWindow().getDecorView());
        }
        // With no main screen there is nothing to draw, but the server is still stopped.
        if (main == null) {
            System.out.println("== MainActivity did not open");
            server.stop();
            return;
        }
        View decor = main.getWindow().getDecorView();
        // The decor must already be laid out, since a width or height of 0 makes createBitmap
        // throw.
        Bitmap png = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Glide's cross-fades run from the first frame drawn, so the second frame shows the images.
        decor.draw(new Canvas(png));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        decor.draw(new Canvas(png));
        // The target directory must exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== main screen written to target/main-screen.png");
        server.stop();
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so the recursion stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped so blank fields print no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
