/*
 * Integer state codes and two string keys shared by the floating-window classes. Codes 1 to 10
 * name the normal, click and movement states, and 11 to 15 name further click, normal and hide
 * states.
 */
package com.ff.gamesdk.mi;

/**
 * @Description：QTMI-常量
 */
public class QTMICom {
	
	public static final int MI_SHAWDOW_NORAML = 1;// 常规
	public static final int MI_SHAWDOW_HIDE = 0;// 隐藏
	public static final int MI_NORMAL = 1;
	public static final int MI_CLICK = 2;
	/**
	 * Codes from 11 upward continue past the movement codes 3 to 10, so they do not collide with
	 * them.
	 */
	public static final int MI_CLICK2 = 11;
	
	public static final int MI_CLICK3 = 12;

	public static final int MI_NORMAL2 = 13;
	public static final int MI_HIDE_LEFT = 14;
	public static final int MI_HIDE_RIGHT = 15;
	public static final int M_MOVE_LEFT_DOWN = 9;
	public static final int MI_MOVE_LEFT_UP = 7;
	public static final int MI_MOVE_LEFT = 5;
	public static final int MI_MOVE_RIGTH_DOWN = 10;
	public static final int MI_MOVE_RIGHT_UP = 8;
	public static final int MI_MOVE_RIGHT = 6;
	public static final int MI_MOVE_UP = 3;
	public static final int MI_MOVE_DOWN = 4;
	public static final int MI_FLAG_HIDE = 0;// 悬浮窗隐藏
	public static final int MI_FLAG_NORAML = 1;// 悬浮窗正常
	/**
	 * The value 0 is shared with MI_SHAWDOW_HIDE and MI_FLAG_HIDE, so a code alone does not show
	 * which group it comes from.
	 */
	public static final int MI_GONE = 0;
	
	/**
	 * String keys for the stored x and y values.
	 */
	public static final String QTMI_SP_X = "QTMI_SP_X";
	public static final String QTMI_SP_Y = "QTMI_SP_Y";
}
