/*
 * Each test makes the info, system, custom and support calls through unityToAndroid. First it sets
 * up the device state each call reads with Robolectric shadows. Then it checks either the string
 * returned at once or a later reply taken by awaitReply. idle() runs the work a call posts to the
 * main looper before its effect is checked, such as a toast, dialog, orientation, started activity
 * or saved setting.
 */
package com.ky.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fenrelia.KYPlatform;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The info (0001-0015), system (0100-0120), custom (0200-0204) and support/version (10000-10001)
 * calls, made as the game makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoSystemTest extends GameTestBase {

    /**
     * Permissions are passed as names joined with "|", the same form the replies use.
     */
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

    /**
     * Codes 1 to 15 are checked in order against expected[code - 1]. Battery 30 of a 200 scale
     * gives "15" for code 7, and brightness 51 of 255 gives "0.2" for code 8.
     */
    @Test
    public void infoCallsReportAppAndDevice() throws Exception {
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200));
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        mem.availMem = 1024;
        mem.totalMem = 4096;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
        shadowOf(wifi).setSSID("home");
        shadowOf(wifi).setRssi(-60);
        // Wi-Fi info is set on the application context's WifiManager, not the activity's.
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifi);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("356938035643809");
        PackageInfo pkg = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

        // With no network set up here, code 6 answers "mobile". Code 5 answers "120" only when
        // KYPlatform.proxy() is not null. The SSID comes back quoted and followed by the RSSI.
        String[] expected = {"" + pkg.versionCode, "KY Game", "com.fenrelia.sgzm.meitu", pkg.versionName,
                KYPlatform.proxy() == null ? "" : "120", "mobile", "15", "0.2", Build.MODEL,
                "02:11:22:33:44:55", "1024", "4096", "\"home\",-60", "356938035643809", Build.VERSION.RELEASE};
        for (int code = 1; code <= 15; code++) {
            assertEquals("code " + code, expected[code - 1], call(code, ""));
        }
    }

    @Test
    public void systemCallsDriveTheGameScreen() throws Exception {
        // Code 100 returns "" right away; the toast appears only once the looper is idled.
        assertEquals("", call(100, "saved"));
        idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        // The dialog call returns null. The negative button's reply carries the button's tip text
        // and echoes the tag "q".
        assertNull(call(101, "{\"title\":\"Quit\",\"msg\":\"Leave?\",\"tag\":\"q\"}"));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave?", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("{\"tip\":\"取消\",\"tag\":\"q\"}", awaitReply(101, 1000).getString("msg"));

        // Text copied with 108 is read back with 109 once the copy has run on the looper.
        call(108, "copied text");
        idle();
        assertEquals("copied text", call(109, ""));

        call(110, "1");
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The answer is four numbers, the third of which may have a decimal point, then one digit
        // from 0 to 3.
        assertTrue(call(107, "").matches("\\d+,\\d+,[\\d.]+,\\d+,[0-3]"));
        assertEquals("0,0,0,0", call(115, ""));

        call(104, "");
        call(105, "");
        // After 104 and then 105, the latest wake lock is no longer held.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals("true", call(119, "0.3"));
        idle();
        assertEquals("0.3", call(120, ""));

        File png = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File saved = new File(call(112, png.getPath()));
        // Code 112 returns the path of a copy saved in a folder named Camera, under the same file
        // name.
        assertEquals("Camera/shot.png", saved.getParentFile().getName() + "/" + saved.getName());
        assertTrue(saved.length() > 0);

        call(113, "250");
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        assertEquals(250, vibrator.getMilliseconds());

        // Before the grant, 116 reports "false". Code 117 starts the request and answers "true".
        assertEquals("false", call(116, CAMERA + "|" + AUDIO));
        assertEquals("true", call(117, CAMERA + "|" + AUDIO));
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The shadow's grant is what lets 116 see the permissions later.
        // onRequestPermissionsResult is called by hand to deliver the result.
        shadowOf(activity).grantPermissions(CAMERA, AUDIO);
        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{granted, granted});
        assertEquals("{\"result\":1,\"permissions\":\"" + CAMERA + "|" + AUDIO + "\"}",
                awaitReply(117, 1000).getString("msg"));
        assertEquals("true", call(116, CAMERA + "|" + AUDIO));

        call(111, "http://127.0.0.1/notice");
        idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/notice", browser.getDataString());

        call(114, "");
        idle();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(IkkLaunchView.class.getName(), restart.getComponent().getClassName());
        // The restart goes back to the launch screen with FLAG_ACTIVITY_CLEAR_TOP and finishes
        // this activity.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void brightnessBelowZeroLeavesTheSystemSetting() throws Exception {
        call(106, "0.4");
        idle();
        // 0.4 of 255 is 102.
        assertEquals(102, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        // below zero: the window follows the system brightness, which stays as it is
        call(106, "-1");
        idle();
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0);
        assertEquals(102, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    /**
     * Code 103 acts as the back key and finishes the game activity.
     */
    @Test
    public void backLeavesTheGame() {
        call(103, "");
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionsReportCancelOrNeverAskAgain() throws Exception {
        // Only CAMERA is given a rationale. So when both are denied, CAMERA can be asked again (0)
        // and RECORD_AUDIO is denied for good (-1), each in its own reply.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        call(117, CAMERA + "|" + AUDIO);
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int denied = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{denied, denied});
        // Asked again later -> 0; denied for good -> -1.
        assertEquals("{\"result\":0,\"permissions\":\"" + CAMERA + "\"}", awaitReply(117, 1000).getString("msg"));
        assertEquals("{\"result\":-1,\"permissions\":\"" + AUDIO + "\"}", awaitReply(117, 1000).getString("msg"));
    }

    /**
     * Code 6 follows the active network: wifi for a connected Wi-Fi network, and none when there
     * is no network.
     */
    @Test
    public void networkStateFollowsTheActiveConnection() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", call(6, ""));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("none", call(6, ""));
    }

    @Test
    public void callsWithNothingToReadAnswerEmpty() {
        assertEquals("", call(109, ""));
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newIntent("game", new Intent()));
        assertEquals("", call(109, ""));
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        assertEquals("", call(14, ""));
        // Codes with no handler answer "".
        assertEquals("", call(9999, ""));
    }

    @Test
    public void customCallsResolveHostAndKeepValues() throws Exception {
        assertEquals("true", call(201, "localhost"));
        // The lookup answers later with the host name and its address joined by a comma. An empty
        // host makes the call answer "false" at once.
        assertEquals("localhost,127.0.0.1", awaitReply(201, 5000).getString("msg"));
        assertEquals("false", call(201, ""));

        // Values stored with 202 are read by key with 203. After 204 removes the key, 203 answers
        // "".
        call(202, "{\"key\":\"level\",\"value\":\"3\"}");
        assertEquals("3", call(203, "level"));
        call(204, "level");
        assertEquals("", call(203, "level"));
    }

    @Test
    public void unknownHostAnswersFalseLater() throws Exception {
        // The call accepts any non-empty host. A name that cannot be resolved only fails later, so
        // the wait allows 30 s.
        assertEquals("true", call(201, "no-such-host.invalid"));
        assertEquals("false", awaitReply(201, 30000).getString("msg"));
    }

    @Test
    public void supportAnswersForServedCodesAndVersionListsChanges() throws Exception {
        // Code 10000 answers "true" only for a code it serves. It answers "false" for an unknown
        // or empty one. Code 10001 returns a JSON array of three entries.
        assertEquals("true", call(10000, "100"));
        assertEquals("false", call(10000, "9999"));
        assertEquals("false", call(10000, ""));
        assertEquals(3, new JSONArray(call(10001, "")).length());
    }
}
