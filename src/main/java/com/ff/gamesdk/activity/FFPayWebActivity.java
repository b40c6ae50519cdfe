/*
 * Web pay screen that builds the pay page URL from the launching Intent; its pay button starts a
 * payment with ptype "11". initData sizes the content plate, loads the host whitelist and then
 * builds url. addUrlSuffix uses that whitelist to add the SDK token to pages on listed hosts.
 */
package com.ff.gamesdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.base.FFBasePayWebActivity;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.model.FFAccountModel;
import com.ff.gamesdk.util.EncoderUtil;
import com.ff.gamesdk.util.StringUtils;

import java.net.URL;

import org.json.JSONArray;

public class FFPayWebActivity extends FFBasePayWebActivity {

	@Override
	public String addUrlSuffix(String data) {
		data = data + "";
		String host = "";
		try {
			URL url = new URL(data);
			host = url.getHost();
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean ff = false;
		if (Whitelists != null && !StringUtils.isNull(host)) {
			int length = Whitelists.length();
			for(int i=0;i<length && !ff;i++){
				String item = "";
				try {
					item = (String) Whitelists.get(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(!StringUtils.isNull(item)){
					if(matchesHost(host, item)){
						ff = true;
					}
				}
			}
		}
	
		if(ff && data.indexOf("token")<0){
			String fragment = data.indexOf("#")<0 ? "" : data.substring(data.indexOf("#"));
			data = data.substring(0, data.length() - fragment.length());
			if(data.indexOf("?")<0){
				data = data + "?token=" + Config.TOKEN;
			}else{
				data = data + "&token=" + Config.TOKEN;
			}
			data = data + fragment;
		}
		return data;
	}
	
	/**
	 * Case-insensitive match on the host itself or any subdomain: "x.com" matches "pay.x.com" but
	 * not "payx.com", and a blank entry matches nothing.
	 */
	private static boolean matchesHost(String host, String item) {
		String h = host.toLowerCase();
		String d = item.trim().toLowerCase();
		if (d.length() == 0) {
			return false;
		}
		return h.equals(d) || h.endsWith("." + d);
	}
	
	@Override
	public void initData() {
		super.initData();
		
		if (ff_plate_content == null) {
			ff_plate_content = (LinearLayout) findViewById(getRId("ff_plate_content"));
		}
		
		if (ff_plate_content != null) {
			// When both sizes still equal 200, the SDK recomputes them before the plate is
			// centered at that size.
			if (FFSDK.layoutW == 200 && FFSDK.layoutH == 200) {
				FFSDK.initLayoutWH(this);
			}
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(FFSDK.layoutW, FFSDK.layoutH);  
			lp.addRule(RelativeLayout.CENTER_IN_PARENT); 
			ff_plate_content.setLayoutParams(lp);
		}
		
		if (FFSDK.getSdkConfig(this) != null ) {
			String conf0 = FFSDK.getSdkConfig(this).getConf0();
			if(!StringUtils.isNull(conf0)){
				try {
					// conf0 is read as a JSON array of host names. Bad JSON leaves the list empty,
					// and the fixed host below is added in every case.
					Whitelists = new JSONArray(conf0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if(Whitelists==null){
			Whitelists = new JSONArray();
		}
		Whitelists.put("napi.gamesdk.example");
		
		Intent intent = this.getIntent();
		

		if (intent != null) {
			orderId = intent.getStringExtra("orderId");
			pName = intent.getStringExtra("pName");
			money = intent.getStringExtra("money");
			extInfo = intent.getStringExtra("extInfo");
			url = intent.getStringExtra("url");
			String user_game_id = "";
			FFAccountModel mAccountModel = FFSDK.getAccount(this);
			if(mAccountModel!=null){
				user_game_id = mAccountModel.getUser_game_id();
			}
			// The pay URL gets its token here directly, not through addUrlSuffix; only pName and
			// extInfo are encoded, and uname is left empty.
			url = url + "?token=" + Config.TOKEN
					+ "&orderId=" + orderId
					+ "&pName=" + EncoderUtil.encode(pName)
					+ "&money=" + money
					+ "&extInfo=" + EncoderUtil.encode(extInfo)
					+ "&gid=" + Config.APP_ID
					+ "&ugid=" + user_game_id
					+ "&uname=";
		}
		
		if (rootView.findViewById(getRId("ff_btn_pay")) != null) {
			rootView.findViewById(getRId("ff_btn_pay"))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							  String ptype = "11";
							
							ff_pay(orderId, pName, money, extInfo, ptype);
						}
					});
		}

	}
	
}
