package com.ff.gamesdk.dialog;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.model.FFAccountModel;
import com.ff.gamesdk.util.DESUtil;
import com.ff.gamesdk.util.JsonUtils;
import com.ff.gamesdk.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

class FFLoginDialog$28 implements FF_RequestCallback
{
    final FFLoginDialog this$0;

    FFLoginDialog$28( final FFLoginDialog dialog ) {
        this.this$0 = dialog;
    }
    
    @Override
    public void callback( final Map<?, ?> result ) {
        this.this$0.sendMessage( 1 );
        if ( result != null && result.get("code") != null ) {
            if ("0".equals( result.get("code") )) {
                final String data = (String) result.get("data");
                String dataResult = "";
                try {
                    dataResult = DESUtil.des3decrypt( data, Config.RANDOM_KEY );
                }
                catch ( final Exception e ) {
                    e.printStackTrace();
                }
                if ( !StringUtils.isNull( dataResult ) ) {
                    this.this$0.mAccount = JsonUtils.bindData( dataResult, FFAccountModel.class );
                    this.this$0.sendMessage( 1004 );
                    return;
                }
                this.this$0.doToastAndCallback( -1, this.this$0.act.getString( this.this$0.getStringId( "ff_string_request_error" ) ) + "", new HashMap<String, String>() );
            }
            else {
                if ( "1001".equals( result.get("code" ) ) ) {
                    FFSDK.resetSecureKey();
                }
                this.this$0.doToastAndCallback( -1, result.get("msg") + "", new HashMap<String, String>() );
            }
        }
        else {
            this.this$0.doToastAndCallback( -1, this.this$0.act.getString( this.this$0.getStringId( "ff_string_timeout" ) ) + "", new HashMap<String, String>() );
        }
    }
}
