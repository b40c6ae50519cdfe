/*
 * Holds SDK configuration values as Strings behind plain getters and setters, with no parsing,
 * validation or null mapping. The fields fall into two groups with different defaults. conf0 to
 * conf9 and dtime start as the empty string, while the remaining nine fields start as null.
 * Callers must therefore handle null from getters such as getQuit or getPay_config until the
 * matching setter has run.
 */
package com.ff.gamesdk.model;

/**
 * @Describe: sdk配置数据模型
 */
public class SdkConfigModel {

    /**
     * The ten numbered slots are independent. Each pair of accessors touches only its own field,
     * and no other method here reads them.
     */
    private String   conf0         = "";
    private String  conf1          = "";
    private String  conf2          = "";
    private String  conf3          = "";
    private String  conf4          = "";
    private String  conf5          = "";
    private String  conf6          = "";
    private String  conf7          = "";
    private String  conf8          = "";
    private String  conf9          = "";

    /**
     * dtime is stored and returned as text. Nothing here parses it, so its format is whatever the
     * caller sets.
     */
    private String  dtime          = "";
    /**
     * From here down the fields have no initializer, so these nine fields are null until set. A
     * caller comparing them with equals should put a literal on the left or check for null first.
     */
    private String  splash_screen;
    private String  suspend;
    private String  upgrade;
    private String  quit;
    private String  game_notice;
    private String  customer;
    private String  pay_config;
    private String agreement;
    private String  domestic_center;



    /**
     * No method in this class assigns domestic_center, so this getter returns null unless the
     * field is filled by some means other than the methods here.
     */
    public String getDomestic_center() {
        return domestic_center;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }

    public String getGame_notice() {
        return game_notice;
    }

    public void setGame_notice(String game_notice) {
        this.game_notice = game_notice;
    }

    public String getPay_config() {
        return pay_config;
    }

    public void setPay_config(String pay_config) {
        this.pay_config = pay_config;
    }

    public String getQuit() {
        return quit;
    }

    public void setQuit(String quit) {
        this.quit = quit;
    }

    public String getSuspend() {
        return suspend;
    }

    public void setSuspend(String suspend) {
        this.suspend = suspend;
    }

    public String getSplash_screen() {
        return splash_screen;
    }

    public void setSplash_screen(String splash_screen) {
        this.splash_screen = splash_screen;
    }

    public String getDtime() {
        return dtime;
    }

    public void setDtime(String dtime) {
        this.dtime = dtime;
    }

    public String getConf0() {
        return conf0;
    }

    public void setConf0(String conf0) {
        this.conf0 = conf0;
    }

    public String getConf1() {
        return conf1;
    }

    public void setConf1(String conf1) {
        this.conf1 = conf1;
    }

    public String getConf2() {
        return conf2;
    }

    public void setConf2(String conf2) {
        this.conf2 = conf2;
    }

    public String getConf3() {
        return conf3;
    }

    public void setConf3(String conf3) {
        this.conf3 = conf3;
    }

    public String getConf4() {
        return conf4;
    }

    public void setConf4(String conf4) {
        this.conf4 = conf4;
    }

    public String getConf5() {
        return conf5;
    }

    public void setConf5(String conf5) {
        this.conf5 = conf5;
    }

    public String getConf6() {
        return conf6;
    }

    public void setConf6(String conf6) {
        this.conf6 = conf6;
    }

    public String getConf7() {
        return conf7;
    }

    public void setConf7(String conf7) {
        this.conf7 = conf7;
    }

    public String getConf8() {
        return conf8;
    }

    public void setConf8(String conf8) {
        this.conf8 = conf8;
    }

    public String getConf9() {
        return conf9;
    }

    public void setConf9(String conf9) {
        this.conf9 = conf9;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }
}
