/*
 * Checks the floating browser panel through its public surface: how big it is and where it sits,
 * how it closes, and what it reports. Each test opens a panel over a freshly launched game
 * activity using a shared helper. It then drives the panel with clicks, key events and web view
 * client callbacks. Results are read back from the log tags "StatReporter" and "Browser" and from
 * view state.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.tmgp.zy.ddzjdb.R;
import com.tencent.tmgp.zy.ddzjdb.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import static com.tencent.tmgp.zy.ddzjdb.Start.idle;
import static com.tencent.tmgp.zy.ddzjdb.Start.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatBrowserViewTest {

    private static final String URL = "https://example.com/page";

    private FloatBrowserView open(BrowserConfig.DisplayMode mode, HashMap<String, String> extras) throws Exception {
        // A launch type of 0 opens normally; the size test shows that 16 leaves the panel
        // unattached.
        return open(mode, extras, 0);
    }

    private FloatBrowserView open(BrowserConfig.DisplayMode mode, HashMap<String, String> extras, int launchType) throws Exception {
        Activity game = Start.launch("");
        FloatBrowserView view = new FloatBrowserView(game);
        view.setMode(mode);
        view.setExtras(extras);
        view.setController(new BrowserController(view, URL, launchType));
        view.show();
        // Event id 7 is what makes every expected "open 7 …" report entry.
        view.reportEvent(7);
        // Each returned panel has already been idled once, so callers can assert on it at once.
        idle();
        return view;
    }

    private static List<String> reports() {
        // Duration entries are dropped so the list can be compared exactly; the close test only
        // counts them.
        return logs("StatReporter").stream().filter(msg -> !msg.startsWith("duration ")).collect(Collectors.toList());
    }

    /** Panel size and window position as {width, height, x, y}. */
    private static List<Integer> bounds(FloatBrowserView view) {
        View container = view.findViewById(R.id.com_tencent_ysdk_icon_h5_container);
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) view.getLayoutParams();
        return List.of(container.getLayoutParams().width, container.getLayoutParams().height, window.x, window.y);
    }

    @Test
    public void sizeFollowsOrientationPercentagesAndFullScreen() throws Exception {
        FloatBrowserView view = open(null, null);
        assertEquals(View.VISIBLE, view.closeButton.getVisibility());
        // The default portrait panel is centred. Assuming a 320x470 screen, as the full-screen
        // case below shows, x=(320-288)/2=16 and y=(470-329)/2=70 after integer division.
        assertEquals(List.of(288, 329, 16, 70), bounds(view));
        view.setSize(50, 20);
        view.show();
        // Percentages of the screen: 50% of 320 is 160 and 20% of 470 is 94. The panel is
        // recentred to (320-160)/2=80 and (470-94)/2=188.
        assertEquals(List.of(160, 94, 80, 188), bounds(view));
        view.setSize(-1, 50);
        view.show();
        // A width of -1 means full screen whatever the height, so the 50% height is not applied.
        assertEquals(List.of(320, 470, 0, 0), bounds(view));
        view.setPanelSize(100.7f, 50.2f);
        view.show();
        // Fractional sizes are truncated, not rounded, and the position stays at the origin.
        assertEquals(List.of(100, 50, 0, 0), bounds(view));

        RuntimeEnvironment.setQualifiers("+land");
        view = open(BrowserConfig.DisplayMode.FLOAT_MENU, null);
        assertEquals(View.GONE, view.closeButton.getVisibility());
        // In landscape the screen is 470x320, so x=(470-329)/2=70 and y=(320-272)/2=24.
        assertEquals(List.of(329, 272, 70, 24), bounds(view));
        assertEquals(329, view.getLayoutParams().width);
        assertNull(open(null, null, 16).getParent());
        // A panel that has never been given a controller is not attached by show().
        view = new FloatBrowserView(view.getContext());
        view.show();
        assertNull(view.getParent());
    }

    @Test
    public void eachWayOfClosingReportsOnceAndTearsDown() throws Exception {
        FloatBrowserView view = open(null, null);
        view.closeButton.performClick();
        idle();
        assertNull(view.getWebView());
        assertNull(view.getParent());
        // A second close after teardown adds no further report; the expected list below has one
        // closeType=1 entry.
        view.close(1);
        idle();

        HashMap<String, String> keepOpen = new HashMap<>();
        keepOpen.put("webview_outer_close", "false");
        view = open(null, keepOpen);
        // With webview_outer_close set to "false", clicks outside the panel and on its container
        // both leave it open. It is never closed, so it adds only an open entry.
        view.performClick();
        view.findViewById(R.id.com_tencent_ysdk_icon_h5_container).performClick();
        idle();
        assertNotNull(view.getParent());

        // Without that extra, a click outside closes the panel, which is reported as closeType=2.
        open(null, null).performClick();
        idle();

        view = open(BrowserConfig.DisplayMode.FLOAT_MENU, null);
        shadowOf((WebView) view.getWebView().getView()).pushEntryToHistory(URL);
        shadowOf((WebView) view.getWebView().getView()).pushEntryToHistory(URL + "2");
        // With two history entries, the first back press navigates back and the second one closes
        // the panel as closeType=3.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertNotNull(view.getParent());
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertNull(view.getParent());

        assertEquals(List.of("open 7 " + URL + " floatMenu=false", "close " + URL + " floatMenu=false closeType=1 shown=true",
                "open 7 " + URL + " floatMenu=false",
                "open 7 " + URL + " floatMenu=false", "close " + URL + " floatMenu=false closeType=2 shown=true",
                "open 7 " + URL + " floatMenu=true", "close " + URL + " floatMenu=true closeType=3 shown=true"), reports());
        assertEquals(3, logs("StatReporter").stream().filter(msg -> msg.startsWith("duration ")).count());
        assertEquals(List.of("closed " + URL + " closeType=1", "closed " + URL + " closeType=2", "closed " + URL + " closeType=3"),
                logs("Browser").stream().filter(msg -> msg.startsWith("closed")).collect(Collectors.toList()));
    }

    @Test
    public void pagesCarryPushParamsAndErrorsShowTheErrorPage() throws Exception {
        HashMap<String, String> push = new HashMap<>();
        push.put("pushId", "p9");
        push.put("businessId", "b3");
        FloatBrowserView view = open(null, push);
        WebView page = (WebView) view.getWebView().getView();
        shadowOf(page).getWebViewClient().onPageFinished(page, URL);
        // Entry 0 is the open report. The page report carries the push extras as query parameters,
        // in the order they were appended.
        assertEquals("page " + URL + "?pushId=p9&businessId=b3 floatMenu=false type=3", reports().get(1));

        View errorPage = view.findViewById(R.id.com_tencent_ysdk_icon_errorpage);
        // Error -2 hides the web view and shows an error text ending with the failing URL.
        // Clicking that text restores the web view.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "unreachable", URL);
        assertEquals(View.VISIBLE, errorPage.getVisibility());
        assertEquals(View.INVISIBLE, view.getWebView().getVisibility());
        assertTrue(((TextView) errorPage).getText().toString().endsWith(URL));
        errorPage.performClick();
        assertEquals(View.GONE, errorPage.getVisibility());
        assertEquals(View.VISIBLE, view.getWebView().getVisibility());

        view.hideCloseButton();
        idle();
        assertEquals(View.GONE, view.closeButton.getVisibility());
    }
}
