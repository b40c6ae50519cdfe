/*
 * Drives the SDK's screens other than login through Robolectric against the local server: the
 * forced update prompt with its download, failure and install paths, the splash dialog, the web
 * screen, the inform notice and the two demo activities. Each test sets up through the inherited
 * helpers (init, register, shown, until), clicks views found by resource name, then waits on the
 * main looper, on view text or on the paths the server recorded. device() runs before every test
 * and resets storage, the install permission and the download singletons, so no download or
 * install check sees what an earlier test left.
 */
package com.ky.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradevik.syj.download.bizs.DBManager;
import com.bradevik.syj.download.bizs.DLManager;
import com.bradevik.syj.download.daos.TaskFinishDao;
import com.bradevik.syj.download.entities.TaskFinishInfo;
import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.activity.FFDemoActivity0;
import com.ff.gamesdk.activity.FFDemoActivity1;
import com.ff.gamesdk.base.FFBaseWebActivity;
import com.ff.gamesdk.callback.FFInitCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.dialog.FFSplashDialog;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.server.FFServerStub;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/** The FF SDK's other screens: the update prompt, the splash, the web page, the inform notice and the demo screens. */
@RunWith(RobolectricTestRunner.class)
public class FFScreensTest extends FFTestBase {
    /**
     * File name of the update package; the finished download is looked up under Config.WEB_DOMAIN
     * + "/" + PACKAGE, and the server's request paths are counted as "/" + PACKAGE.
     */
    private static final String PACKAGE = "ff-2.0.apk";
    /**
     * This app's own package info, read in device(); its versionCode goes into the upgrade config
     * and is compared with the finished download record.
     */
    private PackageInfo self;

    /**
     * Each test is a new app on a device with its external storage, where the app may not install packages yet
     * (Robolectric keeps that setting between tests); the download singletons would keep the last app.
     */
    @Before
    public void device() throws Exception {
        // Mounted external storage is set first; the download test later reads the finished file
        // from the local path the download recorded.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        // Setting each class's private static sManager to null makes the next use build a new
        // manager for this test's activity; getDeclaredField throws if the field is gone, which
        // fails the test instead of leaking state.
        for (Class<?> c : new Class<?>[]{DLManager.class, DBManager.class}) {
            Field f = c.getDeclaredField("sManager");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Flags 0 are enough: only packageName and versionCode are read.
        self = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
    }

    /**
     * Builds the config fragment the server merges; vercode is sent as a string, so a versionCode
     * of 5 becomes "5", and version "2.0" is what the prompt's title shows.
     */
    private static JSONObject upgrade(String url, int vercode) throws Exception {
        return new JSONObject().put("upgrade", new JSONObject().put("judge", "1").put("url", url)
                .put("version", "2.0").put("vercode", "" + vercode).put("content", "new heroes"));
    }

    /** InitGame and ShowLogin with an upgrade in the config: the update prompt's button. */
    private Button updatePrompt() throws Exception {
        // Merging before init() means the config init fetches already carries the upgrade; it
        // offers this app's own version code.
        server.merge(upgrade(PACKAGE, self.versionCode));
        init();
        // ShowLogin (2001) answers "" at once; the prompt appears later, hence the wait for its
        // button.
        assertEquals("", call(2001, ""));
        return (Button) until(() -> shown("ff_btn_update_ok"));
    }

    /**
     * until treats null as not yet, so the lambda returns true or null; contentEquals compares the
     * resolved string with the view's CharSequence text.
     */
    private void untilText(TextView view, String name) throws Exception {
        String text = activity.getString(ResourceUtil.getStringId(activity, name));
        until(() -> text.contentEquals(view.getText()) ? true : null);
    }

    private String text(String name) {
        return ((TextView) shown(name)).getText().toString();
    }

    /** The next intent the app started that matches, skipping the others (the permission request), or null. */
    private Intent started(Predicate<Intent> match) {
        // Each getNextStartedActivity call removes one intent from the queue, so skipped intents
        // are gone for later calls: after a settings request and a view intent,
        // started(ACTION_VIEW) drops the first and returns the second.
        for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
            if (match.test(i)) return i;
        }
        return null;
    }

    private Intent started(String action) {
        return started(i -> action.equals(i.getAction()));
    }

    @Test
    public void updatePromptDownloadsThePackageAndStartsItsInstall() throws Exception {
        // Installs are allowed here, so finishing the download leads straight to the package
        // viewer.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        Button update = updatePrompt();
        // The version line is the format string filled with the config's "2.0".
        assertEquals(activity.getString(ResourceUtil.getStringId(activity, "ff_string_find_n_version"), "2.0"),
                text("ff_upgrade_ver"));
        assertEquals("new heroes", text("ff_upgrade_pre"));
        assertNull(shown("ff_btn_fast_enter")); // the update is forced: no login
        // The click starts the download; the button's text turns to the install string once it
        // completes, and it is enabled again.
        update.performClick();
        untilText(update, "ff_str_update_install");
        assertTrue(update.isEnabled());
        assertEquals(100, ((ProgressBar) shown("ff_upgrade_progress")).getProgress());
        assertEquals("100%", text("ff_upgrade_size"));

        // The finished-task record is keyed by the full URL; it holds this app's package name and
        // version code, and its local file matches the served file byte for byte.
        TaskFinishInfo done = new TaskFinishDao(activity).queryInfo(Config.WEB_DOMAIN + "/" + PACKAGE);
        assertEquals(self.packageName, done.packageName);
        assertEquals(self.versionCode, done.versionCode);
        assertArrayEquals(Files.readAllBytes(FFServerStub.UPDATE_FILE.toPath()), Files.readAllBytes(done.dlLocalFile.toPath()));
        assertTrue(Collections.frequency(server.paths(), "/" + PACKAGE) > 1); // a probe, then the ranges
        // started returns null until a view intent appears, so until keeps idling.
        Intent install = until(() -> started(Intent.ACTION_VIEW));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void updatePromptRestartsAfterFailureAndInstallsTheDownloadedVersionAtOnce() throws Exception {
        // device() left installs forbidden, which this test needs for the settings page.
        Button update = updatePrompt();
        server.merge(upgrade("other.apk", self.versionCode)); // the package is no longer served
        // With the package no longer reachable the download fails and the button offers a restart.
        update.performClick();
        untilText(update, "ff_str_update_restart");
        assertTrue(update.isEnabled());

        // Restoring the URL lets the second click download the package to completion.
        server.merge(upgrade(PACKAGE, self.versionCode));
        update.performClick();
        untilText(update, "ff_str_update_install");
        // this app may not install packages yet: the install opens the settings page that allows it
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                until(() -> started(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)).getAction());

        // Counting the package requests before the third click lets the last check prove no new
        // request was made: the finished file is installed at once.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        int requests = Collections.frequency(server.paths(), "/" + PACKAGE);
        update.performClick();
        untilText(update, "ff_str_update_install");
        assertEquals("application/vnd.android.package-archive", started(Intent.ACTION_VIEW).getType());
        assertEquals(requests, Collections.frequency(server.paths(), "/" + PACKAGE));
    }

    @Test
    public void splashAsksForUpgradeThenReportsInitEvenWithServerDown() throws Exception {
        // Both splash runs share this callback, so the first wait ends at 1 and the second at 2;
        // onFailed throws to fail the test on any failure report.
        AtomicInteger success = new AtomicInteger();
        FFInitCallback callback = new FFInitCallback() {
            @Override
            public void onSuccess() {
                success.incrementAndGet();
            }

            @Override
            public void onFailed() {
                throw new AssertionError("the splash never fails");
            }
        };
        int style = ResourceUtil.getStyleId(activity, "ff_style_dialog_login");
        FFSplashDialog.hasShowDialog = false;
        // The splash is shown directly, without init().
        new FFSplashDialog(activity, style, callback).show();
        ImageView splash = (ImageView) shown("ff_img_splash");
        // The splash image must be created from the ff_logo_bg drawable resource.
        assertEquals(ResourceUtil.getDrawableId(activity, "ff_logo_bg"), shadowOf(splash.getDrawable()).getCreatedFromResId());
        until(() -> {
            // idleFor moves the main looper's clock 100 ms per round, so the splash's delayed
            // posts run; the loop ends once onSuccess has run once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return success.get() == 1 ? true : null;
        });
        // The splash asked the server for the upgrade and then closed itself.
        assertTrue(server.paths().contains("/sdkv2/basic/upgrade"));
        assertNull(shown("ff_img_splash"));

        // With no server listening the second splash still reports success, raising the count to
        // 2.
        serverDown();
        new FFSplashDialog(activity, style, callback).show();
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return success.get() == 2 ? true : null;
        });
    }

    @Test
    public void showWebDialogOpensTheWebScreenOnTheUrl() throws Exception {
        String url = Config.WEB_DOMAIN + "/notice.html";
        FFSDK.ff_showWebDialog(activity, url);
        // Idling lets the start of the web activity reach the application's queue before
        // startedScreen reads it.
        idle();
        FFBaseWebActivity page = startedScreen(FFBaseWebActivity.class);
        WebView web = page.findViewById(ResourceUtil.getId(page, "ff_web_show"));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The page registers itself as the JavaScript interface named "ffsdk".
        assertSame(page, shadowOf(web).getJavascriptInterface("ffsdk"));

        // a load error shows the timeout page; a link of another scheme goes to the app that handles it
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "down", url);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("网络连接超时"));
        // The tel: link must leave as an ACTION_VIEW intent carrying the same URI.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
        assertEquals("tel:10086", started(Intent.ACTION_VIEW).getDataString());
        // a link of the stand-in's host loads in place (the page keeps "ffsdk"); one of another host opens outside
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Config.WEB_DOMAIN + "/next.html");
        assertEquals(Config.WEB_DOMAIN + "/next.html", shadowOf(web).getLastLoadedUrl());
        // A link to another host also leaves as a view intent, and the page keeps next.html as its
        // last loaded URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page");
        assertEquals("https://other.example/page", started(Intent.ACTION_VIEW).getDataString());
        assertEquals(Config.WEB_DOMAIN + "/next.html", shadowOf(web).getLastLoadedUrl());
        // ff_closeWeb finishes the web activity.
        page.ff_closeWeb();
        assertTrue(page.isFinishing());
    }

    @Test
    public void informNoticeShowsTheAccountsReminder() throws Exception {
        // remind_close "yes" shows the close control and remind_bind_card "no" hides the
        // authentication button, as the checks below confirm.
        server.merge(new JSONObject().put("remind_memo", "Time to rest.").put("remind_bind_card", "no")
                .put("remind_close", "yes"));
        init();
        register();
        FFSDK.ff_showInformNoticeDialog(activity);
        TextView content = (TextView) until(() -> shown("ff_inform_content"));
        assertEquals("Time to rest.", content.getText().toString());
        assertEquals(activity.getString(ResourceUtil.getStringId(activity, "ff_string_toast")), text("ff_topbar_txt_title"));
        assertNull(shown("ff_btn_auth_btn"));
        shown("ff_close_layout").performClick();
        idle();
        assertNull(shown("ff_inform_content"));
    }

    @Test
    public void informNoticeOffersAuthenticationAndNoCloseByDefault() throws Exception {
        // Without remind_close the close control stays hidden; remind_bind_card "update" shows the
        // button labelled with the update-auth string.
        server.merge(new JSONObject().put("remind_memo", "Please verify.").put("remind_bind_card", "update"));
        init();
        register();
        FFSDK.ff_showInformNoticeDialog(activity);
        assertEquals("Please verify.", ((TextView) until(() -> shown("ff_inform_content"))).getText().toString());
        assertNull(shown("ff_close_layout"));
        Button auth = (Button) shown("ff_btn_auth_btn");
        assertEquals(activity.getString(ResourceUtil.getStringId(activity, "ff_string_update_auth")), auth.getText().toString());
        // Clicking authentication closes the notice and opens a screen with the complete button.
        auth.performClick();
        idle();
        assertNull(shown("ff_inform_content"));
        assertNotNull(shown("ff_btn_complate_btn"));
    }

    @Test
    public void demoStartScreenRegistersThenOpensTheMenu() throws Exception {
        // setup() runs the start screen's create, start and resume before any check.
        FFDemoActivity0 demo = Robolectric.buildActivity(FFDemoActivity0.class).setup().get();
        View screen = ((ViewGroup) demo.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getColor(ResourceUtil.getColorId(activity, "ff_color_1FC7C5")),
                ((ColorDrawable) screen.getBackground()).getColor());
        // One second of looper time lets the start screen's delayed work run; it contacts the
        // server for config, starts the menu and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The match is by component class, since started skips any other intents in the queue.
        until(() -> started(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(FFDemoActivity1.class.getName())));
        assertTrue(demo.isFinishing());
        assertTrue(server.paths().contains("/sdkv2/config/index"));
    }

    /**
     * Visibility of the six menu views in fixed order, so a state reads as a list such as VISIBLE
     * then five GONE.
     */
    private static List<Integer> buttons(Activity menu) {
        List<Integer> shown = new ArrayList<>();
        for (String name : Arrays.asList("ff_btn1", "ff_btn2", "ff_btn3", "ff_edit_area", "ff_btn4", "ff_btn5")) {
            shown.add(menu.findViewById(ResourceUtil.getId(menu, name)).getVisibility());
        }
        return shown;
    }

    @Test
    public void demoMenuLogsInSetsTheAreaSwitchesAndQuits() throws Exception {
        init();
        FFDemoActivity1 menu = Robolectric.buildActivity(FFDemoActivity1.class).setup().get();
        idle();
        int v = View.VISIBLE, g = View.GONE;
        // Before login only the login button shows.
        assertEquals(Arrays.asList(v, g, g, g, g, g), buttons(menu));
        menu.findViewById(ResourceUtil.getId(menu, "ff_btn1")).performClick();
        until(() -> shown("ff_btn_fast_enter")).performClick();
        until(() -> shown("ff_btn_enter_click_register")).performClick();
        // After the fast register, login hides and the five other views show.
        List<Integer> loggedIn = Arrays.asList(g, v, v, v, v, v);
        until(() -> buttons(menu).equals(loggedIn) ? true : null);

        ((EditText) menu.findViewById(ResourceUtil.getId(menu, "ff_edit_area"))).setText("S9");
        menu.findViewById(ResourceUtil.getId(menu, "ff_btn4")).performClick();
        Map<String, String> bind = until(server::lastBind);
        assertEquals(Arrays.asList("areaid", "S9", "测试角色", "roleid", "100", "道士", "device"), Arrays.asList(
                bind.get("areaid"), bind.get("area"), bind.get("role"), bind.get("roleid"), bind.get("level"),
                bind.get("job"), bind.get("device")));

        menu.findViewById(ResourceUtil.getId(menu, "ff_btn2")).performClick();
        // The second button opens a dialog with a close control; closing it leaves no close
        // control shown.
        until(() -> shown("ff_close_layout")).performClick();
        idle();
        assertNull(shown("ff_close_layout"));

        // The third button logs out at the server, and the menu returns to its logged-out layout.
        menu.findViewById(ResourceUtil.getId(menu, "ff_btn3")).performClick();
        until(() -> server.logouts().size() == 1 ? true : null);
        idle();
        assertEquals(Arrays.asList(v, g, g, g, g, g), buttons(menu));

        // The fifth button asks to quit; confirming finishes the menu.
        menu.findViewById(ResourceUtil.getId(menu, "ff_btn5")).performClick();
        until(() -> shown("ff_btn_out_game_btn")).performClick();
        assertTrue(menu.isFinishing());
    }
}
