/*
 * On the main thread, starts this package's own launch intent and then finishes the current
 * activity; tick returns null before this runs.
 */
package com.fenrelia.handlers.sys0100;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenrelia.handlers.H0000;

/**
 * 重启游戏
 * @param value ''
 * 返回
 * @param value ''
 */
public
class RestartGame_0114 extends H0000 {

    @Override
    protected String tick(String val) {
        fenrelia().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Starts the launcher activity afresh and closes the game.
                Activity a = getActivity();
                Intent intent = a.getPackageManager().getLaunchIntentForPackage(a.getPackageName());
                // NEW_TASK with CLEAR_TOP starts the launcher activity again and closes the
                // activities above it in its task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                a.startActivity(intent);
                a.finish();
                return false;
            }
        });
        return null;
    }
}
