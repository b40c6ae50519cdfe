package com.fenrelia.handlers.lifecycle0170;

import com.fenrelia.handlers.H0000;

/**
 * 界面返回结果 onActivityResult
 * @param value requestCode,resultCode
 * 返回
 * @param value 成功，并把 value 回调给游戏
 */
public
class OnActivityResult_0176 extends H0000 {

    @Override
    protected String tick(String val) {
        // Passes "requestCode,resultCode" through as one string, with no parsing here.
        callback(val);
        return success();
    }
}
