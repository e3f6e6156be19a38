package com.tencent.tmgp.zy.ddzjdb;

import android.app.Activity;
import android.view.KeyEvent;

import com.tencent.ysdk.shell.framework.web.browser.BrowserController;
import com.tencent.ysdk.shell.framework.web.browser.FloatBrowserView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the YSDK's part for the floating browser in the started game: opens it on -Durl, shows
 * it, then closes it with the back key. Not a test.
 * mvn -q test -Dtest=BrowserExample -Durl=https://example.com/
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserExample {

    @Test
    public void open() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Start.launch("");
        FloatBrowserView view = new FloatBrowserView(activity);
        view.setController(new BrowserController(view, System.getProperty("url", "https://example.com/"), 0));
        view.show();
        view.reportEvent(1);
        Start.idle();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Start.idle();
    }
}
