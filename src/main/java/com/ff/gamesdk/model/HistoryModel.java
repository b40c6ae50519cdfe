/*
 * Holds one saved login entry as String fields that start as the empty string. Every getter maps a
 * stored null to "", so readers never get null. getShowAcount gives the label shown for the entry,
 * using the same phone, account, digital priority as the account model.
 */
package com.ff.gamesdk.model;

import com.ff.gamesdk.util.StringUtils;

/**
 * @Describe: 用户历史帐号模型
 */
public class HistoryModel {

    String digital = "";
    String account = "";
    String phone = "";
    /**
     * A plain passwd and a passwdmd5 value are kept as separate fields. Nothing here derives one
     * from the other.
     */
    String passwdmd5 = "";
    String passwd = "";
    String gname = "";
    String area = "";
    String phone_flag = "";

    public String getPhone_flag() {
        return phone_flag == null ? "" : phone_flag;
    }

    public void setPhone_flag(String phone_flag) {
        this.phone_flag = phone_flag;
    }

    public String getArea() {
        return area == null ? "" : area;
    }

    public void setArea(String area) {
        this.area = area;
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

    public String getPasswdmd5() {
        return passwdmd5 == null ? "" : passwdmd5;
    }

    public void setPasswdmd5(String passwdmd5) {
        this.passwdmd5 = passwdmd5;
    }

    public String getGname() {
        return gname == null ? "" : gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    /**
     * Phone wins over account, and digital is the last fallback, returned unchecked, so an entry
     * with all three empty shows as "".
     */
    public String getShowAcount() {
        if (!StringUtils.isNull(getPhone())) {
            return getPhone();
        } else if (!StringUtils.isNull(getAccount())) {
            return getAccount();
        } else {
            return getDigital();
        }
    }
}
