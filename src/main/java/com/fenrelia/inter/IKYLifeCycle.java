/*
 * Declares one hook for each Android activity lifecycle, state and result callback, with matching
 * parameters. attachBaseContext returns a Context, letting an implementation hand back the base
 * context or another one. Each of the other methods returns a Boolean whose meaning is left to
 * implementers.
 */
package com.fenrelia.inter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 生命周期抽象
 */
public
interface IKYLifeCycle {

    Context attachBaseContext(Context base);

    Boolean onCreate(Bundle savedInstanceState);

    Boolean onStart();

    Boolean onResume();

    Boolean onPause();

    Boolean onStop();

    Boolean onRestart();

    Boolean onDestroy();

    Boolean onConfigurationChanged(Configuration newConfig);

    Boolean onWindowFocusChanged(boolean hasFocus);

    Boolean onNewIntent(Intent intent);

    Boolean onBackPressed();

    Boolean onRestoreInstanceState(Bundle savedInstanceState);

    Boolean onSaveInstanceState(Bundle outState);

    Boolean onActivityResult(int requestCode, int resultCode, Intent data);

    Boolean onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults);


}
