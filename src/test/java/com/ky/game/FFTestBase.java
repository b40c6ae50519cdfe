package com.ky.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.widget.EditWidgetView;
import com.ff.server.FFServerStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The FF SDK behind the game's calls, against the FF server stand-in on 127.0.0.1, played as the player does. */
public abstract class FFTestBase extends GameTestBase {
    protected FFServerStub server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new FFServerStub();
        // start gives the base URL; every SDK host points at it before a test runs.
        pointAt(server.start());
    }

    /**
     * The game and its screens close (a screen's static state clears only when it is destroyed); the next test
     * starts as a new run: no session key, no shared account file.
     */
    @After
    public void stopServer() {
        // Each screen runs through to destroy so its static state is cleared.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        activity.finish();
        FFSDK.resetSecureKey();
        Config.FILE_SHARE_ACCOUNT.delete();
        server.stop();
    }

    protected static void pointAt(String host) {
        Config.WEB_DOMAIN = host;
        Config.IMG_DOMAIN = host;
        // API calls go to the host with Config.SDK_VER appended.
        Config.SDK_HTTP_HOST = host + Config.SDK_VER;
    }

    /** Points the SDK's hosts at a port of 127.0.0.1 that nothing listens on. */
    protected static void serverDown() throws Exception {
        // Port 0 lets the system pick a free port; the socket closes when the try ends, so nothing
        // listens there and connections are refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            pointAt("http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    /** Idles until get() gives non-null, or fails after 10 s. */
    protected <T> T until(Callable<T> get) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Wall-clock limit; the sleep gives the server and the SDK's threads time between polls.
        while (System.currentTimeMillis() < end) {
            idle();
            T t = get.call();
            if (t != null) return t;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out; server saw " + server.paths());
    }

    /** The view named name in the topmost window that shows it (a dialog, a popup or an activity), or null. */
    protected View shown(String name) {
        int id = ResourceUtil.getId(activity, name);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Windows are scanned from the last added, so the topmost wins; isShown skips views that
        // are hidden or inside a hidden parent.
        for (int w = windows.size() - 1; w >= 0; w--) {
            View v = windows.get(w).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    /** Builds the activity the app started last, as the system does, and returns it; it is destroyed after the test. */
    protected <A extends Activity> A startedScreen(Class<A> type) {
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume; the controller is kept so stopServer can destroy
        // it.
        ActivityController<A> screen = Robolectric.buildActivity(type, next).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The FF reply the game received for code, as JSON. */
    protected JSONObject sdkReply(int code) throws Exception {
        return new JSONObject(awaitReply(code, 10000).getString("msg"));
    }

    protected String init() throws Exception {
        // InitGame answers the call itself with an empty string; the result comes as the 2000
        // reply.
        assertEquals("", call(2000, "{\"appid\":\"1001\"}"));
        return awaitReply(2000, 10000).getString("msg");
    }

    /** The data of the 2001 reply, which must be a success. */
    protected JSONObject loggedIn() throws Exception {
        JSONObject reply = sdkReply(2001);
        assertEquals(0, reply.getInt("code"));
        return reply.getJSONObject("data");
    }

    /** ShowLogin, then the login dialog's fast register and its register button, as a new player does. */
    protected JSONObject register() throws Exception {
        assertEquals("", call(2001, ""));
        until(() -> shown("ff_btn_fast_enter")).performClick();
        until(() -> shown("ff_btn_enter_click_register")).performClick();
        return loggedIn();
    }

    /** The login dialog's password field once it holds the last account's password from the server's history. */
    protected EditText filledPassword() throws Exception {
        return until(() -> {
            EditWidgetView pw = (EditWidgetView) shown("ff_ps_widget_view");
            // An empty password means the history has not been filled in yet; null keeps until
            // polling.
            return pw != null && pw.getFf_edit_text_view().length() > 0 ? pw.getFf_edit_text_view() : null;
        });
    }

    protected JSONObject loginInfo() throws Exception {
        return new JSONObject(call(2007, ""));
    }
}
