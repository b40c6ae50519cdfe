package com.ff.gamesdk.dialog;

import android.view.View;

import com.ff.gamesdk.model.HistoryModel;

class FFLoginDialog$17 implements View.OnClickListener {
   final FFLoginDialog loginDialog;

   FFLoginDialog$17(FFLoginDialog dialog) {
      this.loginDialog = dialog;
   }

   public void onClick(View view) {
      HistoryModel history = (HistoryModel)view.getTag();
      this.loginDialog.selectHistory(history);
      this.loginDialog.historysWindow.dismiss();
   }
}
