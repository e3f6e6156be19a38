package com.tencent.ysdk.shell.framework.web.browser;

/**
 * How a browser panel is displayed.
 */
public class BrowserConfig {

    public enum DisplayMode {
        //从悬浮菜单打开
        FLOAT_MENU
    }
}
