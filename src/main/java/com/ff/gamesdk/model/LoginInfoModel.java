/*
 * Carries the fields of one login result as Strings that start empty. Null handling differs by
 * field. username, userface, istui and ucode are cleaned in their setters. ticket, autokey, phone
 * and userid are cleaned only in their getters. isreg and islead are not cleaned at all.
 */
package com.ff.gamesdk.model;

/**
 * @Describe: 登录用户信息模型
 */
public class LoginInfoModel {

    String userid = "";
    String phone = "";
    String autokey = "";
    String ticket = "";
    String isreg = "";
    String username = "";
    String userface = "";
    String islead = "";
    String istui = "";
    String ucode = "";

    /**
     * isreg and islead are returned exactly as stored, so setting either to null makes its getter
     * return null.
     */
    public String getIsreg() {
        return isreg;
    }

    public void setIsreg(String isreg) {
        this.isreg = isreg;
    }

    public String getIslead() {
        return islead;
    }

    public void setIslead(String islead) {
        this.islead = islead;
    }

    public String getTicket() {
        return ticket == null ? "" : ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public void setUsername(String username) {
        // Normalizing here means the field itself never holds null after a set, so direct package
        // access also sees "". The getter's check then only covers values assigned to the field
        // directly.
        this.username = username == null ? "" : username;
    }

    public String getUserface() {
        return userface == null ? "" : userface;
    }

    public void setUserface(String userface) {
        this.userface = userface == null ? "" : userface;
    }

    public String getAutokey() {
        return autokey == null ? "" : autokey;
    }

    public void setAutokey(String autokey) {
        this.autokey = autokey;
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

    public String getIstui() {
        return istui == null ? "" : istui;
    }

    public void setIstui(String istui) {
        this.istui = istui == null ? "" : istui;
    }

    public String getUcode() {
        return ucode == null ? "" : ucode;
    }

    public void setUcode(String ucode) {
        this.ucode = ucode == null ? "" : ucode;
    }
}
