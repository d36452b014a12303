/*
 * Holds shared string keys, event names and numeric codes for the login code. Every member is a
 * static final String or int, so the compiler copies these values into the classes that use them,
 * and changing one means rebuilding those classes.
 */
package com.alibaba.wireless.common.user.mobile.constants;

public class LoginConstants {
	
    /*
     * sso confirm need ui
     */
    public static final String SSO_CONFIRM_NEEDUI = "sso_confirm_needui";
	
	public static final String SHOW_TOAST = "showToast";
	
    public static final String REFRESH_COOKIES_FIRST = "com.taobao.tao.login.REFRESH_COOKIES_FIRST";
    
    public static final String SEPERATOR = ",";
    
    public static final String MTOP_API_REFERENCE = "apiReferer";
    
    public static final String BROWSER_REF_URL = "browserRefUrl";
    /**
     * mtop业务码
     */
    public static final int MTOP_BIZ_CODE = 94;
    
    public static final String EVENT_LOGOUT = "LOGOUT";
    public static final String EVENT_SESSION_INVALID = "SESSION_INVALID";
    
    public static final String FILL_USERNAME = "fillname";
    
    
    
    public static final int EventID_SSO_EXCEPTION = 21007;
    public static final int EventID_HTTPS_DEGRADE = 21008;
    
}
