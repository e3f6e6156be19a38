/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer). It renders
 * nothing: messages to the game's scripts are logged under the tag "Unity" as
 * "object method text", lifecycle calls are logged, and injected events go through the view.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public static final String TAG = "Unity";

    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String object, String method, String text) {
        Log.i(TAG, object + " " + method + " " + text);
    }

    private static void lifecycle(String name) {
        Log.d(TAG, "player " + name);
    }

    public void newIntent(Intent intent) {
        lifecycle("newIntent");
    }

    public void destroy() {
        lifecycle("destroy");
    }

    public void pause() {
        lifecycle("pause");
    }

    public void resume() {
        lifecycle("resume");
    }

    public void start() {
        lifecycle("start");
    }

    public void stop() {
        lifecycle("stop");
    }

    public void lowMemory() {
        lifecycle("lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        lifecycle("configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        lifecycle("windowFocusChanged " + hasFocus);
    }

    /** True when the view took the key event. */
    public boolean injectEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /** True when the view took the motion event. */
    public boolean injectEvent(MotionEvent event) {
        return event.isFromSource(InputDevice.SOURCE_CLASS_POINTER)
                ? super.dispatchTouchEvent(event) : super.dispatchGenericMotionEvent(event);
    }
}
