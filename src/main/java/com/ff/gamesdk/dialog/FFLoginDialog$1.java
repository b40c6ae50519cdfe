package com.ff.gamesdk.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.StringUtils;

class FFLoginDialog$1 extends BroadcastReceiver {
   final FFLoginDialog loginDialog;

   FFLoginDialog$1(FFLoginDialog dialog) {
      this.loginDialog = dialog;
   }

   public void onReceive(Context context, Intent intent) {
      if("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
         Bundle extras = intent.getExtras();
         if(extras == null) {
            return;
         }

         Object[] pdus = (Object[])extras.get("pdus");
         SmsMessage[] messages = new SmsMessage[pdus.length];

         for(int index = 0; index < pdus.length; ++index) {
            messages[index] = SmsMessage.createFromPdu((byte[])pdus[index]);
         }

         SmsMessage[] received = messages;
         int count = messages.length;

         for(int index = 0; index < count; ++index) {
            SmsMessage message = received[index];
            String body = message.getDisplayMessageBody();
            if(!StringUtils.isNull(body) && body.indexOf("验证码") > -1) {
               // the six-digit code follows right after the keyword
               int start = 3 + body.indexOf("验证码");
               if(start + 6 <= body.length()) {
                  this.loginDialog.setCode(body.substring(start, start + 6));
               }
            }

            LogDebugger.println("来信号码：" + message.getDisplayOriginatingAddress());
         }
      }

   }
}
