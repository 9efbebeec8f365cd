/*
 * Stand-in for the Unity engine's player view. There is no game here: the view stays empty, and
 * the messages Java sends to the game are kept in sentMessages, so that a run can read them.
 */
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    /** Each message sent, as {gameObject, method, message}, in the order sent. */
    public static final List<String[]> sentMessages = new CopyOnWriteArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(new String[]{gameObject, method, message});
    }

    /** Stops the engine; the stand-in has none running, so it only empties the view. */
    public void destroy() {
        removeAllViews();
    }
}
