package com.ff.gamesdk.util;

/**
 * 常量接口（ReaderApk 实现，无成员）
 */
public interface Const {
}
