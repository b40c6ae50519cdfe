package com.ff.gamesdk.dialog;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.model.FFAccountModel;
import com.ff.gamesdk.util.DESUtil;
import com.ff.gamesdk.util.JsonUtils;
import com.ff.gamesdk.util.StringUtils;

import java.util.Map;

class FFLoginDialog$31 implements FF_RequestCallback
{
    final FFLoginDialog this$0;

    FFLoginDialog$31( final FFLoginDialog dialog ) {
        this.this$0 = dialog;
    }
    
    @Override
    public void callback( final Map<?, ?> result ) {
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
                    this.this$0.sendMessage( 1025 );
                }
            }
            else if ( "1001".equals( result.get("code" ) ) ) {
                FFSDK.resetSecureKey();
            }
        }
    }
}
