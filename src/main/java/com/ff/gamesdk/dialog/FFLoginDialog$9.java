package com.ff.gamesdk.dialog;

import android.view.View;

class FFLoginDialog$9 implements View.OnClickListener {
    final FFLoginDialog this$0;

    FFLoginDialog$9(FFLoginDialog dialog ) {
        this.this$0 = dialog;
    }

    @Override
    public void onClick(View view ) { this.this$0.doSendSMS("reg"); }
}
