/*
 * Holds the SDK's global static settings: mutable server roots and identifiers, fixed storage key
 * names, API path suffixes and external-storage folders. APP_ID and DEVICE_ID are cached in static
 * fields on first lookup, and APP_ID falls back to SPUtil storage under KEY_FFSDK_APPID, which
 * setAPPID writes. The cache path helpers only build strings under <external
 * storage>/Android/data/<package>/cache/, passing owner, user and key segments through
 * MD5Util.md5; nothing is created on disk. isSdkHost decides whether a URL's host belongs to the
 * configured domains or to a caller-supplied whitelist.
 */
package com.ff.gamesdk.config;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.dialog.FFWebFullDialog;
import com.ff.gamesdk.SDKConfig;
import com.ff.gamesdk.util.IMEIUtil;
import com.ff.gamesdk.util.MD5Util;
import com.ff.gamesdk.util.SPUtil;
import com.ff.gamesdk.util.StringUtils;

import java.io.File;

import org.json.JSONArray;

public class Config {

    /**
     * Cached app id, empty until setAPPID stores one or getAPPID(Context) loads it from SPUtil.
     */
    public static String APP_ID = "";

    public static String APP_ID_1 = "";

    public static final String BROADCAST_UPDATE_UI = "FF_BROADCAST_UPDATE_UI";

    public static final String FILE_SEPARATOR = "###";

    public static final String FFSDK_GAME_SDK = "FFSDK";

    /**
     * Mutable: isSdkHost reads its host at call time, so reassigning it changes which pages pass
     * as SDK pages.
     */
    public static String IMG_DOMAIN = "https://api.vendor.example";

    public static final String KEY_ACTIVATED = "KEY_ACTIVATED";

    public static final String KEY_ACT_NEW_NUM = "KEY_NEW_ACT_NUM";

    public static final String KEY_ACT_READED_ID = "KEY_ACT_READED_ID";

    public static final String KEY_APK_C2C = "ff_apk_c2c";

    public static final String KEY_APK_MODIFIED_TIME = "ff_apk_mtime";

    public static final String KEY_C2C_ISTUI = "KEY_C2C_ISTUI";

    public static final String KEY_CHANNEL_NAME = "ff_channel";

    /**
     * getAPPID and setAPPID pass the same literal string instead of this constant, so changing the
     * value here leaves them reading and writing the old key.
     */
    public static final String KEY_FFSDK_APPID = "KEY_FFSDK_APPID";

    /**
     * setOaid also writes under the literal string, not through this constant.
     */
    public static final String KEY_FFSDK_OAID = "KEY_FFSDK_OAID";

    public static final String KEY_GAME_AREA = "ff_game_area";

    public static final String KEY_IS_AUTO_LOGIN = "KEY_IS_AUTO_LOGIN";

    public static final String KEY_MSG_ADD_FRIENDS = "KEY_MSG_ADD_FRIENDS";

    public static final String KEY_MSG_ASK_NUM = "KEY_MSG_ASK_NUM";

    public static final String KEY_MSG_ASK_STR = "KEY_MSG_ASK_STR";

    public static final String KEY_MSG_CC_ID = "KEY_MSG_CC_ID";

    public static final String KEY_MSG_CC_NUM = "KEY_MSG_CC_NUM";

    public static final String KEY_MSG_CC_USER_FACE = "KEY_MSG_CC_USER_FACE";
    public static final String KEY_MSG_INVITE_ASK_NUM = "KEY_MSG_INVITE_ASK_NUM";
    public static final String KEY_MSG_INVITE_ASK_STR = "KEY_MSG_INVITE_ASK_STR";
    public static final String KEY_MSG_INVITE_NUM = "KEY_MSG_INVITE_NUM";
    public static final String KEY_MSG_INVITE_STR = "KEY_MSG_INVITE_STR";
    public static final String KEY_MSG_LINK_NUM = "ff_m_link_n";
    public static final String KEY_MSG_MSG_NUM = "KEY_MSG_MSG_NUM";
    public static final String KEY_MSG_MSG_STR = "KEY_MSG_MSG_STR";
    public static final String KEY_MSG_NOTICE_NUM = "KEY_MSG_NOTICE_NUM";
    public static final String KEY_MSG_NOTICE_STR = "KEY_MSG_NOTICE_STR";
    public static final String KEY_MSG_PK_NUM = "KEY_MSG_PK_NUM";
    public static final String KEY_MSG_UPDATE_NUM = "KEY_MSG_UPDATE_NUM";
    public static final String KEY_MSG_UPDATE_STR = "KEY_MSG_UPDATE_STR";
    public static final String KEY_PAY_SMS_CONFIG = "KEY_PAY_SMS_CONFIG";
    public static final String KEY_QUESTION_C_JSON = "KEY_QUESTION_C_JSON";

    public static final String KEY_RANKING = "ff_ranking";

    public static final String KEY_RANKING_UPDATE = "ff_ranking_update";

    public static final String KEY_READ_CONTACTS_TAG = "KEY_READ_CONTACTS_TAG";

    /**
     * FFAuthenticateDialog reads this key and KEY_REMIND_CLOSE by literal string; a stored "yes"
     * in either makes its close button visible.
     */
    public static final String KEY_REMIND_ACTION_BINDCARD = "KEY_REMIND_ACTION_BINDCARD";
    public static final String KEY_REMIND_BIND_CARD = "KEY_REMIND_BIND_CARD";
    public static final String KEY_REMIND_CLOSE = "KEY_REMIND_CLOSE";
    public static final String KEY_REMIND_MEMO = "KEY_REMIND_MEMO";
    public static final String KEY_REMIND_TIME = "KEY_REMIND_TIME";

    public static final String KEY_SDK_CONFIGS_JSON = "ff_sdk_configs_json";
    public static final String KEY_USER_ACCOUNT = "KEY_USER_ACCOUNT";
    public static final String KEY_USER_AUTOKEY = "KEY_USER_AUTOKEY";
    public static final String KEY_USER_DIGITAL = "KEY_USER_DIGITAL";
    public static final String KEY_USER_FACE = "KEY_USER_FACE";

    public static final String KEY_USER_LAST_ACCOUNT = "KEY_USER_LAST_ACCOUNT";
    public static final String KEY_USER_NAME = "KEY_USER_NAME";
    public static final String KEY_USER_PHONE = "KEY_USER_PHONE";
    public static final String KEY_USER_USERID = "KEY_USER_USERID";

    public static final String KEY_USER_USER_GAME_ID = "KEY_USER_USER_GAME_ID";

    public static final String KEY_WX_APPID = "ff_wx_appid";

    public static final String PAY_TYPE_ALI = "3";
    public static final String PAY_TYPE_QQ = "13";
    public static final String PAY_TYPE_UN = "2";

    public static final String PAY_TYPE_WX = "4";
    public static final String SP_KEY_DOWN_TOKEN = "SP_KEY_DOWN_TOKEN";
    /**
     * Read only once, when SDK_HTTP_HOST is initialised; reassigning it afterwards leaves
     * SDK_HTTP_HOST unchanged.
     */
    public static String SDK_VER = "/sdkv2";
    public static long TIME_STAMP;
    public static boolean showDebugLog = false;

    public static String TOKEN = "";

    public static String RANDOM_KEY = "";

    public static String OAID = "";

    /**
     * Must stay declared above SDK_HTTP_HOST: static initialisers run in textual order, and
     * SDK_HTTP_HOST captures this value plus SDK_VER at class load, giving the root followed by
     * /sdkv2. Reassigning it later does not rebuild SDK_HTTP_HOST.
     */
    public static String WEB_DOMAIN = "https://api.vendor.example";

    /**
     * SDK 接口根地址；运行时可与 WEB_DOMAIN、IMG_DOMAIN 一起指向别的服务器
     */
    public static String SDK_HTTP_HOST = WEB_DOMAIN + SDK_VER;

    /**
     * SDK 接口路径，接在 SDK_HTTP_HOST 后
     */
    public static final String LOGIN = "/user/login";
    public static final String REGISTER = "/user/fregister";
    /**
     * Same path string as REGISTER, so both names resolve to one endpoint.
     */
    public static final String TRYPLAY = "/user/fregister";
    public static final String VIS = "/user/create_account";
    public static final String AUTHCAUT = "/user/autologin";
    public static final String PHONE_LOGIN = "/user/phone";
    public static final String PHONE_REGISTER = "/user/phone_reg";
    public static final String SMSCODE = "/sms/sendmsg";
    public static final String PHONE_BIND = "/user/bind_phone";
    public static final String TOKEN_AUTH = "/user/bindidcard";
    public static final String GET_SAVED_ACCOUNT = "/user/accounts";
    public static final String DELETE_HIS = "/user/delaccout";
    public static final String BAND = "/user/xiaohaobind";
    public static final String SEND = "/user/check_phone";
    public static final String SETUPDATE = "/user/update_passwd";
    public static final String PLAYER_NOTICE = "/user/player_notice";
    public static final String CHANNELCODE = "/config/channel_dencode";
    public static final String APP_INIT = "/basic/active";
    public static final String GET_PUBLIC = "/basic/pubkey";
    public static final String MY_POST_PATCH = "/basic/handshake";

    public static final String GAME_VERSION = SDKConfig.SDK_VERSION;

    public static String DEVICE_OAID = "";

    public static String AD_URL = "";

    public static String AD_BANTTER = "";

    /**
     * 防沉迷提醒的再次检查间隔（秒）
     */
    public static int CHECK_MINUTES = 60;

    /**
     * Evaluated once at class load; this and the File constants below are path objects only, and
     * no directory is created here.
     */
    public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();

    /**
     * Tree derived from FILE_SDCARD: FFSDK holding screenshot, download and user, with account
     * inside user.
     */
    public static final File FILE_LOCAL = new File(FILE_SDCARD, "FFSDK");

    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "screenshot");

    public static final File FILE_DOWN = new File(FILE_LOCAL, "download");

    public static final File FILE_SHARE_USER = new File(FILE_LOCAL, "user");

    public static final File FILE_SHARE_ACCOUNT = new File(FILE_SHARE_USER, "account");

    /**
     * Filled lazily by getDeviceId, which returns it unchanged once it is non-empty.
     */
    public static String DEVICE_ID = "";

    public static final boolean sendReportWhenCrash = true;

    /**
     * Without a context the SPUtil fallback is skipped, so this returns whatever APP_ID holds,
     * possibly an empty string.
     */
    public static String getAPPID() {
        return getAPPID(null);
    }

    public static String getAPPID(Context context) {
        // Storage is read only while APP_ID is blank; if the stored value is also empty, APP_ID
        // stays blank and every later call with a context reads storage again.
        if (StringUtils.isNull(APP_ID) && context != null)
            APP_ID = SPUtil.getSP(context, "KEY_FFSDK_APPID", "");
        return APP_ID;
    }

    /**
     * A null context yields an empty string rather than a path, so callers must check before using
     * the result as a directory.
     */
    public static String getCachePath(Context context) {
        if (context == null) {
            return "";
        }
        return getCachePath(context.getPackageName());
    }

    public static String getCachePath(String packageName) {
        if (packageName == null) {
            return "";
        }
        // For package com.example.game this builds <external
        // storage>/Android/data/com.example.game/cache/ with a trailing slash, which lets the
        // helpers below append segments directly.
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(FILE_SDCARD.getAbsolutePath()));
        stringBuilder.append("/Android/data/");
        stringBuilder.append(packageName);
        stringBuilder.append("/cache/");
        return stringBuilder.toString();
    }

    public static String getChatCacheFileName(Context context, String owner, String chatKey) {
        if (context == null || StringUtils.isNull(owner) || StringUtils.isNull(chatKey)) {
            return "";
        }
        return getChatCacheFileName(context.getPackageName(), owner, chatKey);
    }

    /**
     * A null package, or a blank owner or key, returns an empty string instead of a partial path.
     * Otherwise the result is cache path + md5(owner) + /chat/ + md5(chatKey); the owner segment
     * needs no slash before it because getCachePath already ends in one.
     */
    public static String getChatCacheFileName(String packageName, String owner, String chatKey) {
        if (packageName == null || StringUtils.isNull(owner) || StringUtils.isNull(chatKey)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(getCachePath(packageName)));
        stringBuilder.append(MD5Util.md5(owner));
        stringBuilder.append("/chat/");
        stringBuilder.append(MD5Util.md5(chatKey));
        return stringBuilder.toString();
    }

    /**
     * A null context returns empty without touching the cache; otherwise IMEIUtil is consulted
     * only while DEVICE_ID is blank, so a blank result is retried on the next call.
     */
    public static String getDeviceId(Context context) {
        if (context == null)
            return "";
        if (StringUtils.isNull(DEVICE_ID))
            DEVICE_ID = IMEIUtil.getDeviceIdAndroidId(context);
        return DEVICE_ID;
    }

    /**
     * Unlike the chat and url variants, the hashed key is the directory and the fixed msgLinks
     * name is the leaf: .../cache/<md5 of key>/msgLinks.
     */
    public static String getMsgLinksCacheFileName(String packageName, String key) {
        if (packageName == null || StringUtils.isNull(key)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(getCachePath(packageName)));
        stringBuilder.append(MD5Util.md5(key));
        stringBuilder.append("/msgLinks");
        return stringBuilder.toString();
    }

    /**
     * The owner segment is the current account's user id from FFSDK.getAccount, so the path
     * differs per logged-in user; the rest matches the three-argument overload.
     */
    public static String getUrlCacheFileName(Context context, String url) {
        if (context == null || StringUtils.isNull(url)) {
            return "";
        }
        String userid = FFSDK.getAccount(context).getUserid();
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(getCachePath(context)));
        stringBuilder.append(MD5Util.md5(userid));
        stringBuilder.append("/url/");
        stringBuilder.append(MD5Util.md5(url));
        return stringBuilder.toString();
    }

    public static String getUrlCacheFileName(Context context, String owner, String url) {
        if (context == null || StringUtils.isNull(owner) || StringUtils.isNull(url)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(getCachePath(context)));
        stringBuilder.append(MD5Util.md5(owner));
        stringBuilder.append("/url/");
        stringBuilder.append(MD5Util.md5(url));
        return stringBuilder.toString();
    }

    /**
     * A blank id or a null context is ignored, leaving both copies untouched; otherwise the field
     * and the stored value are updated together, so a later getAPPID(Context) with a cleared field
     * reloads the same id.
     */
    public static void setAPPID(Context context, String appId) {
        if (StringUtils.isNull(appId) || context == null)
            return;
        APP_ID = appId;
        SPUtil.setSP(context, "KEY_FFSDK_APPID", appId);
    }

    /**
     * Only OAID is set here; DEVICE_OAID is a separate field. The field is assigned before the
     * storage write, and any exception is printed and swallowed, so a failing write leaves OAID
     * updated and the stored copy unchanged.
     */
    public static void setOaid(Context context, String oaid) {
        try {
            if (!StringUtils.isNull(oaid) && context != null) {
                OAID = oaid;
                SPUtil.setSP(context, "KEY_FFSDK_OAID", oaid);
            }
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Whether a page may stay in a web view that carries the "ffsdk" interface: its host is the host of
     * WEB_DOMAIN, IMG_DOMAIN or SDK_HTTP_HOST, or lies in the screen's whitelist (matched as
     * FFWebFullDialog.isHostInDomain matches). The whitelist may be null.
     */
    public static boolean isSdkHost(String url, JSONArray whitelist) {
        // A relative or scheme-less string such as "api.vendor.example/x" parses without a host,
        // so it is rejected here.
        String host = Uri.parse(url).getHost();
        if (StringUtils.isNull(host)) {
            return false;
        }
        for (String own : new String[]{WEB_DOMAIN, IMG_DOMAIN, SDK_HTTP_HOST}) {
            // Matches the exact host, ignoring case, scheme and port, so a subdomain of WEB_DOMAIN
            // does not pass this loop, while an http page on the same host does.
            if (host.equalsIgnoreCase(Uri.parse(own).getHost())) {
                return true;
            }
        }
        // A null whitelist skips this loop and blank entries are passed over; how each domain
        // matches is left to FFWebFullDialog.isHostInDomain.
        for (int i = 0; whitelist != null && i < whitelist.length(); i++) {
            String domain = whitelist.optString(i);
            if (!StringUtils.isNull(domain) && FFWebFullDialog.isHostInDomain(host, domain)) {
                return true;
            }
        }
        return false;
    }

}
