/*
 * Holds one floating-menu entry's icon, name and link as text; each starts as "" and has no
 * setter, so values arrive by reflection.
 */
package com.ff.gamesdk.model;

/**
 * @Describe: 悬浮窗菜单项数据模型，来自 sdk 配置的 suspend
 */
public class FloatItemModel {

    private String icon = "";
    private String name = "";
    private String link = "";

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
