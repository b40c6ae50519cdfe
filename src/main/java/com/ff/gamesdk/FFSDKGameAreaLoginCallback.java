package com.ff.gamesdk;

import android.text.TextUtils;

import com.ff.gamesdk.callback.FFLoginCallback;
import com.ff.gamesdk.config.Config;

import java.util.Map;

class FFSDKGameAreaLoginCallback implements FFLoginCallback {
    private final String device;
    private final String role;
    private final String roleId;
    private final String level;
    private final String job;
    private final String areaid;
    private final String _xuid;
    private final String power;
    private final String money;
    private final String ext;

    FFSDKGameAreaLoginCallback(String device, String role, String roleId, String level, String job, String areaid, String _xuid, String power, String money, String ext) {
        this.device = device;
        this.role = role;
        this.roleId = roleId;
        this.level = level;
        this.job = job;
        this.areaid = areaid;
        this._xuid = _xuid;
        this.power = power;
        this.money = money;
        this.ext = ext;
    }

    @Override
    public void callback(int code, String message, Map<String, String> map) {
        if (code == 0) {
            FFSDK.isLogin = true;
            String deviceTmp = device;
            if (TextUtils.isEmpty(device)) {
                deviceTmp = Config.DEVICE_ID;
            }
            FFSDK.setGameArea(FFSDK.gameArea,role,roleId,level,job,areaid,deviceTmp,_xuid,power,money,ext);
        }
    }
}
