/*
 * Checks the FF SDK's pay routes through game call 2002, the float ball and its menu through 2003,
 * and the quit dialog of FFSDK.ff_outView, after merging config keys into `server` before init.
 * Pay tests read the order screen's text views, the screen started next and the 2002 reply. Float
 * tests find the ball as the root window with a touch listener, and the menu as FloatWindowBigView
 * windows. Timed steps advance the main looper with later, and web pages are checked through the
 * URL their WebView last loaded and how their WebViewClient handles links.
 */
package com.ky.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.activity.FFPayResultActivity;
import com.ff.gamesdk.activity.FFPayWebActivity;
import com.ff.gamesdk.activity.FFWebActivity;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.mi.FloatWindowBigView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** ShowPay's routes, UserCenter's float window and the quit dialog, against the FF server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FFPayCenterTest extends FFTestBase {
    /**
     * Order JSON for 2002. money "600" shows as 6.0 on the order screen; the custom test swaps in
     * "6.5", which shows as given.
     */
    private static final String ORDER = "{\"orderId\":\"g-88\",\"pName\":\"gems\",\"money\":\"600\",\"extInfo\":\"x\"}";
    /**
     * Merges one key into the server's config; tests call it before init.
     */
    private void config(String key, Object value) throws Exception {
        server.merge(new JSONObject().put(key, value));
    }

    private String text(String name) throws Exception {
        // Polls until the named view exists, returning null meanwhile, then returns its text.
        return until(() -> shown(name) == null ? null : ((TextView) shown(name)).getText().toString());
    }

    /**
     * Finds ff_web_show in the given screen by name and returns the last URL its WebView loaded.
     */
    private static String loaded(Activity screen) {
        return shadowOf((WebView) screen.findViewById(screen.getResources()
                .getIdentifier("ff_web_show", "id", screen.getPackageName()))).getLastLoadedUrl();
    }

    private void later(int seconds) {
        // Advances the main looper clock, running delayed tasks that fall due within that many
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The float ball: the window that takes touches. */
    private View ball() {
        // Returns null when no root window has a touch listener, which the tests read as "the ball
        // was removed".
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (shadowOf(w).getOnTouchListener() != null) return w;
        }
        return null;
    }

    private boolean ballShown() {
        View ball = ball();
        // A ball window can exist while hidden; it counts as shown only with a positive width and
        // a drawable level above 0.
        return ball != null && ball.getLayoutParams().width > 0 && ((ImageView) ball).getDrawable().getLevel() > 0;
    }

    private void tapBall() {
        View ball = ball();
        // A down and an up at the same point (10,10) with zero times make a tap rather than a
        // drag; idle then lets the menu open.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    /** The float menu's items, by name. */
    private List<String> menu() {
        // Collects the text of every ff_float_item_txt view in the open menu windows, in tree
        // order; the list is empty when no menu is open.
        List<String> names = new ArrayList<>();
        int id = activity.getResources().getIdentifier("ff_float_item_txt", "id", activity.getPackageName());
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (w instanceof FloatWindowBigView) collect(w, id, names);
        }
        return names;
    }

    private static void collect(View v, int id, List<String> names) {
        // Depth-first: the view itself, then its children by index.
        if (v.getId() == id) names.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, names);
        }
    }

    private void tapMenu(String name) {
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (!(w instanceof FloatWindowBigView)) continue;
            ArrayList<View> found = new ArrayList<>();
            // Finds the item by its text and clicks its parent row; found.get(0) throws if a menu
            // window has no such text.
            w.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            ((View) found.get(0).getParent()).performClick();
        }
        idle();
    }

    @Test
    public void payRouteReachesResultScreenAndGameGetsNotPaid() throws Exception {
        // pay_way "alipay,scan" shows ff_plate_pay_3, while ff_plate_pay and ff_plate_pay_2 stay
        // absent.
        config("pay_config", new JSONObject().put("judge", "1").put("pay_way", "alipay,scan"));
        init();
        register();
        // 2002 answers "" at once; the outcome comes later as a 2002 reply.
        assertEquals("", call(2002, ORDER));
        // Skips the bare label shown before the balance value arrives, then waits for the
        // filled-in text.
        assertEquals("余额：0", until(() -> "余额：".equals(text("ff_txt_balance")) ? null : text("ff_txt_balance")));
        assertEquals("6.0", text("ff_txt_order_money"));
        assertEquals("gems", text("ff_txt_order_name"));
        assertTrue(shown("ff_plate_pay_3") != null);
        assertNull(shown("ff_plate_pay"));
        assertNull(shown("ff_plate_pay_2"));

        // ff_plate_pay_1 requests /sdkv2/pay/ipaynow and opens the result screen. With "not paid"
        // shown, OK sends the game code -1 with the order id and that msg.
        shown("ff_plate_pay_1").performClick();
        startedScreen(FFPayResultActivity.class);
        assertEquals("not paid", text("ff_txt_pay_result"));
        assertTrue(server.paths().contains("/sdkv2/pay/ipaynow"));
        shown("ff_btn_ok").performClick();
        JSONObject reply = sdkReply(2002);
        assertEquals(-1, reply.getInt("code"));
        assertEquals("g-88", reply.getString("orderId"));
        assertEquals("not paid", reply.getString("msg"));
    }

    @Test
    public void customRouteLoadsWebPayPageWhoseCallsReachTheGame() throws Exception {
        // pay_way "custom" sends ff_plate_pay to FFPayWebActivity, whose URL carries the token and
        // the order fields unchanged.
        config("pay_config", new JSONObject().put("judge", "1").put("pay_way", "custom"));
        init();
        register();
        call(2002, ORDER.replace("600", "6.5"));
        assertEquals("6.5", text("ff_txt_order_money")); // no count of fen: shown as the game gave it
        shown("ff_plate_pay").performClick();
        FFPayWebActivity page = startedScreen(FFPayWebActivity.class);
        assertTrue(loaded(page), loaded(page).startsWith(Config.WEB_DOMAIN + "/sdkv2/lecoin/buy?token=" + Config.TOKEN
                + "&orderId=g-88&pName=gems&money=6.5&extInfo=x"));

        page.ff_pay("g-88", "gems", "6.5", "x", "3"); // the page's calls on its "ffsdk" object
        // Waits for the page's pay call to reach /sdkv2/pay/ipaynow_js. Closing then finishes the
        // screen and gives the game -1 with orderId and ext.
        until(() -> server.paths().contains("/sdkv2/pay/ipaynow_js") ? true : null);
        page.ff_closeWeb();
        JSONObject reply = sdkReply(2002);
        assertEquals(-1, reply.getInt("code"));
        assertEquals("g-88", reply.getString("orderId"));
        assertEquals("x", reply.getString("ext"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void payBeforeLoginLogsInThenLoadsTheConfiguredPayPage() throws Exception {
        // judge "2" with a URL as pay_way: 2002 before login shows the login dialog first, then
        // loads that URL with the token and the order in its query.
        config("pay_config", new JSONObject().put("judge", "2").put("pay_way", Config.WEB_DOMAIN + "/webpay/pay"));
        init();
        assertEquals("", call(2002, ORDER));
        until(() -> shown("ff_btn_fast_enter")).performClick();
        until(() -> shown("ff_btn_enter_click_register")).performClick();
        WebView page = (WebView) until(() -> shown("ff_web_show_url"));
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Config.WEB_DOMAIN + "/webpay/pay?token=" + Config.TOKEN + "&"));
        assertTrue(url, url.contains("&orderId=g-88&money=600&"));

        // the pay page's links: the stand-in's load in place (the page keeps "ffsdk"), another host's open outside
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        // A link on Config.WEB_DOMAIN loads in the same WebView. Another host's link starts an
        // activity for that URL and leaves the page's URL unchanged.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, Config.WEB_DOMAIN + "/webpay/ali");
        assertEquals(Config.WEB_DOMAIN + "/webpay/ali", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://other.example/pay");
        assertEquals("https://other.example/pay", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        assertEquals(Config.WEB_DOMAIN + "/webpay/ali", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void domesticCenterGoesStraightToResultScreenAndDownServerFailsThePay() throws Exception {
        // domestic_center judge "1" skips the pay choice. With the server down the result screen
        // still opens, and OK gives -1 with the order id.
        config("domestic_center", new JSONObject().put("judge", "1"));
        init();
        register();
        shadowOf(activity.getApplication()).clearNextStartedActivities(); // init's permission request
        serverDown();
        call(2002, ORDER);
        idle();
        assertNull(shown("ff_plate_pay_1"));
        startedScreen(FFPayResultActivity.class);
        until(() -> shown("ff_txt_pay_result"));
        shown("ff_btn_ok").performClick();
        JSONObject reply = sdkReply(2002);
        assertEquals(-1, reply.getInt("code"));
        assertEquals("g-88", reply.getString("orderId"));
    }

    @Test
    public void userCenterMenuOpensItsPageAndCloseItemRemovesTheBall() throws Exception {
        String page = Config.WEB_DOMAIN + "/page/service";
        // conf0 is a JSON array of hosts passed as a string. The Service item's page gets ?token=
        // appended, and the Close item's link removes the ball.
        config("conf0", new JSONArray().put("127.0.0.1").toString());
        config("suspend", new JSONObject().put("judge", "1").put("suspend", new JSONArray()
                .put(new JSONObject().put("icon", "").put("name", "Service").put("link", page))
                .put(new JSONObject().put("icon", "").put("name", "Close").put("link", "http://close"))));
        init();
        register();
        assertEquals("true", call(2003, ""));
        // The ball appears after a delayed step, so the looper is advanced one second before
        // checking.
        later(1);
        assertTrue(ballShown());
        tapBall();
        assertEquals(Arrays.asList("Service", "Close"), menu());
        tapMenu("Service");
        // Opening a page closes the menu and hides the ball; a later 2003 shows it again.
        assertEquals(page + "?token=" + Config.TOKEN, loaded(startedScreen(FFWebActivity.class)));
        assertTrue(menu().isEmpty());
        assertFalse(ballShown());

        call(2003, "");
        later(1);
        assertTrue(ballShown());
        tapBall();
        // The Close item removes the ball window, and 2003 afterwards does not bring it back.
        tapMenu("Close");
        assertNull(ball());
        call(2003, "");
        later(1);
        assertNull(ball());
    }

    @Test
    public void floatBallShowsOnlyForALoggedInPlayer() throws Exception {
        config("suspend", new JSONObject().put("judge", "1").put("suspend", new JSONArray()));
        init();
        // Before login, 2003 answers "true" but adds no ball; login shows it and logout hides it.
        assertEquals("true", call(2003, ""));
        later(1);
        assertNull(ball());
        register();
        later(1);
        assertTrue(ballShown());
        call(2004, "");
        awaitReply(2004, 10000);
        call(2003, "");
        later(1);
        assertFalse(ballShown());
    }

    @Test
    public void suspendJudgeOffGivesNoFloatBall() throws Exception {
        // judge "0" leaves no ball window at all after 2003.
        config("suspend", new JSONObject().put("judge", "0").put("suspend", new JSONArray()));
        init();
        register();
        call(2003, "");
        later(1);
        assertNull(ball());
    }

    @Test
    public void quitDialogShowsServedPictureAndPassesThePlayersChoice() throws Exception {
        String page = Config.WEB_DOMAIN + "/page/quit";
        // The quit config gives the picture's URL and the page opened by tapping it; conf0
        // whitelists partner.example.
        config("quit", new JSONObject().put("img", Config.WEB_DOMAIN + "/fenrelia/ky_splash.png").put("url", page));
        config("conf0", new JSONArray().put("partner.example").toString());
        init();
        // Held in an array so the lambda can change it; it counts calls of the quit callback.
        int[] quits = {0};
        FFSDK.ff_outView(activity, () -> quits[0]++);
        ImageView picture = (ImageView) until(() -> shown("ff_img_out"));
        BitmapDrawable loaded = until(() -> picture.getDrawable() instanceof BitmapDrawable ? (BitmapDrawable) picture.getDrawable() : null);
        // The served picture decodes to width 64 and replaces the dialog's first drawable.
        assertEquals(64, loaded.getBitmap().getWidth());
        assertTrue(server.paths().contains("/fenrelia/ky_splash.png"));

        // Keep playing closes the dialog without running the callback.
        shown("ff_btn_while_play_btn").performClick();
        idle();
        assertNull(shown("ff_img_out"));
        assertEquals(0, quits[0]);

        FFSDK.ff_outView(activity, () -> quits[0]++);
        // Quit closes the dialog and runs the callback once.
        until(() -> shown("ff_btn_out_game_btn")).performClick();
        idle();
        assertNull(shown("ff_img_out"));
        assertEquals(1, quits[0]);

        FFSDK.ff_outView(activity, () -> quits[0]++);
        // Tapping the picture opens the configured page and does not quit.
        until(() -> shown("ff_img_out")).performClick();
        WebView web = (WebView) until(() -> shown("ff_web_show"));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals(1, quits[0]);

        // its links: a whitelisted host's load in place with the token, another host's open outside
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        // A subdomain of the whitelisted host loads in place with ?token= added. Another host
        // opens in an outside activity, and the page keeps its URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://shop.partner.example/a");
        assertEquals("http://shop.partner.example/a?token=" + Config.TOKEN, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/b");
        assertEquals("http://other.example/b", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        assertEquals("http://shop.partner.example/a?token=" + Config.TOKEN, shadowOf(web).getLastLoadedUrl());
    }
}
