package com.ff.gamesdk.network;

import com.ff.gamesdk.config.Config;

public class RequestConstant {

    /**
     * Upper-case method names, unlike the lowercase FFPostRequest.POST.
     */
    public static final String HTTP_POST = "POST";

    public static final String HTTP_GET = "GET";

    /**
     * 自动登录
     */
    public static final String getAutoLoginUrl() {
        // Each path starts with "/", so if SDK_VER ends with "/" the URL contains "//".
        return Config.WEB_DOMAIN + Config.SDK_VER + "/user/autologin";
    }

    /**
     * 创建账号
     */
    public static final String getCreateAccount() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/user/create_account";
    }

    /**
     * 注册登录
     */
    public static final String getTryPlayUrl() {
        // Builds the same URL as getFregisterUrl().
        return Config.WEB_DOMAIN + Config.SDK_VER + "/user/fregister";
    }

    /**
     * SDK配置
     */
    public static final String getSdkConfigsUrl() {
        // The config fetch sits under the /config group, as does the channel decode route below.
        return Config.WEB_DOMAIN + Config.SDK_VER + "/config/index";
    }

    /**
     * 枫点充值
     */
    public static final String getCoinUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/pay/coin";
    }

    /**
     * 退出登录
     */
    public static final String getLogoutUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/user/logout";
    }

    /**
     * 删除
     */
    public static final String getDelAccoutUrl() {
        // The path text "delaccout" is sent as written; changing its spelling changes the route
        // requested.
        return Config.WEB_DOMAIN + Config.SDK_VER + "/user/delaccout";
    }

    public static final String getNoticeUrl() {
        // No SDK_VER segment: the path follows the domain directly.
        return Config.WEB_DOMAIN + "/sdk/msg";
    }

    public static final String getZYpayUrl() {
        // Paired with getZYpayJSUrl(), whose path differs only by the "_js" suffix.
        return Config.WEB_DOMAIN + Config.SDK_VER + "/pay/ipaynow";
    }

    public static final String getZYpayJSUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/pay/ipaynow_js";
    }

    public static final String getWebPayScanUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/webpay/scan";
    }

    /**
     * 登录
     */
    public static final String getLoginUrl() {
        // Password login, separate from the phone login route at /user/phone below.
        return Config.WEB_DOMAIN + Config.SDK_VER + "/user/login";
    }

    /**
     * 登录账号列表
     */
    public static final String getLoginhistoryUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/user/accounts";
    }

    /**
     * 手机登录
     */
    public static final String getLoginCodeUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/user/phone";
    }

    /**
     * 账号绑定
     */
    public static final String getBindUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/user/xiaohaobind";
    }

    /**
     * 查询手机号是否绑定过
     */
    public static final String getRetrievePsUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/user/check_phone";
    }

    /**
     * 手机号重置密码
     */
    public static final String getResetPsUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/user/update_passwd";
    }

    /**
     * 快速注册
     */
    public static final String getFregisterUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/user/fregister";
    }

    /**
     * 发送短信验证码
     */
    public static final String getSendSmsUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/sms/sendmsg";
    }

    /**
     * 手机快速注册
     */
    public static final String getPhoneRegisterUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/user/phone_reg";
    }

    /**
     * 设备激活
     */
    public static final String getActivatedUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/basic/active";
    }

    /**
     * 握手
     */
    public static final String getHandShakeUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/basic/handshake";
    }

    /**
     * 获取公钥
     */
    public static final String getPublickeyUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/basic/pubkey";
    }

    /**
     * 区服绑定
     */
    public static final String getAreaBindUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/user/bind_service";
    }

    /**
     * 游戏版本更新
     */
    public static final String getUpgradeUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/basic/upgrade";
    }

    /**
     * 图片上传
     */
    public static final String getUploadPicUrl() {
        // The only getter built on Config.IMG_DOMAIN, so uploads can go to a different host from
        // the other calls; the URL is still versioned by SDK_VER.
        return Config.IMG_DOMAIN + Config.SDK_VER + "/basic/pics";
    }

    /**
     * 游戏公告
     */
    public static final String getPlayerNoticeUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/user/player_notice";
    }

    /**
     * 错误信息上报
     */
    public static final String getErrorUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/basic/errorlog";
    }

    /**
     * 自定义支付方式
     */
    public static final String getCustomPayUrl() {
        // Under SDK_VER, but on the "/lecoin" path rather than "/pay".
        return Config.WEB_DOMAIN + Config.SDK_VER + "/lecoin/buy";
    }

    /**
     * 渠道解码
     */
    public static final String getChannelDencodeUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/config/channel_dencode";
    }

    /**
     * 绑定手机号
     */
    public static final String getBindPhoneUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/user/bind_phone";
    }

    /**
     * 绑定实名认证
     */
    public static final String getAuthenticateUrl() {
        return Config.WEB_DOMAIN + Config.SDK_VER + "/user/bindidcard";
    }

    /**
     * 心跳请求
     */
    public static final String getPushBeatUrl() {
        // Push endpoints use a fixed "/v1" in place of SDK_VER, so they stay on that version
        // whatever SDK_VER holds.
        return Config.WEB_DOMAIN + "/v1/push/heartbeat";
    }

    /**
     * 反馈
     */
    public static final String getPushFeedbackUrl() {
        // Same fixed /v1 prefix as the heartbeat URL.
        return Config.WEB_DOMAIN + "/v1/push/feedback";
    }

    /**
     * 初始化请求
     */
    public static final String getPushInitUrl() {
        // Also fixed to /v1; changing the push version means editing all three push getters.
        return Config.WEB_DOMAIN + "/v1/push/init";
    }
}
