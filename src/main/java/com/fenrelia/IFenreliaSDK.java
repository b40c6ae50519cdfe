package com.fenrelia;

import com.fenrelia.inter.IKYLifeCycle;

/**
 * The channel SDK behind the game's SDK calls (2000-2013). Each call takes the game's message and
 * returns the reply; results that come later go to KYPlatform.callback.
 */
public interface IFenreliaSDK extends IKYLifeCycle {

    String SetCallback(String callback);

    /**
     * @return whether the channel serves this id, or null for no opinion
     */
    Boolean isSupport(int id);

    String InitGame(String value);

    String ShowLogin(String value);

    String ShowPay(String value);

    String UserCenter(String value);

    String SwitchAccount(String value);

    String SendData(String value);

    String LoginOut(String value);

    String LoginInfo(String value);

    String ConfirmUserName(String value);

    String SDKSuffix(String value);

    String CustomExtraData(String value);

    String DoAntiAddictionQuery(String value);
}
