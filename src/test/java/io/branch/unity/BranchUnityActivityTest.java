/*
 * Drives the Unity bridge activity under Robolectric and checks what reaches the channel adapter,
 * the Unity message log and toasts. Each test gets a new instance and therefore a freshly set-up
 * activity.
 */
package io.branch.unity;

import com.zongyi.channeladapter.ChannelAdapterTencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.tencent.tmgp.zy.ddzjdb.Start.logs;
import static com.tencent.tmgp.zy.ddzjdb.Start.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BranchUnityActivityTest {

    /**
     * setup() creates, starts and resumes the activity, which is why "onResume" follows the two
     * initsdk entries.
     */
    private final ActivityController<BranchUnityActivity> controller =
            Robolectric.buildActivity(BranchUnityActivity.class).setup();

    @Test
    public void startsWithoutTheLibraryAndForwardsTheLifecycle() {
        // The activity still starts when loading the native library throws UnsatisfiedLinkError.
        assertTrue(logs("log_").get(0).startsWith("System.loadLibrary:java.lang.UnsatisfiedLinkError"));
        controller.pause().stop().restart().destroy();
        assertEquals(List.of("initsdk YOUR_YSDK_APP_KEY", "initsdk YOUR_MIDAS_APPKEY", "onResume",
                "onPause", "onStop", "onRestart", "onDestroy"), logs("ChannelAdapter"));
    }

    @Test
    public void loginSendsTheOpenIdOrFailure() {
        BranchUnityActivity.Login("u1");
        BranchUnityActivity.Login("");
        List<String> sent = sent();
        // A successful login sends a 32-character uppercase hex openId followed by "/tencent". An
        // empty account sends a failure with empty text.
        assertTrue(sent.get(0).matches("Sdk OnLoginSucc [0-9A-F]{32}/tencent"));
        assertEquals("Sdk OnLoginFailure ", sent.get(1));
    }

    @Test
    public void payFinishesOnlyWhenPaid() {
        BranchUnityActivity.Pay("p1", "gold", "6", "Gold", "Shop");
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
        // The flag is reset in finally so that later tests see every payment fail again.
        ChannelAdapterTencent.paid = true;
        try {
            BranchUnityActivity.Pay("p1", "gold", "6", "Gold", "Shop");
        } finally {
            ChannelAdapterTencent.paid = false;
        }
        List<String> sent = sent();
        assertEquals("Sdk OnPayErr p1", sent.get(0));
        assertTrue(sent.get(1).matches("Sdk OnPayFinish p1/ysdk/p1\\d+"));
    }
}
