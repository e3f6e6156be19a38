package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;

/**
 * Shown in place of a page that failed to load: it shows the URL and reloads it on a tap.
 */
public class ErrorPageView extends TextView implements View.OnClickListener {

    private WebView webView;
    private String url;

    public ErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setPageInfo(WebView wv, String url) {
        this.webView = wv;
        this.url = url;
        setText("页面加载失败，点击重试\n" + url);
    }

    @Override
    public void onClick(View v) {
        if (webView != null && url != null) {
            setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }
    }
}
