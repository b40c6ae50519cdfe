/*
 * Sets one named field of a model from a text value through reflection, including private and
 * inherited fields.
 */
package com.ff.gamesdk.util;

import java.lang.reflect.Field;

/**
 * 实体反射赋值工具类
 */
public class ModelReflector {

    /**
     * 给实体中名为 key 的字段赋值（含父类字段）；String 原样，int 解析；未知字段和错误值忽略
     * @param value 实体, key, 值
     */
    public static void setProperty(Object model, String key, String value) {
        // Walks from the model's class up to, but not including, Object; the first class that
        // declares key wins, so a subclass field hides a parent field of the same name.
        for (Class<?> c = model.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(key);
                field.setAccessible(true);
                if (field.getType() == String.class) {
                    field.set(model, value);
                } else if (field.getType() == int.class) {
                    // A value such as "12" sets 12; "abc" throws, the catch below returns, and the
                    // field keeps its old value.
                    field.setInt(model, Integer.parseInt(value));
                }
                // Fields of any other type are left unchanged but still end the search.
                return;
            } catch (NoSuchFieldException e) {
                // 到父类中查找
            } catch (Exception e) {
                return;
            }
        }
    }
}
