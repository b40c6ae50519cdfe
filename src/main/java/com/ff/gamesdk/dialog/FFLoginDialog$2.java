package com.ff.gamesdk.dialog;

import android.view.View;

class FFLoginDialog$2 implements View.OnClickListener {
   final FFLoginDialog loginDialog;

   FFLoginDialog$2(FFLoginDialog dialog) {
      this.loginDialog = dialog;
   }

   public void onClick(View view) {
      this.loginDialog.troggleHistorysPop();
   }
}
