package com.ff.gamesdk.dialog;

import android.view.View;

import com.ff.gamesdk.model.HistoryModel;

class FFLoginDialog$18 implements View.OnClickListener {
   final FFLoginDialog loginDialog;

   FFLoginDialog$18(FFLoginDialog dialog) {
      this.loginDialog = dialog;
   }

   public void onClick(View view) {
      HistoryModel history = (HistoryModel)view.getTag();
      this.loginDialog.deletePopItem(history);
   }
}
