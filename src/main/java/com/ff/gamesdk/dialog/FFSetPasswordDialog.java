/*
 * A dialog where the user types a new password twice and sends both entries, with the account's
 * phone, through FFSDK.ff_resetSavePassword. The layout is inflated when the window attaches, and
 * the window is sized to a square. A button tap runs doSetPsSave, which checks that both fields
 * are filled, shows a progress indicator and sends the request. The response callback removes the
 * progress indicator, then either posts MSG_SET_PASSWORD_SUCCESS to the handler or shows a toast.
 * The static hasShowDialog flag, set by show(), lets only one instance show, and the handler acts
 * only while the flag is true.
 */
package com.ff.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.base.FFBaseDialog;
import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.model.FFAccountModel;
import com.ff.gamesdk.util.DESUtil;
import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.util.StringUtils;
import com.ff.gamesdk.util.ToastUtil;
import com.ff.gamesdk.widget.EditWidgetView;
import com.ff.gamesdk.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

public class FFSetPasswordDialog extends FFBaseDialog implements OnClickListener{

	/**
	 * Static, so every instance shares it. After one show() sets it, later show() calls on any
	 * instance dismiss instead of showing, and onHandleMessage ignores messages while it is false.
	 */
	public  static boolean hasShowDialog = false;
	/**
	 * doSetPsSave reads getPhone() from this account to identify the user. A null account throws
	 * there, and the catch swallows the exception.
	 */
	private	FFAccountModel mAccount ;

	private TopBarView ff_top_bar_view;
	private EditWidgetView ff_account_widget_view;
	private EditWidgetView ff_ps_widget_view;
	private Button ff_btn_enter_reset_save;
	
	protected Activity act;
	protected final String TAG = FFSetPasswordDialog.class.getName();
	/**
	 * Posted from the request callback when the response data decrypts to non-empty text, and
	 * handled in onHandleMessage.
	 */
	private final int MSG_SET_PASSWORD_SUCCESS = 10000;
	
	/**
	 * 构造函数
	 * @param context
	 * @param theme
	 * @param account
	 */
	public FFSetPasswordDialog(Activity context, int theme,FFAccountModel account) {
		super(context, theme);
		this.act = context;
		mAccount = account;
		/**
		 * 设置父类
		 */
		this.setOwnerActivity(act);
		// Taps outside the window do not close the dialog; the close area in the top bar calls
		// dismiss().
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * 初始化页面
	 */
	private void initView(View view) {
		// Views are found by resource name through getId. A missing widget is null and its setup
		// is skipped. Any other exception silently leaves the remaining setup undone.
		try {
			ff_top_bar_view = (TopBarView)view.findViewById(getId("ff_top_bar_view"));
			ff_account_widget_view = (EditWidgetView)view.findViewById(getId("ff_account_widget_view"));
			ff_ps_widget_view = (EditWidgetView)view.findViewById(getId("ff_ps_widget_view"));
			ff_btn_enter_reset_save = (Button)view.findViewById(getId("ff_btn_enter_reset_save"));
					
			if(ff_top_bar_view != null){
				ff_top_bar_view.getFf_topbar_txt_title().setText(getStringId("ff_string_set_password"));
				ff_top_bar_view.getFf_close_layout().setVisibility(View.VISIBLE);
				ff_top_bar_view.getFf_close_layout().setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dismiss();
						}
					});
			}
			
			if(ff_account_widget_view != null){
				ff_account_widget_view.getFf_left_icon_img().setImageResource(getDrawableId("ff_icon_lock"));
				ff_account_widget_view.getFf_edit_text_view().setHint(getStringId("ff_string_input_new_ps"));
				ff_account_widget_view.getFf_edit_text_view().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			
			if(ff_ps_widget_view != null){
				ff_ps_widget_view.getFf_left_icon_img().setImageResource(getDrawableId("ff_icon_lock"));
				ff_ps_widget_view.getFf_edit_text_view().setHint(getStringId("ff_string_confirm_new_ps"));
				ff_ps_widget_view.getFf_edit_text_view().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			
			if(ff_btn_enter_reset_save != null){
				// The dialog itself listens, and onClick routes the tap by comparing ids resolved
				// from the same resource name.
				ff_btn_enter_reset_save.setOnClickListener(this);
			}
		} catch (Exception e) {
		}
	}
	
	public static boolean isHasShowDialog() {
		return hasShowDialog;
	}

	public static void setHasShowDialog(boolean hasShowDialog) {
		FFSetPasswordDialog.hasShowDialog = hasShowDialog;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	/**
	 * 确定按钮 设置新密码
	 */
	protected void doSetPsSave(){
		try {
			
			// Despite its name, ff_account_widget_view holds the first new-password entry, as its
			// hint and password input type set in initView show.
			final String password = ff_account_widget_view.getFf_edit_text_view().getText().toString();
			if(StringUtils.isNull(password)){
				ToastUtil.showToast(act, getStringId("ff_string_input_new_ps"));
				return ;
			}
			
			final String confirmPassword = ff_ps_widget_view.getFf_edit_text_view().getText().toString();
			if(StringUtils.isNull(confirmPassword)){
				ToastUtil.showToast(act, getStringId("ff_string_input_new_ps"));
				return ;
			}
						
			// processingFlag is inherited. It is set just before sending, so further taps send
			// nothing while it stays true.
			if(processingFlag){
				return ;
			}
			
			processingFlag = true;
			
			FF_RequestCallback callback = new FF_RequestCallback() {
				
				@Override
				public void callback(Map<?, ?> map) {
					// 关闭加载框
					sendMessage(REMOVE_PROGRESS);
					// Code "0" with data that 3DES-decrypts under Config.RANDOM_KEY to non-empty
					// text is success. Code "1001" resets the SDK secure key, then toasts the
					// server's msg. Any other code toasts msg. A null map or a missing code is
					// reported as a timeout. For example, {"code":"1001","msg":m} resets the key
					// and shows m.
					if(map != null && map.get("code") != null){
						if("0".equals(map.get("code"))){
							String data = (String) map.get("data");
							// Starts empty, so a decryption exception or a null result falls
							// through to the request-error toast.
							String decrypted ="";
							try {
								decrypted = DESUtil.des3decrypt(data, Config.RANDOM_KEY);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if(!StringUtils.isNull(decrypted)){
								// Success goes through the handler, so dismiss and the success
								// toast happen in onHandleMessage.
								sendMessage(MSG_SET_PASSWORD_SUCCESS);
							}else {
								doToastAndCallback(-1, act.getString(getStringId("ff_string_request_error"))+"", new HashMap<String, String>());
							}
						}else if("1001".equals(map.get("code"))){
							FFSDK.resetSecureKey();
							doToastAndCallback(-1, map.get("msg")+"", new HashMap<String, String>());
						}else {
							doToastAndCallback(-1, map.get("msg")+"", new HashMap<String, String>());
						}
					}else {
						doToastAndCallback(-1, act.getString(getStringId("ff_string_timeout"))+"", new HashMap<String, String>());
					}
				}
			};
			
			// 显示加载框
			sendMessage(SHOW_PROGRESS);
			FFSDK.ff_resetSavePassword(getContext(), mAccount.getPhone(),password,confirmPassword, callback);
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * 提示信息
	 * 
	 * @param code
	 * @param message
	 * @param paramter
	 */
	public void doToastAndCallback(int code, String message, Map<String, String> paramter) {
		// Only shows the message; code and paramter are not used.
		ToastUtil.showToast(act, message);
	}
	
	/**
	 * 获得资源Color
	 * 
	 * @param key
	 * @return
	 */
	protected int getColorId(String key) {
		return ResourceUtil.getColorId(act, key + "");
	}

	/**
	 * 获得资源drawable
	 * 
	 * @param key
	 * @return
	 */
	protected int getDrawableId(String key) {
		return ResourceUtil.getDrawableId(act, key + "");
	}

	/**
	 * 获得资源id
	 * 
	 * @param key
	 * @return
	 */
	protected int getId(String key) {
		return ResourceUtil.getId(act, key + "");
	}

	/**
	 * 获得资源layout
	 * 
	 * @param key
	 * @return
	 */
	protected int getLayoutId(String key) {
		return ResourceUtil.getLayoutId(act, key + "");
	}

	/**
	 * 获得资源String
	 * 
	 * @param key
	 * @return
	 */
	protected int getStringId(String key) {
		return ResourceUtil.getStringId(act, key + "");
	}

	/**
	 * 获得资源Style
	 * 
	 * @param key
	 * @return
	 */
	protected int getStyleId(String key) {
		return ResourceUtil.getStyleId(act, key + "");
	}

	@Override
	protected void initWH(Context context) {
		
		// A 200 by 200 size is treated as not yet measured, so the SDK measures the layout from
		// the activity first.
		if (FFSDK.layoutW == 200 && FFSDK.layoutH == 200) {
			FFSDK.initLayoutWH(act);
		}

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The side is the smaller dimension. For example, layoutW 720 and layoutH 480 give a 480
		// by 480 window.
		int w = FFSDK.layoutW<FFSDK.layoutH?FFSDK.layoutW:FFSDK.layoutH;
		lp.width = w; // 设置宽度
		lp.height = w;
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		try {
			// Content is built on attach, and the size is set before setContentView. Any failure
			// prints the error and dismisses the dialog.
			View view = factory.inflate(ResourceUtil.getLayoutId(act, "ff_login_reset_password"), null);
			
			// 初始化窗口宽高
			initWH(getContext());
			setContentView(view);
			initView(view);
		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
		}
	}
	
	@Override
	public void onClick(View view) {
		if(view.getId() == getId("ff_btn_enter_reset_save")){
			doSetPsSave();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		
		// Base handling (for example, progress messages) runs first. After that, messages are
		// dropped while the shared flag is false.
		if(!hasShowDialog){
			return ;
		}
		if(msg.what == MSG_SET_PASSWORD_SUCCESS){
			dismiss();
			ToastUtil.showToast(act, getStringId("ff_string_set_password_success"));
		}
	}

	@Override
	public void show() {
		
		LogDebugger.println(TAG + " hasShowDialog="+ isHasShowDialog());
		
		// On the first call the flag is set, then the dialog shows. An exception from super.show()
		// is printed and the flag stays true. If the flag is already true, this instance is
		// dismissed instead.
		if(!isHasShowDialog()){
			setHasShowDialog(true);
			try {
				super.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			dismiss();
		}
	}
}
