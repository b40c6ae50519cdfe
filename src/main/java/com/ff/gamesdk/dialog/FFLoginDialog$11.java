package com.ff.gamesdk.dialog;

import android.view.View;

class FFLoginDialog$11 implements View.OnClickListener {
   final FFLoginDialog loginDialog;

   FFLoginDialog$11(FFLoginDialog dialog) {
      this.loginDialog = dialog;
   }

   public void onClick(View view) {
      this.loginDialog.dismiss();
   }
}
