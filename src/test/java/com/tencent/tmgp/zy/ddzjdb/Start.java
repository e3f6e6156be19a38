package com.tencent.tmgp.zy.ddzjdb;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game as Android would and makes the game scripts' calls: not a test.
 * mvn -q test -Dtest=Start [-Dactivity=CLASS] -Dcalls="Name|arg|arg;Name2"
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = launch(System.getProperty("activity", ""));
        System.out.println("started " + activity.getClass().getName());
        for (String call : System.getProperty("calls", "").split(";")) {
            if (!call.trim().isEmpty()) {
                String[] parts = call.trim().split("\\|", -1);
                Object result = call(activity, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
                System.out.println(parts[0] + " -> " + result);
            }
        }
    }

    /** Starts the named activity, or else the manifest's launcher, and runs its posted work. */
    public static Activity launch(String name) throws Exception {
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
            name = info.activityInfo.name;
        }
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        idle();
        return activity;
    }

    /** Calls the method of that name and argument count, static or not, as the scripts do. */
    public static Object call(Activity activity, String name, Object[] args) throws Exception {
        for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    method.setAccessible(true);
                    Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : activity, args);
                    idle();
                    return result instanceof byte[] ? ((byte[]) result).length + " bytes" : result;
                }
            }
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }

    /** The messages sent to the game's scripts so far, each "object method text". */
    public static List<String> sent() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            if (item.type == Log.INFO) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    /** The messages logged under tag so far. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Runs the main looper's posted and delayed work. */
    public static void idle() {
        idle(Duration.ofSeconds(10));
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
