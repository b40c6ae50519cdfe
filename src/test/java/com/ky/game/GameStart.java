package com.ky.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ff.gamesdk.config.Config;
import com.ff.server.FFServerStub;
import com.unity3d.player.UnityPlayer;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): starts the FF server stand-in on 127.0.0.1 and points the SDK's hosts at it,
 * launches the app from its launcher activity and plays the game's side,
 * calling unityToAndroid for each line "code<TAB>message" of the file -Dcalls (default
 * stubs/unity-calls.txt) and printing the returned value and what the game received. A line
 * "tap<TAB>view" is the player tapping that view on screen (in the topmost window that shows it: a dialog,
 * a popup or an activity; named by its id, or by the text or drawable it shows), "type<TAB>view name<TAB>text" types the text into that EditText (or the first one
 * inside that view; "sms:PHONE" types the last code the stand-in sent to PHONE), and "server<TAB>json" merges
 * into the stand-in's settings (FFServerStub.merge); "wait<TAB>seconds" lets that much time pass. Activities the
 * app starts are built and shown; other intents (the install), dialogs and messages shown are printed.
 * Left out of the test run; run by name: mvn -q test -Dtest=GameStart -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = NullTextToast.class)
public class GameStart {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Screens built by settle. One leaves the list once it is finishing, after being paused,
     * stopped and destroyed.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final FFServerStub server = new FFServerStub();
    /**
     * Counts of dialogs and toasts already printed, so each round prints only the new ones.
     */
    private int dialogs, toasts;

    @Test
    public void start() throws Exception {
        // Android has desede/ECB/PKCS7Padding, which the FF SDK uses; the JVM needs Bouncy Castle for it.
        Security.addProvider(new BouncyCastleProvider());
        // what a device holds from boot: the sticky battery broadcast, a screen brightness setting, mounted
        // storage; the player has allowed the app to install its updates
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        // server.start() returns the base address, which web and image requests both use. The SDK
        // host is that base plus Config.SDK_VER. This is set before the splash is built, so any
        // request made at launch goes here.
        Config.WEB_DOMAIN = Config.IMG_DOMAIN = server.start();
        Config.SDK_HTTP_HOST = Config.WEB_DOMAIN + Config.SDK_VER;
        System.out.println("FF server stand-in at " + Config.WEB_DOMAIN);

        IkkLaunchView splash = Robolectric.buildActivity(IkkLaunchView.class).setup().get();
        // Three seconds of looper time let the splash screen's delayed start come due. If it has
        // not, next is null and the println throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash -> " + next.getComponent().getClassName());
        MainGameActivity game = Robolectric.buildActivity(MainGameActivity.class, next).setup().get();
        settle();
        // Messages from startup are dropped, so the first printed reply belongs to the first line
        // of the file.
        UnityPlayer.messages.clear();

        String file = System.getProperty("calls", "stubs/unity-calls.txt");
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            // Split at the first tab only, so a type line's message can still hold the view name
            // and the text.
            String[] call = line.split("\t", 2);
            String msg = call.length > 1 ? call[1] : "";
            if ("tap".equals(call[0])) {
                System.out.println("player taps " + msg);
                View v = find(msg);
                if (v != null) tap(v);
            } else if ("type".equals(call[0])) {
                String[] typed = msg.split("\t", 2);
                String text = typed.length > 1 ? typed[1] : "";
                if (text.startsWith("sms:")) text = server.smsCode(text.substring(4));
                System.out.println("player types " + text + " into " + typed[0]);
                View v = find(typed[0]);
                // The named view must be an EditText or a group holding one, or the cast throws. A
                // view that is not found (null) leaves nothing typed.
                EditText edit = v instanceof ViewGroup ? firstEditText((ViewGroup) v) : (EditText) v;
                if (edit != null) edit.setText(text);
            } else if ("wait".equals(call[0])) {
                System.out.println("player waits " + msg + " s");
                // Whole seconds only; a fraction makes Long.parseLong throw.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(msg.trim())));
            } else if ("server".equals(call[0])) {
                System.out.println("FF server stand-in takes " + msg);
                server.merge(new JSONObject(msg));
            } else {
                // Any other first field must be an integer code. Anything else throws
                // NumberFormatException and ends the run.
                int code = Integer.parseInt(call[0].trim());
                System.out.println(">> " + code + " " + msg);
                System.out.println("<< " + game.unityToAndroid(code, msg));
            }
            // After every line, background work is given time to finish, and what the game
            // received is printed and cleared.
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

    /**
     * Waits up to 10 s for an enabled view to show, topmost window first: the view with that id, or one that shows that
     * text or that drawable (the float ball, a menu item); null if none does.
     */
    private View find(String name) throws Exception {
        // getIdentifier returns 0 when there is no such name, and 0 turns that kind of match off.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        int drawable = app.getResources().getIdentifier(name, "drawable", app.getPackageName());
        // Each pass runs settle(1), which takes at least two 50 ms rounds because seen starts at
        // -1. The view is looked for after each pass, for up to 200 passes.
        for (int i = 0; i < 200; i++) {
            settle(1);
            List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
            // The last window view is the topmost, so a dialog or popup over the activity is
            // searched before the activity itself.
            for (int w = windows.size() - 1; w >= 0; w--) {
                View v = find(windows.get(w), name, id, drawable);
                if (v != null) return v;
            }
        }
        System.out.println("   no " + name + " on screen");
        return null;
    }

    private static View find(View v, String name, int id, int drawable) {
        if (!v.isShown()) return null;
        Drawable image = v instanceof ImageView ? ((ImageView) v).getDrawable() : null;
        // Only an enabled view matches, but the children of a disabled one are still searched.
        // Text must match in full.
        if (v.isEnabled() && ((id != 0 && v.getId() == id) || (v instanceof TextView && name.contentEquals(((TextView) v).getText()))
                || (drawable != 0 && image != null && shadowOf(image).getCreatedFromResId() == drawable))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), name, id, drawable);
            if (found != null) return found;
        }
        return null;
    }

    /** The player's tap: a click on the view or its nearest clickable parent, else a touch on the view. */
    private static void tap(View v) {
        // Climbs from v itself to the first clickable ancestor. The chain ends at a parent that is
        // not a View.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isClickable()) {
                c.performClick();
                return;
            }
        }
        // With nothing clickable, a down and an up at (0,0), 100 ms apart, go to v for views that
        // react to touch rather than clicks.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static EditText firstEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // Depth first: the first EditText in child order wins, nested groups included.
            EditText edit = v instanceof EditText ? (EditText) v : v instanceof ViewGroup ? firstEditText((ViewGroup) v) : null;
            if (edit != null) return edit;
        }
        return null;
    }

    private void settle() throws Exception {
        settle(6);
    }

    /**
     * Runs the main looper's clock on until background work has stopped sending for quiet rounds of 50 ms;
     * builds the activities the app started, prints the other intents it started and closes the screens that
     * finished.
     */
    private void settle(int quiet) throws Exception {
        int seen = -1;
        // Stops after quiet rounds in a row with no new game message, or after 200 rounds (10 s of
        // looper time) at most. Because seen starts at -1, the first round never counts as quiet.
        for (int still = 0, i = 0; still < quiet && i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Drains every intent started since the last round. One with no component, such as the
            // install, is only printed.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() == null) {
                    System.out.println("   app starts " + next);
                    continue;
                }
                System.out.println("   screen -> " + next.getComponent().getClassName());
                // The class must be an Activity on the test classpath, or Class.forName or
                // asSubclass throws.
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screens.add(Robolectric.buildActivity(screen, next).setup());
            }
            for (List<Dialog> shown = ShadowDialog.getShownDialogs(); dialogs < shown.size(); dialogs++) {
                if (shown.get(dialogs).getClass() != Dialog.class) { // a plain Dialog is a progress window
                    System.out.println("   dialog -> " + shown.get(dialogs).getClass().getName());
                }
            }
            // Only the latest toast's text is printed, so several toasts in one round show as one
            // line.
            if (toasts < ShadowToast.shownToastCount()) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("   message: " + ShadowToast.getTextOfLatestToast());
            }
            // Iterates over a copy because finished screens are removed from the list inside the
            // loop.
            for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
                if (screen.get().isFinishing()) {
                    screens.remove(screen);
                    screen.pause().stop().destroy();
                }
            }
            // A real sleep lets background threads run and post their results before the next
            // round is measured.
            Thread.sleep(50);
            still = UnityPlayer.messages.size() == seen ? still + 1 : 0;
            seen = UnityPlayer.messages.size();
        }
    }
}
