/*
 * Shows a web page in a panel that is added straight to the window manager as an application
 * panel, sized as a percentage of the screen and centred by offsets. The constructors inflate the
 * layout through initViews, then setSize fills panelWidth, panelHeight and the offsets, which show
 * later copies into the window and container layout params. reportEvent starts the open timer that
 * reportDuration and close read. close tears everything down on the WebView's thread, reporting
 * close and duration before the controller and window are released. Back presses, the close button
 * and taps outside the container each close with a different close type.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.shell.framework.SdkCore;
import com.tencent.ysdk.shell.framework.stat.StatReporter;

import java.lang.reflect.Field;
import java.util.HashMap;

import sdk.base.common.lib.util.log.Logger;
import sdk.base.common.lib.util.ui.ScreenUtils;
import sdk.base.common.lib.util.ui.res.ResourceUtils;

public class FloatBrowserView extends RelativeLayout implements BrowserPanel, OnClickListener
{
    /**
     * FLOAT_MENU makes show use a side panel of panelWidth by full height, and it is passed as a
     * flag to every stat report; any other value fills the window and shows the close button.
     */
    private BrowserConfig.DisplayMode mode;
    private Context context;
    private int panelWidth;
    private int panelHeight;
    private int offsetX;
    private int offsetY;
    private int screenWidth;
    private int screenHeight;
    /**
     * Elapsed-realtime stamp set by reportEvent; -1 means no open is being timed, so
     * reportDuration does nothing.
     */
    private long showTime = -1;
    /**
     * Set when the open is reported and cleared by reportDuration; close passes it to reportClose
     * before reportDuration clears it.
     */
    private boolean shown = false;
    /**
     * Optional push data: pushId and businessId are appended to reported URLs, and
     * webview_outer_close controls whether an outside tap closes the panel.
     */
    private HashMap extras;
    private WindowManager windowManager;
    protected BrowserController controller;
    private RelativeLayout h5Container;
	protected Button closeButton;
    public WebView webView;
    private ErrorPageView errorPage;

    public FloatBrowserView(Context context) {
        super(context);
        this.context = context;
        initViews();
        // panelWidth and panelHeight are still 0 here, so setSize falls back to the orientation
        // defaults, for example 90% by 70% in portrait.
        setSize(panelWidth, panelHeight);
    }

    public FloatBrowserView(Context context, float widthPercent, float heightPercent) {
        super(context);
        this.context = context;
        initViews();
        setSize(widthPercent, heightPercent);
    }

    public FloatBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        setSize(panelWidth, panelHeight);
    }

    public FloatBrowserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
        setSize(panelWidth, panelHeight);
    }

    private int getScreenWidth() {
        // An Activity context measures its own window; any other context uses the general screen
        // width.
        return (context instanceof Activity) ? ScreenUtils.getActivityScreenWidth((Activity) context) : ScreenUtils.getScreenWidth(context);
    }

    private int getStatusBarHeight()
    {
        int statusBarHeight = 0;

        try
        {
            Resources res = getContext().getResources();
            // Reads the system status_bar_height dimension; if context is not an Activity, the
            // cast below throws, the error is logged and this unadjusted height is returned.
            statusBarHeight = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));

            // 如果是全屏的，状态栏高度为0
            int winFlag = ((Activity) context).getWindow().getAttributes().flags;

            if ((winFlag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN)
            {
                statusBarHeight = 0;
            }

            Logger.debug("Browser", "status_bar_height:" + statusBarHeight);
        }
        catch (Exception e)
        {
            Logger.error("Browser", e.toString());
        }

        return statusBarHeight;
    }

    //获取URL
    private String getTargetUrl() {
        // Returns an empty string before the WebView is found or after close has nulled it.
        if (webView == null) {
            return "";
        } else {
            String targetUrl = webView.getOriginalUrl();
            if (extras != null) {

                return StatReporter.appendPushParams(targetUrl, (String) extras.get("pushId"), (String) extras.get("businessId"));
            } else {
                return targetUrl;
            }
        }
    }

    private WindowManager getWindowManager()
    {
        // Fetched lazily from the application context and cached, so close reuses the instance
        // that show stored.
        if (windowManager == null)
        {
            windowManager = (WindowManager) SdkCore.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }
    
    @Override
    public void show() {
        try {
            // 显示view
            windowManager = getWindowManager();
            // Fresh params are built from the current panel size and offsets on each call, so
            // calling show again after resizing relayouts a view that is already attached.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);

            // 显示设置
            if (BrowserConfig.DisplayMode.FLOAT_MENU == mode) {
                params.width = panelWidth;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            }
            else {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;

                closeButton.setVisibility(View.VISIBLE);
            }
            params.format = PixelFormat.TRANSLUCENT;
            params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            params.x = offsetX;
            params.y = offsetY;

            // getParent is non-null once the window manager holds the view, so the first call adds
            // it and later calls only update it; a controller launch type of 16 skips the add.
            if (getParent() == null) {

                if(controller.getLaunchType() != 16)
                    windowManager.addView(this, params);
            } else {
                windowManager.updateViewLayout(this, params);
            }

            // h5容器
            LayoutParams containerParams = (RelativeLayout.LayoutParams) h5Container.getLayoutParams();
            // A panel shorter than the screen is centred vertically in the window; a full-height
            // panel, as after setSize(-1, -1), gets a zero top margin.
            containerParams.width = panelWidth;
            containerParams.height = panelHeight;

            // 全屏渲染, top置为0
            if (panelHeight == screenHeight) {
                containerParams.topMargin = 0;
            } else {
                containerParams.addRule(CENTER_VERTICAL);
            }
            containerParams.addRule(RelativeLayout.ALIGN_LEFT);
            h5Container.setLayoutParams(containerParams);

            // 布局显示出来
            setVisibility(View.VISIBLE);

            // 请求输入焦点位于布局上
            setFocusable(true);
            setFocusableInTouchMode(true);
            // Taking focus lets dispatchKeyEvent receive the back key.
            requestFocus();
        } catch (Throwable e) {
            // On any failure, the half-shown view is removed from the window if it was attached.
            if (windowManager != null && getParent() != null) {
                windowManager.removeView(this);
            }
        }
    }

    @Override
    public void setSize(float widthPercent , float heightPercent)
    {
        float widthPercentParam = widthPercent;
        float heightPercentParam = heightPercent;

        // 拿到屏幕的宽和高
        screenWidth = getScreenWidth();
        getStatusBarHeight();
        // Height is measured from the application context, while width may come from the Activity.
        screenHeight = ScreenUtils.getScreenHeight(SdkCore.getInstance().getAppContext());
        // A zero in either percentage replaces both: 90 by 70 in portrait, 70 by 85 otherwise.
        if (widthPercentParam == 0 || heightPercentParam == 0) {

            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                widthPercentParam = 90F;
                heightPercentParam = 70F;
            } else {
                widthPercentParam = 70F;
                heightPercentParam = 85F;
            }
        }

        // 如果传递的size为-1，则全屏处理
        if (widthPercentParam == -1 || heightPercentParam == -1) {
            this.panelWidth = screenWidth ;
            this.panelHeight = screenHeight ;
            this.offsetX = 0;
            this.offsetY = 0;
        } else {
            // Offsets are half the unused space, so the panel is centred: with a 1080-pixel screen
            // width at 90%, panelWidth is 972 and offsetX is 1080 * 10 / 200 = 54.
            this.panelWidth = (int) (screenWidth * widthPercentParam / 100);
            this.panelHeight = (int) (screenHeight * heightPercentParam / 100);
            this.offsetX = (int) ((screenWidth * (100 - widthPercentParam)) / 200);
            this.offsetY = (int) ((screenHeight * (100 - heightPercentParam)) / 200);
        }
    }

    @Override
    public void reportEvent(long eventId) {
        // Starts the duration timer that reportDuration stops.
        showTime = SystemClock.elapsedRealtime();
        shown = true;
        StatReporter.reportOpen(eventId, getTargetUrl(), BrowserConfig.DisplayMode.FLOAT_MENU == mode);
    }

    @Override
    public void checkPage(WebView wv, String url) {
        errorPage.setPageInfo(wv, url);
    }

    public void setController(BrowserController controller) {
        this.controller = controller;
        // show calls getLaunchType on this controller when it first attaches the view, so the
        // controller must be set before show.
        controller.init();
    }

    public void setMode(BrowserConfig.DisplayMode mode) {
        this.mode = mode;
    }

    @Override
    public void setController(Object controller) {
        setController((BrowserController) controller);
    }

    @Override
    public void reportPage(String url) {
        String targetUrl = url;
        if (extras != null) {
            targetUrl = StatReporter.appendPushParams(url, (String) extras.get("pushId"), (String) extras.get("businessId"));
        }
        StatReporter.reportPage(targetUrl, BrowserConfig.DisplayMode.FLOAT_MENU == mode, "3");
    }

    @Override
    public void setExtras(HashMap extras) {
        this.extras = extras;
    }

    @Override
    public void setPageHidden(boolean isHidden) {
        if (webView != null) {
            // The WebView and the error page are shown as opposites: hiding the page reveals the
            // error view.
            webView.setVisibility(isHidden ? View.INVISIBLE : View.VISIBLE);
        }
        if (errorPage != null) {
            errorPage.setVisibility(isHidden ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    public  void setPanelSize(float width, float height) {
        // Sets raw pixel sizes; the offsets keep their last setSize values.
        this.panelWidth =(int)width;
        this.panelHeight =(int)height;
    }

	public void close(final int closeType) {

		 // After a completed close the WebView is null, so later closes do nothing.
		 if ( webView == null ) {
			return;
		 }

        // Posted to the WebView's thread so that teardown runs on the UI thread, whatever thread
        // called close.
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {

                    // Close is reported before reportDuration because that call clears shown and
                    // extras, which this report and getTargetUrl still read.
                    StatReporter.reportClose(getTargetUrl(), FloatBrowserView.this.mode == BrowserConfig.DisplayMode.FLOAT_MENU, closeType, shown);
                    reportDuration();
                    webView.stopLoading();
                    webView.clearHistory();
                    // 释放 sConfigCallback，避免 WebView 内存泄漏
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        try {
                            // Reaches the static field through the declared field types of
                            // WebView; missing fields or access failures are silently ignored.
                            Field sConfigCallback = WebView.class.getDeclaredField("mWebViewCore").getType()
                                    .getDeclaredField("mBrowserFrame").getType().getDeclaredField("sConfigCallback");
                            sConfigCallback.setAccessible(true);
                            sConfigCallback.set(null, null);
                        } catch (NoSuchFieldException e) {
                        } catch (IllegalAccessException e) {
                        }
                    } else {
                        try {
                            // Newer platform levels look the field up by name on
                            // android.webkit.BrowserFrame; an absent class or field is ignored.
                            Field sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
                            if (sConfigCallback != null) {
                                sConfigCallback.setAccessible(true);
                                sConfigCallback.set(null, null);
                            }
                        } catch (NoSuchFieldException e) {
                        } catch (ClassNotFoundException e) {
                        } catch (IllegalAccessException e) {
                        }
                    }

                    // The controller is told first, then the view leaves the window and the
                    // WebView is destroyed and nulled.
                    controller.onClose(closeType);
                    windowManager.removeView(FloatBrowserView.this);
                    webView.destroy();
                    webView = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
	}

	 @Override
	 public View getView() {
		 return this;
	 }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of back is handled: it steps back in history, or closes with type 3
        // when there is none, and it is consumed while a WebView exists.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        close(3);
                    }
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            // setAlpha needs API 11, and both the fade and close(1) happen only above API 10.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                closeButton.setAlpha(0.6f);
                close(1);
            }
        } else if (v == h5Container) {
            return;
        } else {
            // Any other view is this root, so the tap fell outside the container; it closes with
            // type 2 unless webview_outer_close is present and not "true" (Boolean.valueOf ignores
            // case and treats null as false).
            boolean defaultClose = true;
            if (extras != null && extras.containsKey("webview_outer_close")) {
                defaultClose = Boolean.valueOf((String) extras.get("webview_outer_close"));
            }
            if (defaultClose) {
                close(2);
            }
        }
    };

	public void hideCloseButton(){
		// Posted so that it can be called from any thread.
		closeButton.post(new Runnable() {

			@Override
			public void run() {
				closeButton.setVisibility(View.GONE);
			}
		});
	}

	public void initViews(){
        // The layout and view ids are resolved by name through the SDK resource context, and the
        // layout is inflated into this view.
        LayoutInflater layoutInflater = LayoutInflater.from(SdkCore.getInstance()
                .getResourceContext());
        int layoutId = ResourceUtils
                .getLayoutId("com_tencent_ysdk_icon_sample");
        layoutInflater.inflate(layoutId, this);
		this.h5Container = this
				.findViewById(ResourceUtils.getViewId("com_tencent_ysdk_icon_h5_container"));
		this.errorPage = this
				.findViewById(ResourceUtils.getViewId("com_tencent_ysdk_icon_errorpage"));
		this.closeButton = this
				.findViewById(ResourceUtils.getViewId("com_tencent_ysdk_icon_h5_xx"));
		this.closeButton.setOnClickListener(this);

        // The root listener catches taps outside the container.
        this.setOnClickListener(this);
        this.h5Container.setOnClickListener(this);
		webView = this.findViewById(ResourceUtils.getViewId("com_tencent_ysdk_icon_webView"));
	}

    protected void reportDuration() {
        // Runs once per reportEvent: it reports the elapsed time, then resets the timer, the shown
        // flag and extras.
        if(showTime == -1){
            return;
        }
        StatReporter.reportDuration(SystemClock.elapsedRealtime() - showTime, getTargetUrl(), BrowserConfig.DisplayMode.FLOAT_MENU == mode);
        showTime = -1;
        shown = false;
        extras = null;
    }
}
