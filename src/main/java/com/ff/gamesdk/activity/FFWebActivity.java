/*
 * Plain web screen that opens the url and title passed in its Intent inside a left-aligned content
 * plate. initData loads the host whitelist before calling addUrlSuffix, so the SDK token is
 * attached to the url only when its host is listed.
 */
package com.ff.gamesdk.activity;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.base.FFBasePayWebActivity;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.util.StringUtils;

import java.net.URL;

import org.json.JSONArray;

public class FFWebActivity extends FFBasePayWebActivity implements View.OnClickListener {

	@Override
	public String addUrlSuffix(String data) {
		// Adds a token only for whitelisted hosts, by exact or subdomain match, whose URL contains
		// no "token" text. The token goes before any fragment, joined with "?" or "&" depending on
		// whether the URL already has a query. A null url becomes the text "null", fails to parse
		// and is returned as it is.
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
			DisplayMetrics dm = getResources().getDisplayMetrics(); // 得到手机的宽度
		    int width = dm.widthPixels; 
		    // The plate takes four fifths of the screen width, or half in landscape: a 1080 px
		    // wide screen gives 864, and a 1920 px landscape screen gives 960.
		    int plateWidth = width * 4 / 5;
		    String screenOrientation = FFSDK.FFScreenOrientation;
			if ("landscape".equals(screenOrientation)) {
				plateWidth = width / 2;
			}
			RelativeLayout.LayoutParams lp_plate = new RelativeLayout.LayoutParams(plateWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp_plate.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			ff_plate_content.setLayoutParams(lp_plate);
		}
		
		// Hosts come from the conf0 JSON, or an empty list when it is absent or cannot be parsed,
		// plus the fixed host. This must run before addUrlSuffix below.
		if (FFSDK.getSdkConfig(this) != null ) {
			String conf0 = FFSDK.getSdkConfig(this).getConf0();
			if(!StringUtils.isNull(conf0)){
				try {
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
			url = intent.getStringExtra("url");
			title = intent.getStringExtra("title");
			
			url = addUrlSuffix(url);
		}

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
