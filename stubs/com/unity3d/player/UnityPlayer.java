// Stand-in for Unity's UnityPlayer: takes no input events and, in place of the game's scripts,
// prints and keeps every message sent to the game.
package com.unity3d.player;

import android.content.Context;
import android.view.InputEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    /** Every UnitySendMessage as "object|method|message", oldest first. */
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    public UnityPlayer(Context context) {
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }

    public static void UnitySendMessage(String obj, String method, String message) {
        System.out.println("UnitySendMessage " + obj + "." + method + ": " + message);
        messages.add(obj + "|" + method + "|" + message);
    }
}
