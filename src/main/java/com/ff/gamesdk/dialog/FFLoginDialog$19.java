package com.ff.gamesdk.dialog;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.callback.FF_RequestCallback;

import java.util.HashMap;
import java.util.Map;

class FFLoginDialog$19 implements FF_RequestCallback {
   final FFLoginDialog loginDialog;
   private final String digital;

   FFLoginDialog$19(FFLoginDialog dialog, String digital) {
      this.loginDialog = dialog;
      this.digital = digital;
   }

   public void callback(Map<?, ?> result) {
      this.loginDialog.sendMessage(1);
      if(result != null && result.get("code") != null) {
         if("0".equals(result.get("code"))) {
            this.loginDialog.sendMessage(1007, this.digital);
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
