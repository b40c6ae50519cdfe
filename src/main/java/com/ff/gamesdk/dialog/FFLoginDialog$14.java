package com.ff.gamesdk.dialog;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.network.FFPostRequest;
import com.ff.gamesdk.util.StringUtils;

import java.util.Map;

class FFLoginDialog$14 extends FFPostRequest {
   final FFLoginDialog loginDialog;

   FFLoginDialog$14(FFLoginDialog dialog, String first, String second) {
      super(first, second);
      this.loginDialog = dialog;
   }

   protected void onSuccess(Map<?, ?> result) {
      String data = (String)result.get("data");
      if(!StringUtils.isNull(data)) {
         FFSDK.setSdkConfig(this.loginDialog.act, data);
      }

   }
}
