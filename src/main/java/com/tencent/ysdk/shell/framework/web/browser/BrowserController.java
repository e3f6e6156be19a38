/*
 * Connects a browser panel to one URL. init puts a WebViewClient on the panel's WebView, starts
 * loading the URL, and then reports finished pages and load errors back to the panel. launchType
 * is only stored and handed back, and onClose only logs.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.util.Log;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Drives a browser panel: loads its URL into the panel's WebView and reports pages and errors to
 * the panel.
 */
public class BrowserController {

    private final BrowserPanel panel;
    private final String url;
    private final int launchType;

    public BrowserController(BrowserPanel panel, String url, int launchType) {
        this.panel = panel;
        this.url = url;
        this.launchType = launchType;
    }

    public void init() {
        WebView webView = panel.getWebView();
        // The client must be in place before loadUrl, or the first page's finish or error would
        // not reach the panel.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This url is the page that just finished, which can differ from the one loaded
                // after redirects.
                panel.reportPage(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                panel.checkPage(view, failingUrl);
                // After passing the failing view and URL to the panel, the page is hidden.
                panel.setPageHidden(true);
            }
        });
        webView.loadUrl(url);
    }

    public int getLaunchType() {
        return launchType;
    }

    public void onClose(int closeType) {
        Log.i("Browser", "closed " + url + " closeType=" + closeType);
    }
}
