/*
 * Returns a fixed JSON array of build history entries as a string, each entry an object with id,
 * version, buildTime and desc fields.
 */
package com.fenrelia.handlers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Version_10001 extends H0000 {

    @Override
    protected String tick(String value) {
        JSONArray result = new JSONArray();

        // Entries are appended in ascending id order, and the incoming value is ignored.
        result.put(buildJSONObject(1, 1, "2019-6-26 10:45:23", "add 118 119 120"));
        result.put(buildJSONObject(2, 2, "2019-7-8 09:46:43", "删除测试数据,还原信鸽库文件"));
        result.put(buildJSONObject(3, 3, "2019-7-26 11:53:11", "添加裁剪图片，增加unity截图"));
        return result.toString();
    }

    /**
     * A JSONException from put is printed and the partly filled object is still returned.
     */
    private JSONObject buildJSONObject(int id ,int version, String buildTime, String desc) {
        JSONObject logs = new JSONObject();
        try {
            logs.put("id", id);
            logs.put("version", version);
            logs.put("buildTime", buildTime);
            logs.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return logs;
    }
}
