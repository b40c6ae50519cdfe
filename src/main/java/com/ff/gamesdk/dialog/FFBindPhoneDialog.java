/*
 * Runs a two-screen dialog that binds a phone number to the account, from a security reminder
 * screen to a form for the phone number and SMS code. goContentView swaps screens and keeps a back
 * stack of views and tags, which goBackView pops. Clicks and network callbacks post messages to
 * the base-class handler, and onHandleMessage switches screens, runs the one-second countdown on
 * the code button, fills in received codes and closes on success. From onCreate to onStop, an SMS
 * broadcast receiver and an SMS content observer each cut a six-character code out of new messages
 * and pass it to setCode. A static flag set on the first show makes any later show call dismiss
 * instead.
 */
package com.ff.gamesdk.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.base.FFBaseDialog;
import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.util.DESUtil;
import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.util.StringUtils;
import com.ff.gamesdk.util.ToastUtil;
import com.ff.gamesdk.widget.EditWidgetView;
import com.ff.gamesdk.widget.TopBarView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 绑定手机对话框
 * 
 */
public class FFBindPhoneDialog extends FFBaseDialog implements View.OnClickListener {
	protected final String TAG = FFBindPhoneDialog.class.getName();
	
	private final String VIEW_TAG_SET_BIND_PHONE = "VIEW_TAG_SET_BIND_PHONE"; // 绑定手机号界面
	private final String VIEW_TAG_BIND_PHONE_REMIND = "VIEW_TAG_BIND_PHONE_REMIND"; // 绑定手机安全提醒界面
	private final int MSG_SET_BIND_PHONE = 10000; // 设置绑定手机
	public final static int MSG_UPDATE_GETCODE = 1003; // 1003更新获取验证码
	public final static int MSG_SET_CODE = 1008; // 1008设置验证码
	public final static int MSG_BIND_COMPLATE = 1009; // 1009绑定手机完成
	//点击获取验证码后最长等待时间(s)
	private int CODE_TIME_MAX = 60;
	/**
	 * Seconds left before another code may be requested; 0 means a request may be sent. doSendSMS
	 * sets it to CODE_TIME_MAX, and each MSG_UPDATE_GETCODE message lowers it by one.
	 */
	private int getCodeTime = 0;
	private String currentViewTag; // 当前界面tag
	/**
	 * Works in parallel with backViewTags: index i in both lists describes the same screen, so
	 * both are always pushed and popped together.
	 */
	private ArrayList<View> backLayouts = new ArrayList<View>(); // 用于保存返回到的界面信息
	private ArrayList<String> backViewTags = new ArrayList<String>(); // 用于保存返回到的界面ViewTag信息
	protected Activity act;
	private TopBarView ff_top_bar_view;
	private TextView ff_bind_account;
	private EditWidgetView ff_account_widget_view, ff_msg_widget_view; // 绑定账号,验证码
	private Button ff_btn_bind_ok, ff_btn_bind_complate; //确定绑定,完成绑定按钮
	/**
	 * Static, so it is shared by every instance. show sets it, and onHandleMessage drops this
	 * class's messages while it is false.
	 */
	public static boolean hasShowDialog = false; // 是否已经显示对话框

	public static boolean isHasShowDialog() {
		return hasShowDialog;
	}

	public static void setHasShowDialog(boolean hasShowDialog) {
		FFBindPhoneDialog.hasShowDialog = hasShowDialog;
	}

	/**
	 * The owner activity is set so that onCreate and onStop can register and unregister the SMS
	 * listeners on it. The observer's new Handler binds to the constructing thread's looper, so
	 * onChange runs on that thread.
	 */
	public FFBindPhoneDialog(Activity context, int theme) {
		super(context, theme);
		act = context;
		setOwnerActivity(context);
		setCanceledOnTouchOutside(false);

		try {
			mSmsContentObserver = new SmsContentObserver(context,
					new Handler());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 完成绑定手机
	 */
	private void doComplateBindPhone() {
		//防止重复提交
		if (processingFlag || ff_account_widget_view == null) {
			return;
		}

		processingFlag = true;
		
		String phone = ff_account_widget_view.getFf_edit_text_view().getText().toString();
		
		// The phone number must be exactly 11 characters. For example, a 10-digit entry clears the
		// flag and shows the input prompt.
		if (StringUtils.isNull(phone) || phone.length() != 11) {
			processingFlag = false;
			ToastUtil.showToast(act, getStringId("ff_string_ps_input_phone"));
			return;
		}
		
		String code = ff_msg_widget_view.getFf_edit_text_view().getText().toString();
		
		if (StringUtils.isNull(code)) {
			processingFlag = false;
			ToastUtil.showToast(act, getStringId("ff_string_ps_input_code"));
			return;
		}
		
		FF_RequestCallback requestCallback = new FF_RequestCallback() {
			@Override
			public void callback(Map<?, ?> resultMap) {
				// The progress indicator is removed before any branch, so success, server error
				// and timeout all hide it.
				sendMessage(REMOVE_PROGRESS);

				if (resultMap != null && resultMap.get("code") != null) {
					// Code "0" counts as success only if "data" decrypts with the random key to
					// non-empty text. A decryption exception leaves responseText empty and shows
					// the request-error toast instead.
					if ("0".equals(resultMap.get("code"))) {
						String response = (String) resultMap.get("data");

						String responseText = "";
						try {
							responseText = DESUtil.des3decrypt(response, Config.RANDOM_KEY);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (!StringUtils.isNull(responseText)) {
							sendMessage(MSG_BIND_COMPLATE);
						} else {
							ToastUtil.showToast(
									act,
									""
											+ act.getString(getStringId("ff_string_request_error")));
						}

					} else {
						// Code 1001 resets the SDK secure key before the server's msg is shown.
						if ("1001".equals(resultMap.get("code")))  //密钥过期,重新初始化
							FFSDK.resetSecureKey();

						ToastUtil.showToast(act, ""+resultMap.get("msg"));
					}
				} else {
					ToastUtil.showToast(act, ""
							+ act.getString(getStringId("ff_string_timeout")));
				}
			}
		};

		// Progress is shown before the request goes out, so the callback's REMOVE_PROGRESS always
		// comes after it.
		sendMessage(SHOW_PROGRESS);
		FFSDK.ff_bindPhone(getContext(), requestCallback, phone, code);
	}
	
	/**
	 * 尝试返回到上一个界面
	 * @return true-已返回到上一个界面, false-未返回到上一界面,关闭对话框
	 */
	final boolean goBackView(){
		// If the top entry is the current screen, it is popped first, and the new top is shown
		// with addBack false so it is not pushed again. Example: stack [REMIND, SET] while on SET
		// pops SET, shows REMIND and leaves [REMIND]. Empty lists dismiss the dialog and return
		// false.
		if (backLayouts != null && backLayouts.size() >= 1 && backViewTags != null && backViewTags.size() >= 1) {
			int backSize = backLayouts.size() - 1;
			if(currentViewTag.equals(backViewTags.get(backSize))){
				backViewTags.remove(backSize);
				backLayouts.remove(backSize);
				backSize--;
			}
			
			if(backSize >= 0)
				goContentView(backLayouts.get(backSize), false, backViewTags.get(backSize));
			
			return true;
		}else{
			dismiss();
			return false;
		}
	}

	/**
	 * Binds the phone form's widgets. Each one is null-checked because a name lookup may find no
	 * view, and any exception is swallowed, leaving the widgets after it unconfigured.
	 */
	private void initSetBindPhone(View v) {
		try {
			ff_top_bar_view = (TopBarView) v.findViewById(getId("ff_top_bar_view"));
			ff_bind_account = (TextView) v.findViewById(getId("ff_bind_account"));
			ff_account_widget_view = (EditWidgetView) v.findViewById(getId("ff_account_widget_view"));
			ff_msg_widget_view = (EditWidgetView) v.findViewById(getId("ff_msg_widget_view"));
			ff_btn_bind_complate = (Button) v.findViewById(getId("ff_btn_bind_complate"));

			if (ff_top_bar_view != null) {
				ff_top_bar_view.getFf_back_layout().setVisibility(View.VISIBLE);
				ff_top_bar_view.getFf_topbar_txt_title().setText(getStringId("ff_string_bind_phone"));
				ff_top_bar_view.getFf_back_layout().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goBackView();
					}
				});
			}
			
			if (ff_account_widget_view != null) {
				ff_account_widget_view.getFf_left_icon_img().setImageResource(getDrawableId("ff_icon_telephone_gray"));
				ff_account_widget_view.getFf_edit_text_view().setInputType(InputType.TYPE_CLASS_NUMBER); // 设置输入类型为数字
				ff_account_widget_view.getFf_edit_text_view().setHint(getStringId("ff_string_hint_phone"));
			}

			if (ff_msg_widget_view != null) {
				ff_msg_widget_view.getFf_edit_text_view().setInputType(InputType.TYPE_CLASS_NUMBER); // 设置输入类型为数字
				ff_msg_widget_view.getFf_edit_text_view().setHint(getStringId("ff_string_msg_verification"));
				ff_msg_widget_view.getFf_left_icon_img().setImageResource(getDrawableId("ff_icon_verification"));
				// The code field's right-hand text acts as the send-code button and later shows
				// the countdown seconds.
				ff_msg_widget_view.getFf_right_text_view().setVisibility(View.VISIBLE);		
				ff_msg_widget_view.getFf_right_text_view().setText(getStringId("ff_string_send_msg_code"));
				ff_msg_widget_view.getFf_right_text_view().setTextColor(act.getResources().getColor(getColorId("ff_color_white")));
				ff_msg_widget_view.getFf_right_text_view().setBackgroundResource(getDrawableId("ff_msg_bg_c"));
				ff_msg_widget_view.getFf_right_text_view().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								doSendSMS("bind");
							}
						});				
			}
			
			if (ff_btn_bind_complate != null) {
				ff_btn_bind_complate.setOnClickListener(this);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * The setup is chosen by currentViewTag, so goContentView must set the tag before calling
	 * this. Any tag other than the form tag is set up as the reminder screen.
	 */
	private void initView(View v) {
		try {
			if (VIEW_TAG_SET_BIND_PHONE.equals(currentViewTag)) {
				initSetBindPhone(v);		
			} else {
				ff_top_bar_view = (TopBarView) v.findViewById(getId("ff_top_bar_view"));
				ff_btn_bind_ok = (Button) v.findViewById(getId("ff_btn_bind_ok"));
				
				if (ff_top_bar_view != null) {
					ff_top_bar_view.getFf_topbar_txt_title().setText(getStringId("ff_string_safety_reminder"));
					ff_top_bar_view.getFf_close_layout().setVisibility(View.VISIBLE);
					ff_top_bar_view.getFf_close_layout().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismiss();
						}
					});
				}
				
				if (ff_btn_bind_ok != null) {
					ff_btn_bind_ok.setOnClickListener(this);
				}
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void show(){
		LogDebugger.println(TAG+" hasShowDialog="+isHasShowDialog());
		if(!isHasShowDialog()){
			setHasShowDialog(true);
			try{
				super.show();
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{ //隐藏可能已经显示的对话框
			dismiss();
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	/**
	 * 发送短信验证码
	 * @param type 短信验证码类型,如bind
	 */
	protected void doSendSMS(String type){
		//检测获取验证码等候时间
		if(getCodeTime > 0){
			// While a countdown runs, the pending tick is dropped and one fires at once, which
			// lowers the count a second early. Example: at 40 left, a tap shows 39 now and the
			// next tick comes a second later.
			removeMessages(MSG_UPDATE_GETCODE);
			sendMessage(MSG_UPDATE_GETCODE);
			return;
		}
		
		String phoneNo = ff_account_widget_view.getFf_edit_text_view().getText().toString();
		
		if(StringUtils.isNull(phoneNo) || phoneNo.length() != 11){
			ToastUtil.showToast(act, getStringId("ff_string_ps_input_phone"));
			return;
		}
		
		// The wait time is set before the request goes out, so a second tap while the request is
		// pending takes the countdown branch instead of sending again. If the request fails, it is
		// cleared, so the next tap sends again.
		getCodeTime = CODE_TIME_MAX;
		FF_RequestCallback requestCallback = new FF_RequestCallback() {
			@Override
			public void callback(Map<?, ?> resultMap) {
				if(resultMap != null && resultMap.get("code") != null){
					if("0".equals(resultMap.get("code"))){
						// The first tick lowers 60 to 59, shows it and schedules the next tick.
						sendMessage(MSG_UPDATE_GETCODE);
						ToastUtil.showToast(act, getStringId("ff_string_code_sended"));
					}else{
						// Clearing the wait lets the next tap send a request again.
						getCodeTime = 0;
						if ("1001".equals(resultMap.get("code")))  //密钥过期,重新初始化
							FFSDK.resetSecureKey();

						ToastUtil.showToast(act, ""+resultMap.get("msg"));
					}
				}else{
					getCodeTime = 0;
					ToastUtil.showToast(act, ""+act.getString(getStringId("ff_string_timeout")));
				}
			}
		};
		FFSDK.ff_sendSms(getContext(), requestCallback, phoneNo, type);
	}
	
	/**
	 * Each of these helpers resolves a resource id by its name against the activity through
	 * ResourceUtil, so layouts and strings are found by name rather than through R constants.
	 */
	protected int getColorId(String idName) {
		return ResourceUtil.getColorId(act, ""+idName);
	}
	
	protected int getDrawableId(String idName) {
		return ResourceUtil.getDrawableId(act, ""+idName);
	}
	
	protected int getId(String idName) {
		return ResourceUtil.getId(act, ""+idName);
	}
	
	protected int getLayoutId(String idName) {
		return ResourceUtil.getLayoutId(act, ""+idName);
	}

	protected int getStringId(String idName) {
		return ResourceUtil.getStringId(act, ""+idName);
	}
	
	protected int getStyleId(String idName) {
		return ResourceUtil.getStyleId(act, ""+idName);
	}
	
	/**
	 * The view is pushed on the back stack only when addBack is true, the view is non-null and the
	 * tag is non-empty. currentViewTag is updated before initView because initView picks its setup
	 * from it.
	 */
	public void goContentView(View view, boolean addBack, String viewTag) {
		super.setContentView(view);
		
		initWH(act);

		// 保存返回信息
		if (addBack && view != null && !StringUtils.isNull(viewTag)) {
			backLayouts.add(view);
			backViewTags.add(viewTag);
		}
		
		currentViewTag = viewTag;

		initView(view);
	}
	
	@Override
	protected void initWH(Context context) {
		// Layout width and height both equal to 200 are treated as needing initLayoutWH before
		// they are used.
		if(FFSDK.layoutW == 200 && FFSDK.layoutH == 200)
			FFSDK.initLayoutWH(act);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();

		// The window is a square sized by the smaller side, so a 600x900 layout gives a 600x600
		// window.
		wl.width = FFSDK.layoutW < FFSDK.layoutH ? (FFSDK.layoutW)
				: (FFSDK.layoutH);
		wl.height = wl.width;
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		try{
			// The reminder screen is the first one shown and is pushed as the bottom of the back
			// stack. If inflation fails, the dialog is dismissed.
			View layout = factory.inflate(
					ResourceUtil.getLayoutId(act, "ff_dialog_bindphone"), null);
			
			initWH(getContext());
			goContentView(layout, true, VIEW_TAG_BIND_PHONE_REMIND);
		}catch(Exception e1){
			e1.printStackTrace();
			dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		
		// Ids are resolved by name on each click and compared with the clicked view's id.
		if (vId == getId("ff_btn_bind_complate")){
			doComplateBindPhone();
			
		} else if (vId == getId("ff_btn_bind_ok")){
			sendMessage(MSG_SET_BIND_PHONE);
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Activity act = getOwnerActivity();
		if (act != null) {
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.provider.Telephony.SMS_RECEIVED");
				// The receiver is registered on the owner activity with the highest int priority,
				// and onStop unregisters it again.
				filter.setPriority(Integer.MAX_VALUE);
				act.registerReceiver(mHandleSMSReceiver, filter);
				ContentResolver mContentResolver = act.getContentResolver();
				// With descendants set to true, a change to any message URI under the SMS provider
				// fires onChange.
				Uri mUri = Uri.parse("content://sms/");
				mContentResolver.registerContentObserver(mUri, true,
						mSmsContentObserver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Activity act = getOwnerActivity();
		if (act != null) {
			try {
				// The exceptions are caught, for example unregisterReceiver throwing when the
				// receiver was never registered because onCreate failed.
				act.unregisterReceiver(mHandleSMSReceiver);
				act.getContentResolver().unregisterContentObserver(mSmsContentObserver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// The base class handles its own messages first, such as the progress show and remove,
		// before the flag check here drops this class's messages.
		super.onHandleMessage(msg);
		
		//如果没有显示对话框就拦截所有的消息
		if(!hasShowDialog)
			return;

		switch (msg.what) {
		case MSG_UPDATE_GETCODE: // 更新获取验证码时间
			// Each tick lowers the count and reschedules itself one second later until the count
			// reaches 0. The branch for 0 restores the button's text and makes it clickable again.
			getCodeTime--;
		
			if(getCodeTime > 0){

				if(ff_msg_widget_view != null){
					ff_msg_widget_view.getFf_right_text_view().setClickable(false);
					ff_msg_widget_view.getFf_right_text_view().setText("    "+getCodeTime+"    ");
				}
				sendMessageDelayed(MSG_UPDATE_GETCODE, 1000l);

			}else{
				getCodeTime = 0;
				if(ff_msg_widget_view != null){
					ff_msg_widget_view.getFf_right_text_view().setClickable(true);
					ff_msg_widget_view.getFf_right_text_view().setText(ResourceUtil.getStringId(act, "ff_string_get_code"));
				}
			}
		break;
		
		case MSG_SET_BIND_PHONE: // 设置绑定手机
			View layout = factory.inflate(
					getLayoutId("ff_dialog_set_bindphone"), null);
			goContentView(layout, true, VIEW_TAG_SET_BIND_PHONE);
			break;
		case MSG_SET_CODE: // 设置短信验证码
			if(ff_msg_widget_view != null){
				// msg.obj is the code string posted by setCode.
				ff_msg_widget_view.getFf_edit_text_view().setText((String) msg.obj);
			}
			break;
		case MSG_BIND_COMPLATE: // 绑定手机成功
			dismiss();
			ToastUtil.showToast(act, getStringId("ff_string_bind_phone_success"));
			break;
		}
	}

	private final BroadcastReceiver mHandleSMSReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("android.provider.Telephony.SMS_RECEIVED".equals(intent
					.getAction())) {
				Bundle bundle = intent.getExtras();
				if (null == bundle)
					return;
				// Each PDU in the intent's "pdus" extra is decoded into an SmsMessage before the
				// bodies are scanned.
				Object[] pdus = (Object[]) bundle.get("pdus");
				SmsMessage[] smsArray = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; i++) {
					smsArray[i] = SmsMessage
							.createFromPdu((byte[]) pdus[i]);
				}
				for (SmsMessage sms : smsArray) {
					String smsContent = sms.getDisplayMessageBody();
					// 取"验证码"后面的6位作为验证码
					if (!StringUtils.isNull(smsContent) && smsContent.indexOf("验证码") > -1) {
						// Adding 3 skips the three-character marker, and the next six characters
						// are taken. Example: the marker at index 5 gives substring(8, 14), which
						// needs a body length of at least 14.
						int start = smsContent.indexOf("验证码")+3;
						if (start + 6 <= smsContent.length()) {
							String code = smsContent.substring(start, start+6);
							setCode(code);
						}
					}
					LogDebugger.println("来信号码："+sms.getDisplayOriginatingAddress());
				}
			}
		}
	};
	private SmsContentObserver mSmsContentObserver;

	/**
	 * Posting to the handler puts the text on the handler's thread. Empty or null codes are
	 * ignored.
	 */
	public void setCode(String code){
		if(!StringUtils.isNull(code)){
			sendMessage(MSG_SET_CODE, code);
		}
	}

	/**
	 * 短信读取设置短信验证码
	 * 
	 */
	public class SmsContentObserver extends ContentObserver {
		private Context context;

		public SmsContentObserver(Context context, Handler handler) {
			super(handler);
			this.context = context;
		}

		/**
		 * Returns the body of the newest row with type "1", the literal "no result!" when there
		 * are no rows, or an empty string when the query throws. Neither of the last two contains
		 * the marker, so onChange ignores them.
		 */
		public String getSmsInPhone() {
			final String SMS_URI_ALL = "content://sms/";
			StringBuilder sb = new StringBuilder();

			try {
				// 准备系统短信收信箱的uri地址
				Uri uri = Uri.parse(SMS_URI_ALL);
				ContentResolver cr = context.getContentResolver();
				// 需要获取的列
				String[] projection = new String[] { "_id", "address", "person",
						"body", "date", "type" };
				// 查询收件箱短信,按时间倒序
				Cursor cursor = cr.query(uri, projection, "type = ?",
						new String[] { "1" }, "date desc");
				// 游标移到第一个位置
				if (cursor.moveToFirst()) {
					sb.append(cursor.getString(cursor.getColumnIndex("body")));
				} else {
					sb.append("no result!");
				}
				cursor.close();
			} catch (Exception e) {
				LogDebugger.error("Exception in getSmsInPhone", e.getMessage());
			}
			return sb.toString();
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			String strToSet = getSmsInPhone();
			// Uses the same extraction as the broadcast receiver, so a message seen by both paths
			// sets the field twice with the same code.
			if (!StringUtils.isNull(strToSet) && strToSet.indexOf("验证码") > -1) {
				int start = strToSet.indexOf("验证码") + 3;
				if (start + 6 <= strToSet.length()) {
					String code = strToSet.substring(start, start+6);
					setCode(code);
				}
				LogDebugger.println("已读取短信验证码");
			}
		}
	}

}
