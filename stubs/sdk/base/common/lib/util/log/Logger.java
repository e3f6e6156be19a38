/*
 * Stand-in for the YSDK's log helper (sdk.base.common.lib.util.log.Logger), over android.util.Log.
 */
package sdk.base.common.lib.util.log;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
