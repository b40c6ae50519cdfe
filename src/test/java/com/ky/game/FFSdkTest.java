/*
 * Tests the SDK behind the game's numeric calls, checking both the replies the game receives and
 * the requests the local server records. Most tests begin with init() (code 2000) and log in
 * through register(); replies arrive later through awaitReply or sdkReply, while call itself
 * returns "" for calls that open screens and "true" or "false" for queries. Login, logout, role
 * data, payment, automatic login and a restart of the game are covered, as are failures when the
 * server is unreachable.
 */
package com.ky.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.util.ResourceUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The FF channel SDK behind the game's calls 2000-2013, against the FF server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class FFSdkTest extends FFTestBase {

    @Test
    public void initGameActivatesStoresConfigAndReplies() throws Exception {
        assertEquals("true", init());
        // The activation request may arrive after init's reply, so it is awaited; the config
        // request has already arrived.
        until(() -> server.paths().contains("/sdkv2/basic/active") ? true : null);
        assertTrue(server.paths().contains("/sdkv2/config/index"));
        assertEquals(server.config().getString("dtime"), FFSDK.getSdkConfig(activity).getDtime());
        // Code 10000 asks whether a call is supported: each of 2000-2007 answers "true" and 2008
        // answers "false".
        for (int code = 2000; code <= 2007; code++) {
            assertEquals("" + code, "true", call(10000, "" + code));
        }
        assertEquals("false", call(10000, "2008"));
    }

    @Test
    public void loginInfoBeforeLoginSaysNotLoggedIn() throws Exception {
        init();
        JSONObject info = loginInfo();
        assertFalse(info.getBoolean("isLogin"));
        // Before login the user id is an empty string, not absent.
        assertEquals("", info.getString("userid"));
    }

    @Test
    public void sendDataPostsRoleOfLoggedInPlayer() throws Exception {
        init();
        String userid = register().getString("userid");
        assertEquals(userid, loginInfo().getString("userid"));
        // The game's field names map to the server's: serverId to areaid, serverName to area,
        // roleName to role, and so on, with the user id sent as xuid.
        assertEquals("true", call(2005, "{\"serverId\":\"7\",\"serverName\":\"S7\",\"roleName\":\"Ann\","
                + "\"roleId\":\"r1\",\"roleLevel\":\"12\",\"roleJob\":\"mage\",\"power\":\"300\",\"money\":\"5\"}"));
        Map<String, String> bind = until(server::lastBind);
        assertEquals(Arrays.asList("7", "S7", "Ann", "r1", "12", "mage", "300", "5", userid), Arrays.asList(
                bind.get("areaid"), bind.get("area"), bind.get("role"), bind.get("roleid"), bind.get("level"),
                bind.get("job"), bind.get("power"), bind.get("money"), bind.get("xuid")));
    }

    @Test
    public void switchAccountAndLoginOutLogOutAtServer() throws Exception {
        init();
        String first = register().getString("token");
        // SwitchAccount (2004) answers "" at once, then replies code 0 and logs the first token
        // out at the server.
        assertEquals("", call(2004, ""));
        assertEquals(0, sdkReply(2004).getInt("code"));
        until(() -> server.logouts().contains(first) ? true : null);
        assertFalse(loginInfo().getBoolean("isLogin"));

        // back in through account login: the dialog fills in the last account from the server's history
        assertEquals("", call(2001, ""));
        filledPassword();
        shown("ff_btn_enter").performClick();
        String second = loggedIn().getString("token");
        assertTrue(server.paths().contains("/sdkv2/user/login"));
        // Logout (2006) answers "true" but replies on 2004; the server then holds both tokens, in
        // order.
        assertEquals("true", call(2006, ""));
        assertEquals(0, sdkReply(2004).getInt("code"));
        List<String> both = Arrays.asList(first, second);
        until(() -> server.logouts().equals(both) ? true : null);
    }

    @Test
    public void savedAccountLogsInAutomatically() throws Exception {
        init();
        String userid = register().getString("userid");
        // Resetting the key drops the session while the saved account remains.
        FFSDK.resetSecureKey(); // no session, as after the app is started again; the saved account stays
        assertEquals("", call(2001, ""));
        until(() -> shown("ff_txt_auto_account"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the dialog's auto-login delay
        assertEquals(userid, loggedIn().getString("userid"));
        assertTrue(server.paths().contains("/sdkv2/user/autologin"));
    }

    /** A 2001 reply that is a failure: the game receives code -1 and the message, the dialog stays. */
    private void loginFails(String message) throws Exception {
        JSONObject reply = sdkReply(2001);
        assertEquals(-1, reply.getInt("code"));
        assertEquals(message, reply.getString("msg"));
        assertTrue(shown("ff_btn_enter") != null || shown("ff_btn_fast_enter") != null);
    }

    @Test
    public void loginFailuresReachTheGame() throws Exception {
        init();
        register();
        // Logging out and awaiting the reply makes the next ShowLogin open account login with the
        // saved account filled in.
        call(2004, "");
        awaitReply(2004, 10000);
        call(2001, "");
        filledPassword().setText("wrong");
        shown("ff_btn_enter").performClick();
        loginFails("账号或密码错误");

        // With the server down, the same click fails with the timeout string instead of the
        // server's message.
        serverDown();
        shown("ff_btn_enter").performClick();
        loginFails(activity.getString(ResourceUtil.getStringId(activity, "ff_string_timeout")));
    }

    @Test
    public void closedPayGivesTheGameItsOrder() throws Exception {
        init();
        register();
        assertEquals("", call(2002, "{\"orderId\":\"g-77\",\"pName\":\"gems\",\"money\":\"600\",\"extInfo\":\"x\"}"));
        // Closing the pay dialog gives the game code -1 together with its own orderId.
        until(() -> shown("ff_close_layout")).performClick();
        JSONObject reply = sdkReply(2002);
        assertEquals(-1, reply.getInt("code"));
        assertEquals("g-77", reply.getString("orderId"));
    }

    @Test
    public void callsWithoutFfCounterpartAnswerEmpty() {
        // These codes have no counterpart: each answers "" and, after idling, no message has
        // reached the game.
        for (int code : new int[]{2008, 2009, 2010, 2013}) {
            assertEquals("" + code, "", call(code, "{}"));
        }
        idle();
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void storedConfigOutlivesRestartAndDownServerFailsInit() throws Exception {
        assertEquals("true", init());
        String dtime = FFSDK.getSdkConfig(activity).getDtime();
        activity.finish();
        // A new activity stands for a restart; the config is read back from storage.
        activity = Robolectric.buildActivity(MainGameActivity.class).setup().get();
        assertEquals(dtime, FFSDK.getSdkConfig(activity).getDtime());

        serverDown();
        // An unreachable server fails init with "false" and leaves the stored config unchanged.
        assertEquals("false", init());
        assertEquals(dtime, FFSDK.getSdkConfig(activity).getDtime());
    }
}
