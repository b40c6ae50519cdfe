/*
 * Holds one game character account's id, title, area, level, job and role as text. Each field
 * starts as "" and has no setter, so values are filled by reflection such as
 * ModelReflector.setProperty, and an unfilled field reads as empty.
 */
package com.ff.gamesdk.model;

/**
 * @Describe: 小号（游戏角色账号）数据模型，来自账号的 user_game_info
 */
public class FFSubAccountModel {

    private String id = "";
    private String title = "";
    private String area = "";
    private String level = "";
    private String job = "";
    private String role = "";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArea() {
        return area;
    }

    public String getLevel() {
        return level;
    }

    public String getJob() {
        return job;
    }

    public String getRole() {
        return role;
    }
}
