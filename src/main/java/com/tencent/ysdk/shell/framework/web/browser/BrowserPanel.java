/*
 * The contract a browser panel offers. BrowserController uses getWebView, reportPage, checkPage
 * and setPageHidden, while the other methods cover showing, sizing, extras, event reports and
 * attaching a controller typed as Object.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

/**
 * A panel that shows the YSDK's web pages.
 */
public interface BrowserPanel {

    void show();

    void setSize(float widthPercent, float heightPercent);

    void reportEvent(long eventId);

    void checkPage(WebView wv, String url);

    void setController(Object controller);

    void reportPage(String url);

    void setExtras(HashMap extras);

    void setPageHidden(boolean isHidden);

    WebView getWebView();

    View getView();
}
