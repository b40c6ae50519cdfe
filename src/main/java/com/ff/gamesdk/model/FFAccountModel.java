/*
 * Holds one user's account record as a set of String fields, each starting as the empty string.
 * Plain setters store values as given. About half of the getters map a stored null back to the
 * empty string, and the rest return it unchanged. getJsonStr copies twelve of these fields into a
 * JSON object and returns its text, and getShowAcount picks one label from phone, account and
 * digital.
 */
package com.ff.gamesdk.model;

import com.ff.gamesdk.util.StringUtils;

import org.json.JSONObject;

/**
 * @Describe:用户数据实体类
 */
public class FFAccountModel {

    /**
     * Fields are package-private, so classes in com.ff.gamesdk.model can read and write them
     * directly, bypassing the getters' null handling.
     */
    String userid = "";
    String digital = "";
    String autokey = "";
    String account = "";
    String phone = "";
    String passwd = "";
    String username = "";
    String userface = "";
    String user_game_info = "";
    String user_game_id = "";
    String bindphone = "";
    String bindurl = "";
    String bindinfo = "";
    String bindtitle = "";
    String set_passwd = "";
    String bindidcard = "";
    String judge = "";
    String title = "";
    String url = "";
    String enableAuthentication = "";
    String birthday = "";
    String age = "";
    String idcard = "";
    String realname = "";
    String isAuthenticated = "";
    String remind_time = "";
    String remind_memo = "";
    String remind_close = "";
    String remind_bind_card = "";
    String remind_action_bindcard = "";

    /**
     * From getAge through getSet_passwd the getters return the stored value unchanged, so a field
     * set to null reads back as null and callers must check before using it.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getRemind_action_bindcard() {
        return remind_action_bindcard;
    }

    public void setRemind_action_bindcard(String remind_action_bindcard) {
        this.remind_action_bindcard = remind_action_bindcard;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIsAuthenticated() {
        return isAuthenticated;
    }

    public void setIsAuthenticated(String isAuthenticated) {
        this.isAuthenticated = isAuthenticated;
    }

    public String getRemind_time() {
        return remind_time;
    }

    public void setRemind_time(String remind_time) {
        this.remind_time = remind_time;
    }

    public String getRemind_memo() {
        return remind_memo;
    }

    public void setRemind_memo(String remind_memo) {
        this.remind_memo = remind_memo;
    }

    public String getRemind_close() {
        return remind_close;
    }

    public void setRemind_close(String remind_close) {
        this.remind_close = remind_close;
    }

    public String getRemind_bind_card() {
        return remind_bind_card;
    }

    public void setRemind_bind_card(String remind_bind_card) {
        this.remind_bind_card = remind_bind_card;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getEnableAuthentication() {
        return enableAuthentication;
    }

    public void setEnableAuthentication(String enableAuthentication) {
        this.enableAuthentication = enableAuthentication;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getJudge() {
        return judge;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBindidcard() {
        return bindidcard;
    }

    public void setBindidcard(String bindidcard) {
        this.bindidcard = bindidcard;
    }

    public String getSet_passwd() {
        return set_passwd;
    }

    public void setSet_passwd(String set_passwd) {
        this.set_passwd = set_passwd;
    }

    /**
     * From here to getUsername each getter returns "" in place of null. getJsonStr and
     * getShowAcount read fields only through these getters, so they never see null.
     */
    public String getBindinfo() {
        return bindinfo == null ? "" : bindinfo;
    }

    public void setBindinfo(String bindinfo) {
        this.bindinfo = bindinfo;
    }

    public String getBindtitle() {
        return bindtitle == null ? "" : bindtitle;
    }

    public void setBindtitle(String bindtitle) {
        this.bindtitle = bindtitle;
    }

    public String getBindphone() {
        return bindphone == null ? "" : bindphone;
    }

    public void setBindphone(String bindphone) {
        this.bindphone = bindphone;
    }

    public String getBindurl() {
        return bindurl == null ? "" : bindurl;
    }

    public void setBindurl(String bindurl) {
        this.bindurl = bindurl;
    }

    public String getUser_game_id() {
        return user_game_id == null ? "" : user_game_id;
    }

    public void setUser_game_id(String user_game_id) {
        this.user_game_id = user_game_id;
    }


    public String getUser_game_info() {
        return user_game_info == null ? "" : user_game_info;
    }

    public void setUser_game_info(String user_game_info) {
        this.user_game_info = user_game_info;
    }


    public String getUserface() {
        return userface == null ? "" : userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getPasswd() {
        return passwd == null ? "" : passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getDigital() {
        return digital == null ? "" : digital;
    }

    public void setDigital(String digital) {
        this.digital = digital;
    }

    public String getAccount() {
        return account == null ? "" : account;
    }

    public void setAccount(String account) {
        this.account = account;
    }


    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserid() {
        return userid == null ? "" : userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }


    public String getAutokey() {
        return autokey == null ? "" : autokey;
    }

    public void setAutokey(String autokey) {
        this.autokey = autokey;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Builds a JSON object from twelve fields and returns its text. Phone, passwd and all
     * identity, birthday and remind fields are left out, so they never appear in the output.
     */
    public String getJsonStr() {
        try {
            JSONObject data = new JSONObject();
            // Prepending "" only forces a String value. These getters never return null, so the
            // stored text is the same as for the unprefixed bind* keys below.
            data.put("userid", "" + getUserid());
            data.put("digital", "" + getDigital());
            data.put("autokey", "" + getAutokey());
            data.put("account", "" + getAccount());
            data.put("username", "" + getUsername());
            data.put("userface", "" + getUserface());
            data.put("user_game_info", "" + getUser_game_info());
            data.put("user_game_id", "" + getUser_game_id());
            data.put("bindphone", getBindphone());
            data.put("bindurl", getBindurl());
            data.put("bindinfo", getBindinfo());
            data.put("bindtitle", getBindtitle());

            // Every value put is a String, so the output holds quoted strings only, e.g.
            // {"userid":"42",...} even when the id looks numeric.
            return data.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Chooses a display label by priority: phone if StringUtils.isNull does not flag it, else
     * account, else digital. Example: phone "p1" and account "a1" gives "p1". With phone left at
     * its default "" and account "a1", the result is "a1" only if isNull flags the empty string.
     */
    public String getShowAcount() {
        if (!StringUtils.isNull(getPhone())) {
            return getPhone();
        } else if (!StringUtils.isNull(getAccount())) {
            return getAccount();
        } else {
            // digital is returned without any check, so when all three are empty the result is the
            // empty string, never null.
            return getDigital();
        }
    }

}
