/*
 * Defines the base of every request handler: handle runs enter, then the subclass's tick on the
 * request string, then exit, and returns what tick returned. A handler's id comes from the digits
 * in its class name and is sent with every callback through the KYPlatform singleton. The
 * remaining helpers build "true" or "false" results and read JSON fields with fallback defaults.
 */
package com.fenrelia.handlers;

import com.fenrelia.IFenreliaSDK;
import com.fenrelia.KYPlatform;
import com.fenrelia.thds.BaseUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class H0000 extends BaseUtils {
    private String classname;
    private int _handleId;
    protected void open(){} // open resources you need
    protected void enter(){}// filter perform interceptor
    protected abstract String tick(String json); //logic code

    protected void exit(){} // filter perform interceptor
    protected void close(){} // close resources you opened

    /**
     * open() runs from this constructor before a subclass's own field initializers, so an override
     * must not rely on fields that the subclass sets.
     */
    public H0000() {
        open();
    }
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        close();
    }

    public String handle(String actions) {
        enter();
        String result = tick(actions);
        exit();
        return result;
    }

    public Integer handlerId() {
        if (_handleId == 0) {
            classname = this.getClass().getSimpleName();
            // Strips every non-digit and parses the rest: OnStart_0173 gives "0173", which is 173.
            // The value is cached only when it is nonzero.
            _handleId = Integer.parseInt(classname.replaceAll("[^0-9]*", ""));
        }
        return _handleId;
    }

    protected void callback(String val) {
        KYPlatform.getInstance().callback(handlerId(), val);
    }

    protected void callback(JSONObject json) {
        KYPlatform.getInstance().callback(handlerId(), json);
    }

    protected void callback(String... vals){
        StringBuffer builder = new StringBuffer();
        for(int i=0;i<vals.length;i++){
            // The comma is added only once the buffer is non-empty, so ("a", "b") gives "a,b" but
            // ("", "b") gives "b".
            if (builder.length()>0)builder.append(",");
            builder.append(vals[i]);
        }
        callback(builder.toString());
    }

    protected String checkResult(boolean bool) {
        if (bool) {
            return success();
        } else {
            return error();
        }
    }

    protected String success() {
        return "true";
    }

    protected String error() {
        return "false";
    }

    protected IFenreliaSDK sdk(){
        return KYPlatform.getInstance().sdk();
    }

    protected JSONObject str2Json(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns def when json is null or lacks the key, but returns null, not def, when getString
     * throws.
     */
    protected String getJValue(JSONObject json, String key, String def) {
        if (json == null || !json.has(key)) {
            return def;
        } else {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected JSONArray getJArray(JSONObject json, String key, JSONArray def) {
        if (json == null || !json.has(key)) {
            return def;
        } else {
            try {
                return json.getJSONArray(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected int getIValue(JSONObject json, String key, int def) {
        if (json == null || !json.has(key)) {
            return def;
        } else {
            try {
                return json.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Unlike the missing-key case, a value that getInt cannot read yields 0, not def.
        return 0;
    }

    protected Boolean notNullOrEmpty(String s) {
        return s != null && !"".equals(s);
    }

    @Override
    protected void print(String str) {
        KYPlatform.print("###[" + this.handlerId() + "] : "+str);
    }
}
