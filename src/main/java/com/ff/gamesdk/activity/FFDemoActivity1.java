/*
 * Main demo screen that drives the FFSDK account, payment, role and quit calls after registration.
 * mHandler's message 1000 re-reads FFSDK.isLogin and toggles the controls. While logged out only
 * the login button shows; while logged in every other control shows. Login success, the
 * switch-account callback and the end of onCreate all post that message, so each refresh runs on
 * the main thread. onCreate also encrypts one sample string and decrypts another with DESUtil and
 * logs both.
 */
package com.ff.gamesdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.callback.FFCallback;
import com.ff.gamesdk.callback.FFLoginCallback;
import com.ff.gamesdk.callback.FFPayCallback;
import com.ff.gamesdk.callback.FFQuitCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.util.DESUtil;
import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class FFDemoActivity1 extends Activity {


    /**
     * Only what == 1000 is handled; the message carries no data, so the chosen layout depends only
     * on FFSDK.isLogin when it is handled.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                if (FFSDK.isLogin) {
                    showAllBtn();
                }else {
                    goneAllBtn();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate( savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "ff_demolayout1"));
        // One key is shared by both DESUtil calls below. Each call sits in its own try, so a
        // failed encryption still lets decryption run; failures are only logged.
        String desKey = "YOUR_3DES_KEY_24_BYTES__";
        try {
            String tmpStr = "1234567890中国123";
            String encryptStr = DESUtil.des3encrypt(tmpStr, desKey);
            LogDebugger.println("encrypt " + encryptStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String tmpStr = "wmGBjt8Y+Wy2XN6gEYmLkNiYyVWRKH7c";
            String decryptStr = DESUtil.des3decrypt(tmpStr, desKey);
            LogDebugger.println("decrypt " + decryptStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered before any button is wired. Only result 0 posts a refresh; any other result
        // is ignored.
        FFSDK.ff_setSwitchAccountCallback(new FFCallback() {
            @Override
            public void callback(int result, String message, Map data) {
                if (result == 0) {
                    // 登录成功
                    mHandler.sendMessage(mHandler.obtainMessage(1000));
                }
            }

        });
        findViewById(ResourceUtil.getId(this, "ff_btn1")).setOnClickListener(new
                OnClickListener() {
                    public void onClick(View arg0) {
                        FFSDK.ff_loginView(FFDemoActivity1.this, new FFLoginCallback() {
                            public void callback(int result, String message, Map map) {
                                // On result 0 the userid entry is read from the map; a missing
                                // entry gives null, which the toast shows as the text null.
                                if (result == 0) {
                                    mHandler.sendMessage(mHandler.obtainMessage(1000));
                                    String userId = (String) map.get("userid");
                                    String token = Config.TOKEN ;
                                    ToastUtil.showToast(FFDemoActivity1.this, "登录成功 userid = " + userId);
                                } else {
                                    ToastUtil.showToast(FFDemoActivity1.this, "登录失败 ");
                                }
                            }
                        });
                    }
                });
        findViewById(ResourceUtil.getId(this, "ff_btn2")).setOnClickListener(new
                OnClickListener() {
                    public void onClick(View arg0) {

                        // 支付

                        // 使用当前设备的时区获取的当前时间
                        SimpleDateFormat paySDK  = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                        String payTime  = paySDK.format(new Date());
                        String orderId = payTime ;
                        // After the order id come the product name, the string "10" and the custom
                        // order data. Both result callbacks only toast errMsg, and onPayStart does
                        // nothing.
                        FFSDK.ff_payView(FFDemoActivity1.this,orderId,"商户商品名称","10","订单自定义数据",new FFPayCallback(){

                            @Override
                            public void onPayStart(Activity act, String orderId){
                            }

                            @Override
                            public void onPayFailed( Context act,  String orderId,  String errMsg,  String ext){
                                ToastUtil.showToast(FFDemoActivity1.this, errMsg);
                            }

                            @Override
                            public void onPaySuccess( Context act,  String orderId,  String errMsg,  String ext) {
                                ToastUtil.showToast(FFDemoActivity1.this, errMsg);
                            }
                        });
                    }
                });
        findViewById(ResourceUtil.getId(this, "ff_btn3")).setOnClickListener(new
                OnClickListener() {
                    public void onClick(View arg0) {
                        // Takes only the activity; the only switch handling on this screen is the
                        // callback registered earlier with ff_setSwitchAccountCallback.
                        FFSDK.ff_switchAccount(FFDemoActivity1.this);

                    }
                });
        // Looked up once and kept in the field, so the ff_btn4 listener reads the current text on
        // each click.
        ff_edit_area = (EditText) findViewById(ResourceUtil.getId(this, "ff_edit_area"));
        findViewById(ResourceUtil.getId(this, "ff_btn4")).setOnClickListener(new
                OnClickListener() {
                    public void onClick(View arg0) {
                        // Only the server name comes from user input; an empty box passes an empty
                        // string. The other role and server values are fixed sample strings.
                        String serverName_value = ff_edit_area.getText().toString();
                        String roleName = "测试角色";
                        String roleId = "roleid";
                        String roleLevel = "100";
                        String roleJob = "道士";
                        String serverId = "areaid";
                        String qqlpower = "qqlpower";
                        String qqlmoney = "qqlmoney";
                        String qqlext = "qqlext";
                        // device为空,客户端默认填DeviceID
                        String device = "device";
                        FFSDK.ff_setGameArea(FFDemoActivity1.this, serverId, serverName_value, roleName,roleId,roleLevel,roleJob,qqlpower,qqlmoney,qqlext,device);
                    }
                });
        findViewById(ResourceUtil.getId(this, "ff_btn5")).setOnClickListener(new
                OnClickListener() {
                    public void onClick(View arg0) {
                        // Unlike the back key, this passes an FFQuitCallback, so when onQuit is
                        // called this activity finishes.
                        FFSDK.ff_outView(FFDemoActivity1.this, new FFQuitCallback(){
                            public void onQuit(){
                                FFDemoActivity1.this.finish();
                            }
                        });
                    }
                });
        // Posted rather than applied directly, so the first visibility update runs after onCreate
        // returns and matches the current login state.
        mHandler.sendMessage(mHandler.obtainMessage(1000));
    }
    /**
     * As on the launcher screen, back is consumed and forwarded to ff_outView with a null
     * callback, so pressing back never finishes this activity from here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            FFSDK.ff_outView(FFDemoActivity1.this, null);
            return true;
        }
        return super.onKeyDown( keyCode, event);
    }
    /**
     * Assigned in onCreate before any click can happen; only the ff_btn4 listener reads it.
     */
    EditText ff_edit_area;

    /**
     * Keeps ff_btn1 visible: the logged-out state shows only the login button and hides the other
     * five controls.
     */
    void goneAllBtn() {
        findViewById(ResourceUtil.getId(this, "ff_btn1")).setVisibility(View.VISIBLE);
        findViewById(ResourceUtil.getId(this, "ff_btn2")).setVisibility(View.GONE);
        findViewById(ResourceUtil.getId(this, "ff_btn3")).setVisibility(View.GONE);
        findViewById(ResourceUtil.getId(this, "ff_edit_area")).setVisibility(View.GONE);
        findViewById(ResourceUtil.getId(this, "ff_btn4")).setVisibility(View.GONE);
        findViewById(ResourceUtil.getId(this, "ff_btn5")).setVisibility(View.GONE);
    }

    /**
     * The reverse of goneAllBtn. Both methods must list the same six ids, or a control stays in
     * the wrong state after a toggle.
     */
    void showAllBtn() {
        findViewById(ResourceUtil.getId(this, "ff_btn1")).setVisibility(View.GONE);
        findViewById(ResourceUtil.getId(this, "ff_btn2")).setVisibility(View.VISIBLE);
        findViewById(ResourceUtil.getId(this, "ff_btn3")).setVisibility(View.VISIBLE);
        findViewById(ResourceUtil.getId(this, "ff_edit_area")).setVisibility(View.VISIBLE);
        findViewById(ResourceUtil.getId(this, "ff_btn4")).setVisibility(View.VISIBLE);
        findViewById(ResourceUtil.getId(this, "ff_btn5")).setVisibility(View.VISIBLE);
    }
}
