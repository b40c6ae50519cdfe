package com.ff.gamesdk.dialog;

import android.view.View;

class FFLoginDialog$13 implements View.OnClickListener {
   final FFLoginDialog loginDialog;

   FFLoginDialog$13(FFLoginDialog dialog) {
      this.loginDialog = dialog;
   }

   public void onClick(View view) {
      String tag = (String)view.getTag();
      this.loginDialog.doSelectSubAccount(tag);
   }
}
