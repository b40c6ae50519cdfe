package com.ky.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ff.gamesdk.config.Config;
import com.ff.server.FFServerStub;
import com.unity3d.player.UnityPlayer;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Security;
import java.time.Duration;

/**
 * The start (README): starts the FF server stand-in on 127.0.0.1 and points the SDK's hosts at it,
 * launches the app from its launcher activity and plays the game's side,
 * calling unityToAndroid for each line "code<TAB>message" of the file -Dcalls (default
 * stubs/unity-calls.txt) and printing the returned value and what the game received. A line
 * "tap<TAB>view name" is the player tapping that view of the dialog on screen.
 * Left out of the test run; run by name: mvn -q test -Dtest=GameStart -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        // Android has desede/ECB/PKCS7Padding, which the FF SDK uses; the JVM needs Bouncy Castle for it.
        Security.addProvider(new BouncyCastleProvider());
        FFServerStub server = new FFServerStub();
        Config.WEB_DOMAIN = Config.IMG_DOMAIN = server.start();
        Config.SDK_HTTP_HOST = Config.WEB_DOMAIN + Config.SDK_VER;
        System.out.println("FF server stand-in at " + Config.WEB_DOMAIN);

        IkkLaunchView splash = Robolectric.buildActivity(IkkLaunchView.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash -> " + next.getComponent().getClassName());
        MainGameActivity game = Robolectric.buildActivity(MainGameActivity.class, next).setup().get();
        settle();
        UnityPlayer.messages.clear();

        String file = System.getProperty("calls", "stubs/unity-calls.txt");
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] call = line.split("\t", 2);
            String msg = call.length > 1 ? call[1] : "";
            if ("tap".equals(call[0])) {
                System.out.println("player taps " + msg);
                tap(game, msg);
            } else {
                int code = Integer.parseInt(call[0].trim());
                System.out.println(">> " + code + " " + msg);
                System.out.println("<< " + game.unityToAndroid(code, msg));
            }
            settle();
            for (String m : UnityPlayer.messages) {
                System.out.println("   game received: " + m);
            }
            UnityPlayer.messages.clear();
        }
        System.out.println("FF server stand-in served: " + server.paths());
        System.out.println("FF server stand-in role data: " + server.lastBind() + ", logouts: " + server.logouts());
        server.stop();
    }

    /** Waits up to 10 s for the named view to show in a dialog, then clicks it. */
    private static void tap(MainGameActivity game, String name) throws InterruptedException {
        int id = game.getResources().getIdentifier(name, "id", game.getPackageName());
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View v = d.isShowing() ? d.findViewById(id) : null;
                if (v != null) {
                    v.performClick();
                    return;
                }
            }
            Thread.sleep(50);
        }
        System.out.println("   no " + name + " on screen");
    }

    /** Idles the main looper until background work has stopped sending for a while. */
    private static void settle() throws InterruptedException {
        int seen = -1;
        for (int quiet = 0, i = 0; quiet < 6 && i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            quiet = UnityPlayer.messages.size() == seen ? quiet + 1 : 0;
            seen = UnityPlayer.messages.size();
        }
    }
}
