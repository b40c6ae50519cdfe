package com.ff.gamesdk.dialog;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.util.DESUtil;

import java.util.HashMap;
import java.util.Map;

class FFLoginDialog$16 implements FF_RequestCallback {
   final FFLoginDialog loginDialog;

   FFLoginDialog$16(FFLoginDialog dialog) {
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

            this.loginDialog.sendMessage(1012, decrypted);
         } else {
            if("1001".equals(result.get("code"))) {
               FFSDK.resetSecureKey();
            }

            this.loginDialog.doToastAndCallback(-1, "" + result.get("msg"), new HashMap());
            this.loginDialog.sendMessage(1011);
         }
      } else {
         this.loginDialog.doToastAndCallback(-1, "" + this.loginDialog.act.getString(this.loginDialog.getStringId("ff_string_timeout")), new HashMap());
         this.loginDialog.sendMessage(1011);
      }

   }
}
