/* Stand-in for the Unity engine's UnityPlayer (an engine, not rebuilt): UnitySendMessage, the way
 * native code talks to the game's scripts, writes each message to the log and keeps it in a list that
 * the host (an example, a test) reads in place of the game. */
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    private static final String TAG = "Unity";
    private static final List<String[]> sMessages = Collections.synchronizedList(new ArrayList<String[]>());

    /** Hands message to method of the game object obj. */
    public static void UnitySendMessage(String obj, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + obj + "." + method + "(" + message + ")");
        sMessages.add(new String[]{obj, method, message});
    }

    /** The messages sent so far, each {obj, method, message}, oldest first. */
    public static List<String[]> getSentMessages() {
        synchronized (sMessages) {
            return new ArrayList<>(sMessages);
        }
    }

    /** Forgets the messages sent so far. */
    public static void clearSentMessages() {
        sMessages.clear();
    }
}
