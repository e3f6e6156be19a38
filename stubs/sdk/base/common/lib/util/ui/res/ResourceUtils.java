/*
 * Stand-in for the YSDK's resource lookup (sdk.base.common.lib.util.ui.res.ResourceUtils): ids
 * found by name in SdkCore's resource context.
 */
package sdk.base.common.lib.util.ui.res;

import android.content.Context;

import com.tencent.ysdk.shell.framework.SdkCore;

public class ResourceUtils {

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    private static int getId(String name, String type) {
        Context context = SdkCore.getInstance().getResourceContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
