// Stand-in for Unity's UnityPlayerActivity (Unity's engine jar is not on a public registry): a
// plain Activity that makes the UnityPlayer, so the game activity can run without the engine.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unity's activity also sets the player as its content view and passes it pause, resume
        // and destroy; this one does neither.
        mUnityPlayer = new UnityPlayer(this);
    }
}
