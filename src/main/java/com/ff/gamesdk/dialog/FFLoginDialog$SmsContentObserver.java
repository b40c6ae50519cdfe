package com.ff.gamesdk.dialog;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.StringUtils;

public class FFLoginDialog$SmsContentObserver extends ContentObserver {
    final FFLoginDialog this$0;
    private Context context;

    public FFLoginDialog$SmsContentObserver(FFLoginDialog dialog, final Context context, final Handler handler) {
        super( handler );
        this.this$0 = dialog;
        this.context = context;
    }

    public String getSmsInPhone() {
        final StringBuilder builder = new StringBuilder();
        try {
            final ContentResolver contentResolver = this.context.getContentResolver();
            final String[] projection = {"_id", "address", "person", "body", "date", "type"};
            final Cursor cursor = contentResolver.query( Uri.parse( "content://sms/" ), projection, "type = ?", new String[]{"1"}, "date desc" );
            String str;
            if ( cursor.moveToFirst() ) {
                str = cursor.getString( cursor.getColumnIndex( "body" ) );
            }
            else {
                str = "no result!";
            }
            cursor.close();
            builder.append( str );
        }
        catch ( final Exception e ) {
            LogDebugger.error( "Exception in getSmsInPhone", e.getMessage() );
        }
        return builder.toString();
    }

    public void onChange(boolean selfChange) {
        super.onChange( selfChange );
        final String smsContent = getSmsInPhone();
        if ( StringUtils.isNull( smsContent ) || smsContent.indexOf( "验证码" ) <= -1 ) return;
        // the six characters after the keyword are taken as the code
        final int start = smsContent.indexOf( "验证码" ) + 3;
        if ( start + 6 > smsContent.length() ) return;
        this.this$0.setCode( smsContent.substring( start, start + 6 ) );
    }
}
