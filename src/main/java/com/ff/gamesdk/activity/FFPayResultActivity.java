/*
 * Runs one payment for the order passed in the launching Intent and shows its outcome. onCreate
 * reads the order and account, then onPrepareData asks the server for pay data. Its callback posts
 * MSG_GET_MSG_S or MSG_GET_MSG_F to onHandleMessage, which hands orderInfo to IpaynowPlugin. The
 * plugin result arrives in onIpaynowTransResult (or onActivityResult), becomes resultCode and
 * resultMsg, and is drawn by MSG_PAY_SUCCESS or MSG_PAY_FAIL. The result is reported to the static
 * mFFPayCallback only when the user presses OK, which posts MSG_PAY_OK; the static isPaying flag
 * stops a second instance from starting while a payment runs.
 */
package com.ff.gamesdk.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.base.FFBaseActivity;
import com.ff.gamesdk.callback.FFPayCallback;
import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.network.RequestConstant;
import com.ff.gamesdk.util.JsonUtils;
import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.util.StringUtils;
import com.ff.gamesdk.util.ToastUtil;
import com.ff.gamesdk.widget.TopBarView;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

import java.util.Map;

/**
 * 支付结果展示界面
 */
public class FFPayResultActivity extends FFBaseActivity implements ReceivePayResult{
	
	/**
	 * Shared by all instances: set when an instance starts paying, cleared when a plugin result
	 * arrives or that instance is destroyed. onCreate finishes any new instance that sees it set,
	 * without calling the pay callback.
	 */
	private static boolean isPaying = false;
	private boolean ownPay = false; // 本界面发起的支付，销毁时才清除 isPaying
	
	/**
	 * Static, so it must be set through setPayCallback before the activity starts, and it stays in
	 * use for later payments until replaced; when it is null, results are shown but not reported.
	 */
	public static FFPayCallback mFFPayCallback;
	
	public static void setPayCallback(FFPayCallback callback) {
		mFFPayCallback = callback;
	}

	String orderId = "";
	String pName = "";
	String money = "";
	String extInfo = "";
	String ptype = "";
	String uid = "";
	String ugid = "";
	String uname = "";
	
	String orderInfo = "";
	String orderData = "";
	/**
	 * Starts at "-1", so pressing OK before any "00" result reports a failure; MSG_PAY_OK counts
	 * only "0" as success.
	 */
	String resultCode = "-1";
	String resultMsg = "";
	
	@Override
	protected void init() {
		super.init();
		
		// Views are looked up by resource name, so each may be null if the layout lacks the id,
		// hence the null checks before use.
		ff_btn_ok = (Button) rootView.findViewById(ResourceUtil.getId(mContext, "ff_btn_ok"));
		ff_txt_pay_result = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "ff_txt_pay_result"));
		ff_img_pay_result = (ImageView) rootView.findViewById(ResourceUtil.getId(mContext, "ff_img_pay_result"));
		ff_top_bar_view = (TopBarView) rootView.findViewById(ResourceUtil.getId(mContext, "ff_top_bar_view"));
		
		if (ff_btn_ok != null) {
			ff_btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The only path in this class that posts MSG_PAY_OK, which reports the result
					// and finishes.
					sendMessage(MSG_PAY_OK);
				}
			});
		}
		
		if (ff_top_bar_view != null) {
			ff_top_bar_view.getFf_topbar_txt_title().setText(getStringId("ff_string_pay_title"));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles a pay result delivered as Activity extras, using the same codes as
		// onIpaynowTransResult. requestCode is ignored, and the field is reached as
		// this.resultCode because the parameter shadows it.
		if (data == null || data.getExtras() == null) {
			return;
		}
		String respCode = data.getExtras().getString("respCode");
		String respMsg = data.getExtras().getString("respMsg");
		String errorCode = data.getExtras().getString("errorCode");
		
		if (!StringUtils.isNull(respCode)) {
			//返回CODE不为空，解析交易结果信息
			StringBuilder sb = new StringBuilder();
			// Codes map as "00" success, "02" cancel, "01" failure and "03" unknown. Failure and
			// unknown add a newline, then the error code and reason with no separator between
			// them. Any other code leaves the text empty.
			if (respCode.equals("00")) {
				sb.append("交易状态:成功");
			}
			if (respCode.equals("02")) {
				sb.append("交易状态:取消");
			}
			if (respCode.equals("01")) {
				sb.append("交易状态:失败");
				sb.append("\n");
				sb.append("错误码:" + errorCode);
				sb.append("原因:" + respMsg);
			}
			if (respCode.equals("03")) {
				sb.append("交易状态:未知");
				sb.append("\n");
				sb.append("错误码:" + errorCode);
				sb.append("原因:" + respMsg);
			}
			resultMsg = sb.toString();
			int msg;
			// Every code except "00", a cancel included, is treated as a failure.
			if (respCode.equals("00")) {
				// 支付成功
				this.resultCode = "0";
				msg = MSG_PAY_SUCCESS;
			}else {
				// 支付失败
				this.resultCode = "-1";
				msg = MSG_PAY_FAIL;
			}
			sendMessage(msg);
			ToastUtil.showToast(FFPayResultActivity.this, "" + sb.toString());
			isPaying = false; // 同一个订单支付结束
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Turned off for the whole payment; MSG_PAY_OK turns it back on.
		FFSDK.setMIShow(false);
		
		Intent intent = getIntent();
		if (intent != null) {
			orderId = intent.getStringExtra("orderId");
			pName = intent.getStringExtra("pName");
			money = intent.getStringExtra("money");
			extInfo = intent.getStringExtra("extInfo");
			ptype = intent.getStringExtra("ptype");
		}
		LogDebugger.info("doPay", "orderId: "+orderId+"; pName: "+pName+"; money: "+money+"; extInfo:"+extInfo+"; ptype:"+ptype);
		
		// Without a logged-in account, uid and ugid stay empty; uname is never filled in this
		// class.
		if(FFSDK.getAccount(this)!=null){
			uid = FFSDK.getAccount(this).getUserid();
			ugid = FFSDK.getAccount(this).getUser_game_id();
		}
		
		super.onCreate(savedInstanceState);
		
		IpaynowPlugin.getInstance().init(this);
		
		// A missing orderId extra, or a payment already running in another instance, ends this
		// screen at once. Otherwise this instance claims isPaying and sets ownPay, so that only
		// this instance clears the flag in onDestroy.
		if (orderId == null || isPaying) {
			finish();
		}else {
			isPaying = true;
			ownPay = true;
			onPrepareData();
		}
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Only the owning instance clears the flag, so an instance rejected by the isPaying check
        // cannot release another instance's payment.
        if (ownPay) {
            isPaying = false;
        }
    }

	static final int MSG_GET_MSG_S = 1002;
	static final int MSG_GET_MSG_F = 1003;
	static final int MSG_PAY_SUCCESS = 1004;
	static final int MSG_PAY_FAIL = 1005;
	static final int MSG_PAY_OK = 1006;
	Button ff_btn_ok;
	TextView ff_txt_pay_result;
	ImageView ff_img_pay_result;
	private TopBarView ff_top_bar_view;
	
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		// Pay data is ready: orderInfo goes to the plugin with this activity as receiver, so the
		// result returns through onIpaynowTransResult. A thrown exception goes straight to the
		// failure view.
		case MSG_GET_MSG_S:
			sendMessage(SHOW_PROGRESS);
			try {
				IpaynowPlugin.getInstance().setCallResultReceiver(this).pay(orderInfo);
			} catch (Exception e) {
					e.printStackTrace();
					sendMessage(MSG_PAY_FAIL);
			}
			break;
			
		case MSG_GET_MSG_F:
			// A message already set by the request callback is kept; only an empty one is replaced
			// by the network error text.
			if (StringUtils.isNull(resultMsg)) {
				resultMsg =  getString(ResourceUtil.getStringId(this, "ff_string_networkerrorinfo"));
			}
			sendMessage(MSG_PAY_FAIL);
			break;
			
		case MSG_PAY_SUCCESS:
			// Draws the success view and waits for OK; the caller is not told yet.
			sendMessage(REMOVE_PROGRESS);
			resultCode = "0";
			if (ff_txt_pay_result != null) {
				ff_txt_pay_result.setVisibility(View.VISIBLE);
				ff_img_pay_result.setVisibility(View.VISIBLE);
				ff_btn_ok.setBackgroundResource(ResourceUtil.getDrawableId(this, "ff_btn_ok_bg"));
				ff_txt_pay_result.setText(ResourceUtil.getStringId(this, "ff_string_pay_s"));
				ff_img_pay_result.setImageResource(getDrawableId("ff_icon_pay_result_s"));
			}
			break;
			
		case MSG_PAY_FAIL:
			sendMessage(REMOVE_PROGRESS);
			resultCode = "-1";
			if (ff_txt_pay_result != null) {
				ff_txt_pay_result.setVisibility(View.VISIBLE);
				ff_img_pay_result.setVisibility(View.VISIBLE);
				ff_btn_ok.setBackgroundResource(ResourceUtil.getDrawableId(this, "ff_btn_cancel_bg"));
				// Shows the plugin or server text if present, otherwise the generic failure
				// string.
				if (!StringUtils.isNull(resultMsg)) {
					ff_txt_pay_result.setText(resultMsg);
				}else {
					ff_txt_pay_result.setText(ResourceUtil.getStringId(this, "ff_string_pay_f"));
				}
				ff_img_pay_result.setImageResource(getDrawableId("ff_icon_pay_result_f"));
			}
			break;
			
		case MSG_PAY_OK:
			FFSDK.setMIShow(true);
			
			// Fills in a default message when none was set, then reports through the static
			// callback with orderData from the pay-data response. finish runs whether or not a
			// callback is set.
			if ("0".equals(resultCode)) {
				if (StringUtils.isNull(resultMsg)) {
					resultMsg = getString(ResourceUtil.getStringId(this, "ff_string_pay_s"));
				}
				if (mFFPayCallback != null) {
					mFFPayCallback.onPaySuccess(getApplicationContext(), resultCode, resultMsg, "" + orderData);
				}
			}else {
				if (StringUtils.isNull(resultMsg)) {
					resultMsg = getString(ResourceUtil.getStringId(this, "ff_string_pay_f"));
				}
				if (mFFPayCallback != null) {
					mFFPayCallback.onPayFailed(getApplicationContext(), resultCode, resultMsg, "" + orderData);
				}
			}
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onIpaynowTransResult(ResponseParams params) {

		// Builds resultMsg and resultCode from the plugin response the same way onActivityResult
		// does, then posts the matching view message. A null params or an empty respCode is
		// ignored.
		LogDebugger.println("onIpaynowTransResult ");
		if (params == null){
			return;
		}
		String respCode = params.respCode;
		String errorCode = params.errorCode; 
		String respMsg = params.respMsg;
		if (!StringUtils.isNull(respCode)) {
			//返回CODE不为空，解析交易结果信息
			StringBuilder sb = new StringBuilder();
			if (respCode.equals("00")) {
				sb.append("交易状态:成功");
			}
			if (respCode.equals("02")) {
				sb.append("交易状态:取消");
			}
			if (respCode.equals("01")) {
				sb.append("交易状态:失败");
				sb.append("\n");
				sb.append("错误码:" + errorCode);
				sb.append("原因:" + respMsg);
			}
			if (respCode.equals("03")) {
				sb.append("交易状态:未知");
				sb.append("\n");
				sb.append("错误码:" + errorCode);
				sb.append("原因:" + respMsg);
			}
			resultMsg = sb.toString();
			int msg;
			if (respCode.equals("00")) {
				// 支付成功
				resultCode = "0";
				msg = MSG_PAY_SUCCESS;
			}else {
				// 支付失败
				resultCode = "-1";
				msg = MSG_PAY_FAIL;
			}
			sendMessage(msg);
			ToastUtil.showToast(FFPayResultActivity.this, "" + sb.toString());
			isPaying = false; // 同一个订单支付结束
		}
	
	}
	
	@Override
	public void onPrepareData() {
		// processingFlag is set before the request, so repeated calls return at once.
		if (processingFlag) {
			return;
		}
		processingFlag = true;
		String url = RequestConstant.getZYpayUrl();
		sendMessage(SHOW_PROGRESS);
		// Builds the request body from the order fields and account ids; uname is still empty at
		// this point.
		String pStr = FFSDK.ff_makePayStr(orderId, pName, money, extInfo, ptype, uid, uname, ugid, false);
		
		LogDebugger.info("doPay", "url: "+url+"; pStr: "+pStr);
		FFSDK.ff_getPayMsg(this, "" + url, pStr, new FF_RequestCallback() {
			@Override
			public void callback(Map<?, ?> callbackContent) {
				// Defaults to failure. Only code "0" with a data JSON holding a non-empty
				// orderInfo switches to MSG_GET_MSG_S. A non-"0" code copies the server msg into
				// resultMsg, while code "0" without orderInfo leaves resultMsg empty, so
				// MSG_GET_MSG_F shows the network error text.
				int msg = MSG_GET_MSG_F;
				sendMessage(REMOVE_PROGRESS);
				if (callbackContent != null && callbackContent.get("code") != null) {
					String code = (String) callbackContent.get("code");
					if (!StringUtils.isNull(code)) {
						if ("0".equals(code)) {
							String data = (String) callbackContent.get("data");
							if (!StringUtils.isNull(data) && !StringUtils.isNull(JsonUtils.getValue(data, "orderInfo"))) {
								orderInfo = JsonUtils.getValue(data, "orderInfo");
								orderData = JsonUtils.getValue(data, "orderData");
								
								LogDebugger.info("doPay", "orderInfo "+orderInfo);
								LogDebugger.info("doPay", "orderData "+orderData);
								msg = MSG_GET_MSG_S;
							}
						}else {
							resultMsg = (String) callbackContent.get("msg");
						}
					}
				}
				sendMessage(msg);
			}
		});
	}

	
}
