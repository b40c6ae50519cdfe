package com.ff.gamesdk.dialog;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.callback.FF_RequestCallback;

import java.util.HashMap;
import java.util.Map;

class FFLoginDialog$27 implements FF_RequestCallback {
   final FFLoginDialog loginDialog;
   private final String userGameId;

   FFLoginDialog$27(FFLoginDialog dialog, String gameId) {
      this.loginDialog = dialog;
      this.userGameId = gameId;
   }

   public void callback(Map<?, ?> result) {
      this.loginDialog.sendMessage(1);
      if(result != null && result.get("code") != null) {
         if("0".equals(result.get("code"))) {
            if(this.loginDialog.mAccount != null) {
               this.loginDialog.mAccount.setUser_game_id(this.userGameId);
               this.loginDialog.sendMessage(1004);
            } else {
               this.loginDialog.sendMessage(1006);
            }
         } else {
            if("1001".equals(result.get("code"))) {
               FFSDK.resetSecureKey();
            }

            this.loginDialog.doToastAndCallback(-1, "" + result.get("msg"), new HashMap());
            this.loginDialog.sendMessage(1006);
         }
      } else {
         this.loginDialog.doToastAndCallback(-1, "" + this.loginDialog.act.getString(this.loginDialog.getStringId("ff_string_timeout")), new HashMap());
         this.loginDialog.sendMessage(1006);
      }

   }
}
