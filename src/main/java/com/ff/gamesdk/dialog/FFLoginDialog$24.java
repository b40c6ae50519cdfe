package com.ff.gamesdk.dialog;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class FFLoginDialog$24 implements FF_RequestCallback {
   final FFLoginDialog loginDialog;

   FFLoginDialog$24(FFLoginDialog dialog) {
      this.loginDialog = dialog;
   }

   public void callback(Map<?, ?> result) {
      if(result != null && result.get("code") != null) {
         if("0".equals(result.get("code"))) {
            ToastUtil.showToast(this.loginDialog.act, this.loginDialog.getStringId("ff_string_code_sended"));
         } else {
            if("1001".equals(result.get("code"))) {
               FFSDK.resetSecureKey();
            }

            this.loginDialog.doToastAndCallback(-1, "" + result.get("msg"), new HashMap());
            this.loginDialog.sendMessage(1003);
         }
      } else {
         this.loginDialog.doToastAndCallback(-1, "" + this.loginDialog.act.getString(this.loginDialog.getStringId("ff_string_timeout")), new HashMap());
      }

   }
}
