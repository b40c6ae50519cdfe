package com.ff.gamesdk.util;

import android.content.Context;

/**
 * OAID 获取。工程里没有提供 OAID 的外部 SDK，所以取不到 OAID，也不回调；调用方都接受空的 OAID。
 */
public class MiitHelper {

    /**
     * 获取设备 OAID
     * @param value context, 回调（不会被调用）
     */
    public void getDeviceIds(Context context, AppIdsUpdater updater) {
    }

    /**
     * OAID 结果回调
     */
    public interface AppIdsUpdater {
        /**
         * getDeviceIds has an empty body, so this is never invoked there.
         */
        void OnIdsAvalid(String oaid, String vaid, String aaid);
    }
}
