package com.daltalin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltalin.application.MyApplication;
import com.daltalin.json.OkhttpManage;
import com.daltalin.utils.PreferencesUtils;
import com.daltalin.utils.WxUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * Runs the app under Robolectric against a fresh stand-in server, as README's start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Each test gets its own server. A test that replaces it must also reset the property below,
     * or the app keeps calling the stopped one.
     */
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        // Set before any activity is built, so the app's first requests already go to this server.
        System.setProperty(OkhttpManage.SERVER_PROPERTY, server.url());
        // App singletons outlive a test's application: each test starts them anew.
        WxUtils.wxUtils = null;
        // EventBus keeps its default bus in a private static field. Clearing it makes the next
        // getDefault build a new bus, so activities left over from an earlier test receive no
        // events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main thread until the condition holds, for ten seconds at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10_000_000_000 ns, which is 10 s. The condition is checked before every
        // round, and each failing round sleeps 10 ms.
        for (long end = System.nanoTime() + 10_000_000_000L; !condition.call(); Thread.sleep(10)) {
            if (System.nanoTime() > end) {
                fail("timed out");
            }
            // Idling the main looper runs callbacks the app has posted, such as answers from the
            // network, so the condition can change.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the server has answered a request that starts with this text. */
    protected void waitForRequest(final String request) throws Exception {
        waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith(request)));
        // Seeing the request does not mean the app has handled the answer. The short sleep and
        // last idle give its callback time to run before the caller asserts.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static <T extends Activity> T open(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idle so that work posted by the click runs before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at this position of the list, laid out. */
    protected static View row(RecyclerView list, int position) {
        // Scroll first so a holder is bound for this position. Without the fixed 320 by 470
        // measure and layout the list has no size, and findViewHolderForAdapterPosition returns
        // null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Signs the user in as the server knows them, with the token the screens send. */
    protected void signIn() {
        // Both halves are needed: the server must know the token, and the app reads it from the
        // "Token" preferences.
        server.tokens.add("t0ken");
        PreferencesUtils.setPreferences(RuntimeEnvironment.getApplication(), "Token", "token", "t0ken");
    }

    /**
     * Hands the app a WeChat that is installed; returns what the app sends to it. An intent that
     * carries a sign-in answer (SendAuth.Resp.toBundle) is handed to the handler's onResp.
     */
    protected static List<BaseReq> installWeChat() {
        final List<BaseReq> sent = new ArrayList<>();
        // Every method of the proxy returns at once. boolean methods answer true, so the install
        // check says yes, int methods return 0 and the rest return null.
        MyApplication.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    } else if (method.getName().equals("handleIntent") && ((Intent) args[0]).hasExtra("_wxapi_sendauth_resp_token")) {
                        ((IWXAPIEventHandler) args[1]).onResp(new SendAuth.Resp(((Intent) args[0]).getExtras()));
                    }
                    // A proxy that returns null for a primitive return type throws on unboxing, so
                    // boolean and int need real values.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE
                            : method.getReturnType() == int.class ? 0 : null;
                });
        return sent;
    }
}
