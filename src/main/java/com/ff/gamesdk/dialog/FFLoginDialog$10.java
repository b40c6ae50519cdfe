package com.ff.gamesdk.dialog;

import android.view.View;

class FFLoginDialog$10 implements View.OnClickListener {
   final FFLoginDialog loginDialog;

   FFLoginDialog$10(FFLoginDialog dialog) {
      this.loginDialog = dialog;
   }

   public void onClick(View view) {
      this.loginDialog.doSendSMS("find");
   }
}
