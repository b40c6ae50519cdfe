package com.ky.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Plays the game's side: starts MainGameActivity and calls unityToAndroid as Unity does.
 */
public abstract class GameTestBase {
    protected MainGameActivity activity;

    @Before
    public void startGame() {
        // Android has desede/ECB/PKCS7Padding, which the FF SDK uses; the JVM needs Bouncy Castle for it.
        if (Security.getProvider("BC") == null) Security.addProvider(new BouncyCastleProvider());
        // Cleared before and after the build, so a test sees only replies to its own calls.
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(MainGameActivity.class).setup().get();
        UnityPlayer.messages.clear();
    }

    protected String call(int code, String msg) {
        return activity.unityToAndroid(code, msg);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the game has received a reply for code, or fails after ms. */
    protected JSONObject awaitReply(int code, long ms) throws Exception {
        // Wall-clock time, not looper time, because background threads need real time to answer.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            for (String m : UnityPlayer.messages) {
                // A message holds at least three |-separated fields, the third being the JSON
                // reply. Only the first match is removed, so later replies with the same code stay
                // queued.
                JSONObject json = new JSONObject(m.split("\\|", 3)[2]);
                if (json.getInt("code") == code) {
                    UnityPlayer.messages.remove(m);
                    return json;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no reply for " + code + " in " + ms + " ms; got " + UnityPlayer.messages);
    }
}
