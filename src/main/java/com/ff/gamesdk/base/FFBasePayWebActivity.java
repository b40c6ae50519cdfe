/*
 * Bridges a payment web page and a native payment plugin. A page call to ff_pay or one of its
 * fixed-type variants goes to doRecharge, which sends the order to the server with
 * FFSDK.ff_getPayMsg. The returned orderInfo is handed to IpaynowPlugin through the message
 * handler. The plugin's result, from onIpaynowTransResult or onActivityResult, becomes
 * MSG_RECHARGE_PAY_S or MSG_RECHARGE_PAY_F, which shows a toast and calls the page's
 * rechargeCallback function. The page reports the final outcome with onPaySuccess, onPayFailed or
 * ff_closeWeb; these reach the static mFFPayCallback through MSG_PAY_S or MSG_PAY_F and then close
 * the activity.
 */
package com.ff.gamesdk.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.callback.FFPayCallback;
import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.network.RequestConstant;
import com.ff.gamesdk.util.EncoderUtil;
import com.ff.gamesdk.util.JsonUtils;
import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.util.StringUtils;
import com.ff.gamesdk.util.ToastUtil;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

import java.util.Map;

public class FFBasePayWebActivity extends FFBaseWebActivity implements
		ReceivePayResult {

	/**
	 * Of these four page fields, only extInfo is read here: it is the data passed to
	 * mFFPayCallback when the page reports none.
	 */
	public String orderId = "";
	public String pName = "";
	public String money = "";
	public String extInfo = "";

	String uid = "";
	String ugid = "";

	// 充值相关
	String uname = "";
	/**
	 * Static, so it is shared by every instance. While it is true, MSG_RECHARGE_GET_MSG_S will not
	 * start a second plugin payment; it is cleared when order info arrives and when a plugin
	 * result comes back.
	 */
	static boolean isRechargeing = false;
	String rechargeOrderId = "";
	String rechargePName = "";
	String rechargeMoney = "";
	String rechargeExt = "";
	String rechargePayType = "";
	String rechargeOrderInfo = "";
	String rechargeOrderData = "";
	/**
	 * Result code sent as the first argument of rechargeCallback: "0" for success, "-1" for
	 * failure.
	 */
	String rechargeResultCode = "-1";
	String rechargeResultMsg = "error";

	/**
	 * Static and shared by all instances. When it is null, MSG_PAY_S and MSG_PAY_F report nothing
	 * but still finish the activity.
	 */
	public static FFPayCallback mFFPayCallback;
	public static void setFFPayCallback(FFPayCallback callback) {
		mFFPayCallback = callback;
	}

	static final int MSG_RECHARGE_GET_MSG_S = 1002;// 获取订单信息成功
	static final int MSG_RECHARGE_GET_MSG_F = 1003;// 获取订单信息失败
	static final int MSG_RECHARGE_PAY_S = 1004;// 支付成功
	static final int MSG_RECHARGE_PAY_F = 1005;// 支付失败

	/**
	 * These two messages carry a PayResultModel in msg.obj; with no obj, the handler uses default
	 * codes "0" and "-1".
	 */
	static final int MSG_PAY_S = 21001;
	static final int MSG_PAY_F = 21002;


	public class PayResultModel {
		String code = "";
		String msg = "";
		String data = "";

		public PayResultModel(String code, String msg, String data) {
			this.code = code;
			this.msg = msg;
			this.data = data;
		}
		
	}

	@Override
	public void initData() {
		super.initData();

		// Without an account, uid and ugid keep their previous values, which start empty.
		if (FFSDK.getAccount(this) != null) {
			uid = FFSDK.getAccount(this).getUserid();
			ugid = FFSDK.getAccount(this).getUser_game_id();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The plugin is set up here so it is ready before any MSG_RECHARGE_GET_MSG_S calls pay().
		IpaynowPlugin.getInstance().init(this);

		if (ff_web_parent_layout == null) {
			ff_web_parent_layout = (RelativeLayout) findViewById(getRId("ff_web_parent_layout"));
		}
		if (ff_web_parent_layout != null) {
			// A tap on the parent layout calls finish() directly, not ff_closeWeb, so it sends no
			// MSG_PAY_F.
			ff_web_parent_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	public void doRecharge(String pOrderId, String pProductName,
			String pAmount, String pExt, final String pPayType) {
		// The recharge fields are stored before the processingFlag check, so a call that is turned
		// away still overwrites them.
		this.rechargeOrderId = pOrderId;
		this.rechargePName = "" + pProductName;
		this.rechargeMoney = "" + pAmount;
		this.rechargeExt = "" + pExt;
		this.rechargePayType = "" + pPayType;

		// processingFlag comes from the base class; while it is set, further recharge requests
		// return at once.
		if (processingFlag) {
			return;
		}

		processingFlag = true;
		// The message is emptied so that MSG_RECHARGE_GET_MSG_F can tell whether the server gave
		// one; if not, it uses the network error text.
		rechargeResultMsg = "";
		rechargeOrderData = "";

		// 服务器获取支付信息
		final String url = RequestConstant.getZYpayJSUrl();

		sendMessage(SHOW_PROGRESS);

		if (FFSDK.getAccount(this) != null) {
			uid = FFSDK.getAccount(this).getUserid();
			ugid = FFSDK.getAccount(this).getUser_game_id();
		}

		// The pay type is the caller's string, for example "3" when the request comes through
		// ff_alipay.
		String pStr = FFSDK.ff_makePayStr(pOrderId, pProductName, pAmount,
				pExt, rechargePayType, uid, "", ugid, true);
		LogDebugger.println("doRecharge pStr " + pStr);
		FFSDK.ff_getPayMsg(this, "" + url, pStr, new FF_RequestCallback() {

			@Override
			public void callback(Map<?, ?> map) {
				sendMessage(REMOVE_PROGRESS);

				// pPayType is only an outcome flag here, 1 for success and 2 for failure; it is
				// not the payment type that was passed in.
				int pPayType = -1;
				if (map != null && map.get("code") != null) {

					String pCode = (String) map.get("code");
					if (!StringUtils.isNull(pCode)) {
						if ("0".equals(pCode)) {
							// 请求成功
							String data = (String) map.get("data");
							// Success needs code "0" and a non-empty orderInfo in data. For
							// example, code "0" with data that lacks orderInfo is a failure with
							// an empty message.
							if (!StringUtils.isNull(data)
									&& !StringUtils.isNull(JsonUtils.getValue(
											data, "orderInfo"))) {
								rechargeOrderInfo = JsonUtils.getValue(data,
										"orderInfo");
								rechargeOrderData = JsonUtils.getValue(data,
										"orderData");

								LogDebugger.info("doRecharge", "orderInfo "
										+ rechargeOrderInfo);
								LogDebugger.info("doRecharge", "orderData "
										+ rechargeOrderData);

								// Clearing the flag here lets the MSG_RECHARGE_GET_MSG_S case
								// start the plugin payment.
								isRechargeing = false;
								pPayType = 1;
							} else {
								pPayType = 2;
							}
						} else {
							// 请求失败
							rechargeResultMsg = (String) map.get("msg");
							pPayType = 2;
						}
					} else {
						pPayType = 2;
					}
				} else {
					pPayType = 2;
				}

				if (pPayType == 1) {
					// 获取订单信息成功，处理支付
					sendMessage(MSG_RECHARGE_GET_MSG_S);
				} else {
					// 获取订单信息失败
					sendMessage(MSG_RECHARGE_GET_MSG_F);
				}
			}
		});
	}

	/**
	 * Ipaynow 支付结果回调
	 */
	@Override
	public void onIpaynowTransResult(ResponseParams respParams) {
		// Only respCode "00" counts as success; "02" (cancel), "01", "03" and any other value go
		// to MSG_RECHARGE_PAY_F. For an unlisted code, the message stays empty, so the handler
		// shows the default failure string.
		if (respParams == null)
			return;

		String respCode = respParams.respCode;
		String tipMsg = respParams.respMsg;
		String errorCode = respParams.errorCode;

		if (StringUtils.isNull(respCode)) {
			return;
		}

		StringBuilder sb = new StringBuilder();
		if (respCode.equals("00")) {
			sb.append("交易状态:" + "成功");
		}
		if (respCode.equals("02")) {
			sb.append("交易状态:" + "取消");
		}
		if (respCode.equals("01")) {
			sb.append("交易状态:" + "失败");
			sb.append("\n");
			sb.append("错误码:" + errorCode);
			sb.append("原因:" + tipMsg);
		}
		if (respCode.equals("03")) {
			sb.append("交易状态:" + "未知");
			sb.append("\n");
			sb.append("错误码:" + errorCode);
			sb.append("原因:" + tipMsg);
		}

		rechargeResultMsg = "" + sb.toString();
		if (respCode.equals("00")) {
			rechargeResultCode = "0";
			sendMessage(MSG_RECHARGE_PAY_S);
		} else {
			rechargeResultCode = "-1";
			sendMessage(MSG_RECHARGE_PAY_F);
		}
		isRechargeing = false;
	}

	// 支付结果通过 Intent 返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// This reads the same three keys from the extras as the plugin callback, for any request
		// code, and treats them the same way.
		if (intent == null) {
			return;
		}
		if (intent.getExtras() == null) {
			return;
		}

		String respCode = intent.getExtras().getString("respCode");
		String tipMsg = intent.getExtras().getString("respMsg");
		String errorCode = intent.getExtras().getString("errorCode");

		if (StringUtils.isNull(respCode)) {
			return;
		}

		StringBuilder sb = new StringBuilder();
		if (respCode.equals("00")) {
			sb.append("交易状态:" + "成功");
		}
		if (respCode.equals("02")) {
			sb.append("交易状态:" + "取消");
		}
		if (respCode.equals("01")) {
			sb.append("交易状态:" + "失败");
			sb.append("\n");
			sb.append("错误码:" + errorCode);
			sb.append("原因:" + tipMsg);
		}
		if (respCode.equals("03")) {
			sb.append("交易状态:" + "未知");
			sb.append("\n");
			sb.append("错误码:" + errorCode);
			sb.append("原因:" + tipMsg);
		}

		rechargeResultMsg = "" + sb.toString();
		if (respCode.equals("00")) {
			rechargeResultCode = "0";
			sendMessage(MSG_RECHARGE_PAY_S);
		} else {
			rechargeResultCode = "-1";
			sendMessage(MSG_RECHARGE_PAY_F);
		}
		isRechargeing = false;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);

		switch (msg.what) {

		case MSG_RECHARGE_GET_MSG_S:
			// Only one plugin payment runs at a time; the plugin reports back to this activity
			// through ReceivePayResult.
			if (!isRechargeing) {
				isRechargeing = true;
				IpaynowPlugin.getInstance().setCallResultReceiver(this)
						.pay(rechargeOrderInfo);
			}
			return;
		case MSG_RECHARGE_GET_MSG_F:
			// If there is no server message, the network error text is used; the case then goes on
			// to the shared failure path.
			if (StringUtils.isNull(rechargeResultMsg)) {
				rechargeResultMsg = mContext.getString(ResourceUtil
						.getStringId(this, "ff_string_networkerrorinfo"));
			}
			sendMessage(MSG_RECHARGE_PAY_F);
			return;
		case MSG_RECHARGE_PAY_S:
			rechargeResultCode = "0";
			if (StringUtils.isNull(rechargeResultMsg)) {
				rechargeResultMsg = getString(getStringId("ff_string_pay_s"));
			}
			ToastUtil.showToast(mContext, rechargeResultMsg);
			// The message and order data go through EncoderUtil.encode before they are placed
			// inside the single-quoted arguments of the JavaScript call.
			if (mWebView != null)
				mWebView.loadUrl("javascript:rechargeCallback('"
						+ rechargeResultCode + "','"
						+ EncoderUtil.encode(rechargeResultMsg) + "','"
						+ EncoderUtil.encode(rechargeOrderData) + "');");
			break;
		case MSG_RECHARGE_PAY_F:
			rechargeResultCode = "-1";
			if (StringUtils.isNull(rechargeResultMsg)) {
				rechargeResultMsg = getString(getStringId("ff_string_pay_f"));
			}
			ToastUtil.showToast(mContext, rechargeResultMsg);
			if (mWebView != null)
				mWebView.loadUrl("javascript:rechargeCallback('"
						+ rechargeResultCode + "','"
						+ EncoderUtil.encode(rechargeResultMsg) + "','"
						+ EncoderUtil.encode(rechargeOrderData) + "');");
			return;

		case MSG_PAY_S:
			// With no callback set, nothing is reported, but the activity still finishes.
			if (mFFPayCallback != null) 
			{
				String pCode = "0";
				String pMsg = "";
				String pData = "";
				
				if (msg.obj != null) {
					PayResultModel model = (PayResultModel) msg.obj;
					pCode = model.code;
					pMsg = model.msg;
					pData = model.data;
				}

				// If the page sent no data, the extInfo field stands in.
				if (StringUtils.isNull(pData)) {
					pData = extInfo;
				}
				mFFPayCallback.onPaySuccess(null, pCode, pMsg,
						pData);
			}
			finish();
			break;
		case MSG_PAY_F:
			if (mFFPayCallback != null)
			{
				String pCode = "-1";
				String pMsg = "";
				String pData = "";
				
				if (msg.obj != null) {
					PayResultModel model = (PayResultModel) msg.obj;
					pCode = model.code;
					pMsg = model.msg;
					pData = model.data;
				}

				if (StringUtils.isNull(pData)) {
					pData = extInfo;
				}
				mFFPayCallback.onPayFailed(null, pCode, pMsg,
						pData);
			}
			finish();
			break;
		}
	}

	/*-----------------------------js与原生交互----------------------------*/

	@JavascriptInterface
	public void ff_pay(String pOrderId, String pProductName,
			String pAmount, String pExt, String pPayType) {
		// The "" + turns a null pay type into the text "null" instead of passing null on.
		doRecharge(pOrderId, pProductName, pAmount, pExt, "" + pPayType);
	}

	@JavascriptInterface
	@Override
	public void ff_closeWeb() {
		// Closing the page counts as a failed payment with code "-1", a cancel message and extInfo
		// as the data.
		String message = getString(getStringId("ff_string_pay_fail_cancel"));
		sendMessage(MSG_PAY_F, new PayResultModel("-1",
				message, extInfo));
	}

	/**
	 * The page's code, message and data are passed to mFFPayCallback unchanged, apart from the
	 * extInfo fallback for empty data.
	 */
	@JavascriptInterface
	public void onPaySuccess(String pCode, String pMsg, String pData) {
		sendMessage(MSG_PAY_S, new PayResultModel(pCode, pMsg,
				pData));
	}

	@JavascriptInterface
	public void onPayFailed(String pCode, String pMsg, String pData) {
		sendMessage(MSG_PAY_F, new PayResultModel(pCode, pMsg,
				pData));
	}

	/**
	 * Each of these shortcuts fixes the pay type string for doRecharge; ff_alipay passes "3".
	 */
	@JavascriptInterface
	public void ff_alipay(String pOrderId, String pProductName,
			String pAmount, String pExt) {
		doRecharge(pOrderId, pProductName, pAmount, pExt, "3");
	}

	@JavascriptInterface
	public void ff_wxpay(String pOrderId, String pProductName,
			String pAmount, String pExt) {
		doRecharge(pOrderId, pProductName, pAmount, pExt, "4");
	}

	@JavascriptInterface
	public void ff_unpay(String pOrderId, String pProductName,
			String pAmount, String pExt) {
		doRecharge(pOrderId, pProductName, pAmount, pExt, "2");
	}

	@JavascriptInterface
	public void ff_qqpay(String pOrderId, String pProductName,
			String pAmount, String pExt) {
		doRecharge(pOrderId, pProductName, pAmount, pExt, "13");
	}
}
