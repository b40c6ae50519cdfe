package com.ff.gamesdk.dialog;

import android.view.View;

import com.ff.gamesdk.model.HistoryModel;

class FFLoginDialog$20 implements View.OnClickListener {
   final FFLoginDialog loginDialog;

   FFLoginDialog$20(FFLoginDialog dialog) {
      this.loginDialog = dialog;
   }

   public void onClick(View view) {
      HistoryModel history = (HistoryModel)view.getTag();
      this.loginDialog.selectPhone(history);
      this.loginDialog.phonesWindow.dismiss();
   }
}
