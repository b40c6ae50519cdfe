/*
 * Runs MainGameActivity and the GameTestBase call codes under Robolectric, and checks the JSON
 * replies the game side gets for events it did not ask for: lifecycle steps, the text input dialog
 * and push registration. expect waits for the reply with a given code and compares its msg.
 * replied scans the raw UnityPlayer.messages strings without waiting. showBox opens the input
 * dialog through code 700 and returns it, and edit takes the EditText inside it. Push tests read
 * XGPushManager.localMessages and XGPushManager.tags to see what the calls changed.
 */
package com.ky.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tencent.android.tpush.XGPushManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Events the game gets unasked (lifecycle, text box, push). */
@RunWith(RobolectricTestRunner.class)
public class EventsTest extends GameTestBase {

    /**
     * Fails unless a reply with this code arrives within 2000 ms and its msg equals the given
     * text. The msg is read with optString, so a reply with no msg field compares as "".
     */
    private void expect(int code, String msg) throws Exception {
        assertEquals(msg, awaitReply(code, 2000).optString("msg"));
    }

    /**
     * Matches the serialized text "code":N followed by a comma. Because of the comma, code 70 does
     * not match a message for code 703. A message whose code is its last field has no comma after
     * it and is not matched.
     */
    private boolean replied(int code) {
        for (String m : UnityPlayer.messages) {
            if (m.contains("\"code\":" + code + ",")) return true;
        }
        return false;
    }

    /**
     * Code 700 with the starting text must answer "true". idle lets queued main-thread work run,
     * so the dialog is showing before ShadowAlertDialog returns the most recently created one.
     */
    private AlertDialog showBox(String text) {
        assertEquals("true", call(700, text));
        idle();
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(box.isShowing());
        return box;
    }

    /**
     * Treats the dialog's custom view as the EditText itself, so the cast throws if the dialog
     * holds any other view.
     */
    private EditText edit(AlertDialog box) {
        return (EditText) shadowOf(box).getView();
    }

    @Test
    public void lifecycleReachesGame() throws Exception {
        // setup() runs create, start and resume, so three replies, 179, 173 and 170, are awaited
        // before any manual step.
        ActivityController<MainGameActivity> c = Robolectric.buildActivity(MainGameActivity.class).setup();
        expect(179, "");
        expect(173, "");
        expect(170, "");
        MainGameActivity a = c.get();
        c.pause();
        expect(172, "");
        c.stop();
        expect(174, "");
        c.restart();
        expect(178, "");
        c.resume();
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ky://open")));
        expect(175, "ky://open");
        // These callbacks are called directly. The result's msg joins request code and result
        // code, giving "9,-1" since RESULT_OK is -1. The permission result carries only the
        // request code.
        a.onActivityResult(9, Activity.RESULT_OK, null);
        expect(176, "9," + Activity.RESULT_OK);
        a.onRequestPermissionsResult(9, new String[0], new int[0]);
        expect(184, "9");
        // Cleared so that the check for code 180 just below sees only messages sent after this
        // point.
        UnityPlayer.messages.clear();
        // Losing focus sends 181 with "false" and no 180. Regaining focus sends both 180 and 181
        // with "true".
        c.windowFocusChanged(false);
        expect(181, "false");
        assertFalse(replied(180));
        c.windowFocusChanged(true);
        expect(180, "");
        expect(181, "true");
        // Copies the current configuration and changes only its orientation; the reply's msg is
        // the orientation's int value as text.
        Configuration conf = new Configuration(a.getResources().getConfiguration());
        conf.orientation = Configuration.ORIENTATION_PORTRAIT;
        c.configurationChange(conf);
        expect(183, "" + Configuration.ORIENTATION_PORTRAIT);
        // A back key press sends 182 with an empty msg.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        expect(182, "");
        c.saveInstanceState(new Bundle());
        expect(185, "");
        // Robolectric needs pause and stop before destroy; the destroy step is checked by code
        // 171.
        c.pause().stop().destroy();
        expect(171, "");
    }

    @Test
    public void keyboardBoxReportsTypingAndCommit() throws Exception {
        // The field starts with the text given to 700. Each change sends 702 with the full current
        // text, a click on the field sends 705, and the positive button sends 703 with the final
        // text and closes the box.
        AlertDialog box = showBox("hi");
        EditText edit = edit(box);
        assertEquals("hi", edit.getText().toString());
        edit.setText("hello");
        expect(702, "hello");
        edit.performClick();
        expect(705, "");
        box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        expect(703, "hello");
        assertFalse(box.isShowing());

        // Code 707 answers "true" and dismisses the open box.
        box = showBox("");
        assertEquals("true", call(707, ""));
        idle();
        assertFalse(box.isShowing());
    }

    @Test
    public void pushGivesLocalTokenNotificationsAndTags() throws Exception {
        // Before registration, 302 reads an empty token. 300 answers "true" at once, the token
        // arrives later as a separate reply under code 300, and after that 302 returns the same
        // token.
        assertEquals("", call(302, ""));
        assertEquals("true", call(300, ""));
        String token = awaitReply(300, 2000).getString("msg");
        assertNotEquals("", token);
        assertEquals(token, call(302, ""));

        // 304 clears local notifications first so the size check counts only the one added by 303.
        // 303 takes JSON with title, content, date, hour and min.
        call(304, "");
        assertEquals("true", call(303,
                "{\"title\":\"t\",\"content\":\"c\",\"date\":\"20300101\",\"hour\":\"09\",\"min\":\"30\"}"));
        assertEquals(1, XGPushManager.localMessages.size());
        assertEquals("true", call(304, ""));
        assertTrue(XGPushManager.localMessages.isEmpty());

        // 305 adds the tag and 306 removes it; both answer "true".
        assertEquals("true", call(305, "vip"));
        assertTrue(XGPushManager.tags.contains("vip"));
        assertEquals("true", call(306, "vip"));
        assertFalse(XGPushManager.tags.contains("vip"));

        // 301 unregisters, after which the stored token reads empty again.
        assertEquals("true", call(301, ""));
        assertEquals("", call(302, ""));
    }

    @Test
    public void badNotificationJsonIsRefused() {
        // Cleared first so the emptiness check below proves the bad call added nothing; text that
        // is not JSON makes 303 answer "false".
        call(304, "");
        assertEquals("false", call(303, "not json"));
        assertTrue(XGPushManager.localMessages.isEmpty());
    }

    @Test
    public void doneKeyCommitsAndCancelDoesNot() throws Exception {
        AlertDialog box = showBox("abc");
        // The editor's done action commits like the positive button: 703 with the text, then the
        // box closes.
        edit(box).onEditorAction(EditorInfo.IME_ACTION_DONE);
        expect(703, "abc");
        assertFalse(box.isShowing());

        // Closing through 707 dismisses the box without sending 703.
        box = showBox("xyz");
        call(707, "");
        idle();
        assertFalse(box.isShowing());
        assertFalse(replied(703));
    }

    @Test
    public void newBoxReplacesOpenOne() {
        // Opening a second box dismisses the first rather than stacking both.
        AlertDialog first = showBox("a");
        AlertDialog second = showBox("b");
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
    }
}
