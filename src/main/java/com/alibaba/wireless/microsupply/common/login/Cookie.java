/*
 * Holds one cookie as public fields that CookieUtils.parseCookie fills in, and renders it back as
 * a header-style string with name, value, domain, a GMT expiry date and path.
 */
package com.alibaba.wireless.microsupply.common.login;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class Cookie {
    /*
     * cookie名称
     */
    public String name;

    /*
     * cookie值
     */
    public String value;

    /*
     * 过期时间
     */
    public long expires;

    /*
     * cookie域
     */
    public String domain;

    /*
     * cookie路径
     */
    public String path;

    /*
     * 是否添加secure标识
     */
    public boolean secure;

    public String toString() {
        String cookieStr = name + "=" + value + "; Domain=" + domain;
        // expires is epoch milliseconds, formatted in GMT with an English locale so weekday and
        // month names stay fixed; for example 0 formats as Thu, 01-Jan-1970 00:00:00 GMT.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        cookieStr = cookieStr + "; Expires=" + sdf.format(expires);
        cookieStr = cookieStr + "; Path=" + path;

        return cookieStr;
    }
}
