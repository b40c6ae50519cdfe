package com.ff.gamesdk.util;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * JSON工具类
 */
public class JsonUtils {

    /**
     * 读取 JSON 对象的一个值
     * @param value json, key
     * 返回
     * @param value 值的文本；json 为 null 或不是对象时为 ""
     */
    public static String getValue(String json, String key) {
        try {
            // A missing key gives "". A JSON null gives "null", which StringUtils.isNull treats as
            // empty.
            return new JSONObject(json).optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * JSON 对象转为实体
     * @param value json, 实体类
     * 返回
     * @param value 实体，失败为 null
     */
    public static <T> T bindData(String json, Class<T> cls) {
        return ObjectMapper.bindModel(json, cls);
    }

    /**
     * 服务器应答转为 map
     * @param value json
     * 返回
     * @param value {code, msg, data}，失败为 null
     */
    public static Map bindDataToModel(String json) {
        return ObjectMapper.bindDataToMap(json);
    }

    /**
     * JSON 数组转为实体列表
     * @param value json, 实体类
     * 返回
     * @param value ArrayList，失败为 null
     */
    public static <T> List<T> bindDataList(String json, Class<T> cls) {
        return ObjectMapper.bindModelList(json, cls);
    }
}
