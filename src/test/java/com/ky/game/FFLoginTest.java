/*
 * Drives the FF SDK's login dialog through game call 2001 and the screens it leads to, typing into
 * the SDK's EditWidgetView fields and tapping views found by resource name while `server` answers
 * the SDK's requests. Each test calls init(), and some first merge keys into the server's config
 * to switch on a prompt (set password, bind phone, real name, notices) or sub accounts. Results
 * are read from the 2001 replies through loggedIn and loginFailed, from toasts, and from
 * server.paths(). Comparing the size of server.paths() before and after a tap shows whether the
 * SDK sent a request or refused the input locally.
 */
package com.ky.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.widget.EditWidgetView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The FF login window's account jobs, through ShowLogin (2001) and the prompts after a login. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NullTextToast.class)
public class FFLoginTest extends FFTestBase {
    /**
     * An 11-digit number used wherever a phone is accepted; shorter numbers are typed elsewhere to
     * see them refused.
     */
    private static final String PHONE = "13800000001";

    /**
     * Waits until the named view is shown, then clicks it. The tests' lambdas return null to mean
     * "not yet", and until keeps polling.
     */
    private void tap(String name) throws Exception {
        until(() -> shown(name)).performClick();
    }

    /**
     * Sets the text of the inner edit view of an EditWidgetView; typing "" clears the field.
     */
    private void type(String field, String text) throws Exception {
        ((EditWidgetView) until(() -> shown(field))).getFf_edit_text_view().setText(text);
    }

    /** Taps the code field's "get code" button. */
    private void getCode() {
        ((EditWidgetView) shown("ff_msg_widget_view")).getFf_right_text_view().performClick();
    }

    /** Taps "get code" and returns the code the stand-in sent to phone, once the dialog has said it is sent. */
    private String getCode(String phone) throws Exception {
        // The toast count before the tap tells when the dialog reports the code as sent. The
        // lambda returns null until a new toast appears, and only then asks the server for the
        // code sent to that phone.
        int shown = ShadowToast.shownToastCount();
        getCode();
        return until(() -> ShadowToast.shownToastCount() > shown ? server.smsCode(phone) : null);
    }

    /**
     * Looks up an SDK string resource by name, so toast checks compare against the exact text the
     * SDK uses.
     */
    private String string(String name) {
        return activity.getString(ResourceUtil.getStringId(activity, name));
    }

    /** Idles, then asserts the latest toast says the message and the server saw no new request. */
    private void refused(String message, int served) {
        // served is the size of server.paths() taken before the tap. An equal size afterwards
        // means the input was refused before any request went out.
        idle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals(served, server.paths().size());
    }

    /**
     * ShowLogin; returns once the login dialog shows the views made from the history it fetches, not the ones
     * it kept from its last showing (the player waits for the progress window that covers them).
     */
    private void showLogin() throws Exception {
        // The account field right after the call is the one left over from an earlier showing.
        // Waiting for a different View object means the dialog has rebuilt its views from the
        // fetched history.
        call(2001, "");
        View kept = shown("ff_account_widget_view");
        until(() -> {
            View v = shown("ff_account_widget_view");
            return v != kept ? v : null;
        });
    }

    /** FFTestBase.register() after showLogin(). */
    private JSONObject fastRegister() throws Exception {
        // Fast entry followed by one-click register; returns the login reply.
        showLogin();
        tap("ff_btn_fast_enter");
        tap("ff_btn_enter_click_register");
        return loggedIn();
    }

    private JSONObject loginFailed() throws Exception {
        // A failed login arrives as a 2001 reply with code -1; its msg carries the server's text.
        JSONObject reply = sdkReply(2001);
        assertEquals(-1, reply.getInt("code"));
        return reply;
    }

    private void logout() throws Exception {
        // Waits up to 10000 ms for the 2004 reply, so the next step starts only after logout has
        // answered.
        call(2004, "");
        awaitReply(2004, 10000);
    }

    /** ShowLogin, fast register, then the register-by-phone view: phone, code, password. */
    private JSONObject phoneRegister(String phone, String password) throws Exception {
        showLogin();
        tap("ff_btn_fast_enter");
        tap("ff_plate_phone_click_register");
        // The phone register view is recognized by its submit button; its account field then takes
        // the phone.
        until(() -> shown("ff_btn_enter_register_phone"));
        type("ff_account_widget_view", phone);
        // The code comes from getCode(phone), which waits for the sent toast before asking the
        // server for it.
        type("ff_msg_widget_view", getCode(phone));
        type("ff_ps_widget_view", password);
        tap("ff_btn_enter_register_phone");
        return loggedIn();
    }

    /** ShowLogin, then account login with the name and password typed. */
    private void typedLogin(String account, String password) throws Exception {
        // Does not wait for the outcome; callers read it with loggedIn or loginFailed.
        showLogin();
        type("ff_account_widget_view", account);
        type("ff_ps_widget_view", password);
        tap("ff_btn_enter");
    }

    @Test
    public void registersUnderTypedName() throws Exception {
        init();
        showLogin();
        tap("ff_btn_fast_enter");
        // The register view is used with a name typed in, instead of the generated account.
        until(() -> shown("ff_btn_enter_click_register"));
        type("ff_account_widget_view", "hero01");
        type("ff_ps_widget_view", "");
        // served is read once. Both refusals below compare against it, since neither an empty
        // password nor an empty account should reach the server.
        int served = server.paths().size();
        tap("ff_btn_enter_click_register");
        refused(string("ff_string_ps_input_pw"), served);
        type("ff_account_widget_view", "");
        type("ff_ps_widget_view", "secret1");
        tap("ff_btn_enter_click_register");
        refused(string("ff_string_ps_input_account"), served);

        // With both fields filled, registration goes through, and a later login by the same name
        // and password gives the same userid.
        type("ff_account_widget_view", "hero01");
        tap("ff_btn_enter_click_register");
        String userid = loggedIn().getString("userid");
        logout();
        typedLogin("hero01", "secret1");
        assertEquals(userid, loggedIn().getString("userid"));

        logout();
        // Registering the same name a second time fails with code -1 and the server's message.
        showLogin();
        tap("ff_btn_fast_enter");
        until(() -> shown("ff_btn_enter_click_register"));
        type("ff_account_widget_view", "hero01");
        tap("ff_btn_enter_click_register");
        assertEquals("账号已存在", loginFailed().getString("msg"));
    }

    @Test
    public void phoneRegisterCreatesAnAccountOfThePhone() throws Exception {
        init();
        showLogin();
        tap("ff_btn_fast_enter");
        tap("ff_plate_phone_click_register");
        until(() -> shown("ff_btn_enter_register_phone"));
        // Ten digits, one short of PHONE, makes "get code" refuse with the phone prompt and send
        // no request.
        type("ff_account_widget_view", "1380000000");
        int served = server.paths().size();
        getCode();
        refused(string("ff_string_ps_input_phone"), served);
        type("ff_account_widget_view", PHONE);
        String code = getCode(PHONE);
        // served is read again after the code request, so the refusals below count from this
        // point.
        served = server.paths().size();
        // Fields are checked in order: with no code the code prompt shows, and with the code typed
        // but no password the password prompt shows.
        tap("ff_btn_enter_register_phone");
        refused(string("ff_string_ps_input_code"), served);
        type("ff_msg_widget_view", code);
        tap("ff_btn_enter_register_phone");
        refused(string("ff_string_ps_input_pw"), served);
        type("ff_ps_widget_view", "secret1");
        tap("ff_btn_enter_register_phone");
        // The phone becomes the account name: a login by PHONE and the password returns the same
        // userid.
        String userid = loggedIn().getString("userid");

        logout();
        typedLogin(PHONE, "secret1");
        assertEquals(userid, loggedIn().getString("userid"));
    }

    @Test
    public void historyListPicksAndDeletesAccounts() throws Exception {
        init();
        // Two fast registrations put two accounts into the login history.
        String first = fastRegister().getString("userid");
        logout();
        fastRegister();
        logout();
        showLogin();
        ((EditWidgetView) shown("ff_account_widget_view")).getFf_img_login_pop().performClick();
        ViewGroup list = (ViewGroup) until(() -> shown("ff_plate_pop"));
        assertEquals(2, list.getChildCount());
        // The login after picking the second entry returns the first account registered, so the
        // newer account is listed first.
        list.getChildAt(1).performClick();
        tap("ff_btn_enter");
        assertEquals(first, loggedIn().getString("userid"));

        logout();
        showLogin();
        ((EditWidgetView) shown("ff_account_widget_view")).getFf_img_login_pop().performClick();
        list = (ViewGroup) until(() -> shown("ff_plate_pop"));
        // The close icon inside an entry deletes that account through /sdkv2/user/delaccout. The
        // list closes, and reopening it shows one entry.
        list.getChildAt(1).findViewById(ResourceUtil.getId(activity, "ff_img_item_close")).performClick();
        until(() -> shown("ff_plate_pop") == null ? true : null);
        assertTrue(server.paths().contains("/sdkv2/user/delaccout"));
        ((EditWidgetView) shown("ff_account_widget_view")).getFf_img_login_pop().performClick();
        assertEquals(1, ((ViewGroup) until(() -> shown("ff_plate_pop"))).getChildCount());
    }

    @Test
    public void subAccountChoiceLogsInWithTheOnePicked() throws Exception {
        // The server returns two sub accounts, which brings up the chooser after register.
        server.merge(new JSONObject("{\"subaccounts\":2}"));
        init();
        showLogin();
        tap("ff_btn_fast_enter");
        tap("ff_btn_enter_click_register");
        ViewGroup subs = (ViewGroup) until(() -> shown("ff_plate_sub_accounts"));
        assertEquals(1, subs.getChildCount()); // the other one is offered in the account field
        // Each entry's tag holds a userid. The picked one differs from the account field's tag,
        // and choosing it logs in as that userid after a request to /sdkv2/user/xiaohaobind.
        String picked = (String) subs.getChildAt(0).getTag();
        assertFalse(picked.equals(shown("ff_account_widget_view").getTag()));
        subs.getChildAt(0).performClick();
        assertEquals(picked, loggedIn().getString("userid"));
        assertTrue(server.paths().contains("/sdkv2/user/xiaohaobind"));
    }

    @Test
    public void retrievedPasswordIsResetAndLogsIn() throws Exception {
        init();
        String userid = phoneRegister(PHONE, "secret1").getString("userid");
        logout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the register's code countdown runs out
        showLogin();
        // Retrieve goes phone, then code, then a reset view where both fields take the new
        // password; saving logs in as the same userid.
        tap("ff_plate_fast_retrieve_ps");
        until(() -> shown("ff_btn_enter_retrieve_ps"));
        type("ff_account_widget_view", PHONE);
        type("ff_msg_widget_view", getCode(PHONE));
        tap("ff_btn_enter_retrieve_ps");
        until(() -> shown("ff_btn_enter_reset_save"));
        type("ff_account_widget_view", "newpass2");
        type("ff_ps_widget_view", "newpass2");
        tap("ff_btn_enter_reset_save");
        assertEquals(userid, loggedIn().getString("userid"));

        // The new password now works for a login by phone, returning the same userid.
        logout();
        typedLogin(PHONE, "newpass2");
        assertEquals(userid, loggedIn().getString("userid"));
    }

    @Test
    public void setPasswordPromptAfterOneClickLogin() throws Exception {
        // With set_passwd "1", the reset/save view follows a one-click register.
        server.merge(new JSONObject("{\"set_passwd\":\"1\"}"));
        init();
        register();
        // The generated account name is read from the SDK for the login with the new password
        // later on.
        String account = FFSDK.getAccount(activity).getAccount();
        until(() -> shown("ff_btn_enter_reset_save"));
        int served = server.paths().size();
        // Saving with both fields empty is refused before any request.
        tap("ff_btn_enter_reset_save");
        refused(string("ff_string_input_new_ps"), served);
        type("ff_account_widget_view", "mine123");
        type("ff_ps_widget_view", "mine123");
        tap("ff_btn_enter_reset_save");
        // The view closing and the success toast show the password was set.
        until(() -> shown("ff_btn_enter_reset_save") == null ? true : null);
        assertEquals(string("ff_string_set_password_success"), ShadowToast.getTextOfLatestToast());

        // Flag turned off so that the later login does not ask for a password again.
        server.merge(new JSONObject("{\"set_passwd\":\"0\"}"));
        logout();
        typedLogin(account, "mine123");
        loggedIn();
    }

    @Test
    public void phoneBoundFromThePromptLogsInBySms() throws Exception {
        // With bindphone "1", a prompt follows register, and its OK button opens the bind view.
        server.merge(new JSONObject("{\"bindphone\":\"1\"}"));
        init();
        String userid = register().getString("userid");
        tap("ff_btn_bind_ok");
        until(() -> shown("ff_btn_bind_complate"));
        // A three-digit number is refused before any request.
        type("ff_account_widget_view", "138");
        int served = server.paths().size();
        getCode();
        refused(string("ff_string_ps_input_phone"), served);
        type("ff_account_widget_view", PHONE);
        type("ff_msg_widget_view", getCode(PHONE));
        tap("ff_btn_bind_complate");
        until(() -> shown("ff_btn_bind_complate") == null ? true : null);
        assertEquals(string("ff_string_bind_phone_success"), ShadowToast.getTextOfLatestToast());

        // With the phone bound, an SMS login with no code is refused locally, a wrong code fails
        // with -1, and the right one logs in as the registered userid.
        server.merge(new JSONObject("{\"bindphone\":\"0\"}"));
        logout();
        showLogin();
        tap("ff_plate_phone_enter");
        until(() -> shown("ff_btn_enter_phone"));
        type("ff_account_widget_view", PHONE);
        String code = getCode(PHONE);
        served = server.paths().size();
        tap("ff_btn_enter_phone");
        refused(string("ff_string_ps_input_code"), served);
        // The wrong code is six digits that differ from the real one: 111111 if the real one is
        // 000000, otherwise 000000.
        type("ff_msg_widget_view", code.equals("000000") ? "111111" : "000000");
        tap("ff_btn_enter_phone");
        assertEquals("验证码错误", loginFailed().getString("msg"));
        type("ff_msg_widget_view", code);
        tap("ff_btn_enter_phone");
        assertEquals(userid, loggedIn().getString("userid"));
    }

    @Test
    public void realNameFlagOpensAuthenticationOrStartsTheRemindTimer() throws Exception {
        // bindidcard "1" with remind_action_bindcard "yes" opens the authentication view after
        // register, for an account reported as not authenticated.
        server.merge(new JSONObject("{\"bindidcard\":\"1\",\"remind_action_bindcard\":\"yes\"}"));
        init();
        assertEquals("0", register().getString("isAuthenticated"));
        until(() -> shown("ff_btn_complate_btn"));
        int served = server.paths().size();
        tap("ff_btn_complate_btn");
        refused(string("ff_string_put_realname"), served);
        // Once name and 18-character ID number are both filled, submitting closes the view with a
        // toast.
        type("ff_realname_widget_view", "张三");
        type("ff_identity_card_widget_view", "110101199001011234");
        tap("ff_btn_complate_btn");
        until(() -> shown("ff_btn_complate_btn") == null ? true : null);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());

        // Second round: no action, remind_time 5 and remind_close ok. After login the account is
        // authenticated with its ID stored and no authentication view opens, but 5 seconds of
        // looper time bring up the remind dialog.
        server.merge(new JSONObject("{\"remind_action_bindcard\":\"\",\"remind_time\":\"5\",\"remind_close\":\"ok\"}"));
        logout();
        showLogin();
        tap("ff_btn_enter");
        JSONObject user = loggedIn();
        assertEquals("1", user.getString("isAuthenticated"));
        assertEquals("110101199001011234", user.getString("idcard"));
        idle();
        assertNull(shown("ff_btn_complate_btn"));
        // The latest dialog before the wait; a different object afterwards proves a new dialog was
        // shown.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog remind = ShadowDialog.getLatestDialog();
        assertTrue(remind != before && remind.isShowing());
        assertTrue(shadowOf(remind.getWindow().getDecorView()).innerText().contains(string("ff_string_remind")));
    }

    @Test
    public void playerNoticeAfterTheGameNoticeShowsItsOwnPage() throws Exception {
        // game_notice is shown on ShowLogin before login; the top-level judge, title and url
        // describe the notice shown after login.
        server.merge(new JSONObject("{\"game_notice\":{\"title\":\"开服公告\",\"url\":\"http://127.0.0.1/game\"},"
                + "\"judge\":\"1\",\"title\":\"维护公告\",\"url\":\"http://127.0.0.1/notice\"}"));
        init();
        call(2001, "");
        assertEquals("开服公告", ((TextView) until(() -> shown("ff_topbar_txt_title"))).getText().toString());
        // Closing the first notice leads on to the login dialog.
        tap("ff_close_layout");
        tap("ff_btn_fast_enter");
        tap("ff_btn_enter_click_register");
        loggedIn();
        // After login, the player notice loads its own URL under its own title.
        WebView web = (WebView) until(() -> shown("ff_web_show"));
        assertEquals("维护公告", ((TextView) shown("ff_topbar_txt_title")).getText().toString());
        assertEquals("http://127.0.0.1/notice", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void playerNoticeShowsAfterLogin() throws Exception {
        // With no game_notice, register is followed by a request to /sdkv2/user/player_notice and
        // a page with that title and URL.
        server.merge(new JSONObject("{\"judge\":\"1\",\"title\":\"维护公告\",\"url\":\"http://127.0.0.1/notice\"}"));
        init();
        register();
        WebView web = (WebView) until(() -> shown("ff_web_show"));
        assertTrue(server.paths().contains("/sdkv2/user/player_notice"));
        assertEquals("维护公告", ((TextView) shown("ff_topbar_txt_title")).getText().toString());
        assertEquals("http://127.0.0.1/notice", shadowOf(web).getLastLoadedUrl());
    }
}
