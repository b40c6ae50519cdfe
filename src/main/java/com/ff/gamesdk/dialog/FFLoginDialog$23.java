package com.ff.gamesdk.dialog;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.model.FFAccountModel;
import com.ff.gamesdk.util.DESUtil;
import com.ff.gamesdk.util.JsonUtils;
import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

class FFLoginDialog$23 implements FF_RequestCallback {
   final FFLoginDialog loginDialog;

   FFLoginDialog$23(FFLoginDialog dialog) {
      this.loginDialog = dialog;
   }

   public void callback(Map<?, ?> result) {
      this.loginDialog.sendMessage(1);
      if(result != null && result.get("code") != null) {
         if("0".equals(result.get("code"))) {
            String data = (String)result.get("data");

            String decrypted;
            try {
               decrypted = DESUtil.des3decrypt(data, Config.RANDOM_KEY);
            } catch (Exception e) {
               e.printStackTrace();
               decrypted = "";
            }

            if(StringUtils.isNull(decrypted)) {
               this.loginDialog.doToastAndCallback(-1, "" + this.loginDialog.act.getString(this.loginDialog.getStringId("ff_string_request_error")), new HashMap());
            } else {
               LogDebugger.println("MSG_TRY_SUCCESS " + decrypted);
               this.loginDialog.mAccount = (FFAccountModel)JsonUtils.bindData(decrypted, FFAccountModel.class);
               this.loginDialog.sendMessage(1019);
            }
         } else {
            if("1001".equals(result.get("code"))) {
               FFSDK.resetSecureKey();
            }

            this.loginDialog.doToastAndCallback(-1, "" + result.get("msg"), new HashMap());
         }
      } else {
         this.loginDialog.doToastAndCallback(-1, "" + this.loginDialog.act.getString(this.loginDialog.getStringId("ff_string_timeout")), new HashMap());
      }

   }
}
