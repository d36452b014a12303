/*
 * Parses a cookie line into a Cookie and loads server-issued cookies into the WebView cookie
 * store. parseCookie moves a single cursor through the string: it reads the leading name=value
 * pair, then scans attributes until a comma or the end, filling expires, path, domain and secure.
 * adjustExpiresTime and getHttpDomin work on an already parsed Cookie. syncCookies is separate
 * from parsing: it asks the remote sync API for a cookie list and a URL, then hands each raw entry
 * to CookieManager.
 */
package com.alibaba.wireless.microsupply.common.login;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.microsupply.common.login.request.Mtop1688WirelessSyncCookieRequest;
import com.alibaba.wireless.microsupply.common.login.request.Mtop1688WirelessSyncCookieResponse;
import com.alibaba.wireless.microsupply.common.login.request.Mtop1688WirelessSyncCookieResponseData;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.List;

public class CookieUtils {
    private static final char WHITE_SPACE = ' ';
    private static final char COMMA = ',';
    private static final char EQUAL = '=';
    private static final char PERIOD = '.';
    private static final char QUESTION_MARK = '?';
    private static final char QUOTATION = '\"';
    private static final char SEMICOLON = ';';
    private static final char PATH_DELIM = '/';
    private static final String EXPIRES = "expires";
    private static final String MAX_AGE = "max-age";
    private static final String DOMAIN = "domain";
    private static final String PATH = "path";
    private static final String SECURE = "secure";
    private static final String HTTP_ONLY = "httponly";
    private static final String HTTPS = "https";
    // HTTP_ONLY_LENGTH = HTTP_ONLY.length() = 8;
    private static final int HTTP_ONLY_LENGTH = HTTP_ONLY.length();
    // SECURE_LENGTH = SECURE.length() = 6;
    private static final int SECURE_LENGTH = SECURE.length();
    /**
     * Cap on how many value characters parseCookie keeps.
     */
    private static final int MAX_COOKIE_LENGTH = 4096;

    /**
     * Parses the first cookie of a cookie line together with its attributes.
     * Returns null if the line holds no cookie or has an unterminated quoted value.
     */
    public static Cookie parseCookie(String cookieString) {
        // index is the cursor shared by both loops below; each branch moves it forward, and a
        // negative or past-end value ends scanning.
        int index = 0;
        int length = cookieString.length();
        Cookie cookie = null;

        // This loop only repeats while skipping leading spaces; the first non-space character
        // leads to parsing one cookie and returning it, so an empty or all-space string falls
        // through to null.
        while (index >= 0 && index < length) {
            // Skip leading spaces.
            char ch = cookieString.charAt(index);
            if (ch == WHITE_SPACE) {
                index++;
                continue;
            }

            // Both searches start at the current cursor, so they look only at text after the
            // leading spaces.
            int delIndex = cookieString.indexOf(SEMICOLON, index);
            int equalIndex = cookieString.indexOf(EQUAL, index);
            cookie = new Cookie();

            // A pair is read when '=' comes before the next ';' or there is no ';'; for example
            // "a=1; b" gives name a, while "flag; x=1" has ';' at 4 before '=' at 7 and gives a
            // name-only cookie flag.
            if ((delIndex == -1 || delIndex >= equalIndex) && equalIndex != -1) {
                // Directly parse the cookie key-value pair.
                cookie.name = cookieString.substring(index, equalIndex);
                // For a quoted value the cursor jumps to the closing quote, searched from just
                // after the opening one, so a ';' inside the quotes is not taken as the end; the
                // stored value keeps its quotes.
                if (equalIndex < length - 1
                        && cookieString.charAt(equalIndex + 1) == QUOTATION) {
                    index = cookieString.indexOf(QUOTATION, equalIndex + 2);
                    if (index == -1) {
                        // This should not happen.
                        return null;
                    }
                }
                delIndex = cookieString.indexOf(SEMICOLON, index);
                if (delIndex == -1) {
                    delIndex = length;
                }
                // The value runs from equalIndex + 1 to delIndex - 1; when that is 4096 characters
                // or more, only the first 4096 are kept.
                if (delIndex - equalIndex > MAX_COOKIE_LENGTH) {
                    cookie.value = cookieString.substring(equalIndex + 1,
                            equalIndex + 1 + MAX_COOKIE_LENGTH);
                } else if (equalIndex + 1 != delIndex && delIndex >= equalIndex) {
                    cookie.value = cookieString.substring(equalIndex + 1,
                            delIndex);
                } else {
                    cookie.value = "";
                }
            } else {
                // No '=' before the next ';': the cookie has a name only.
                if (delIndex == -1) {
                    delIndex = length;
                }

                // Everything up to the next ';' or the end becomes the name, and the null value
                // marks that no '=' was present.
                cookie.name = cookieString.substring(index, delIndex);
                cookie.value = null;
            }

            // Attribute scanning starts at the ';' that ended the pair; a comma stops it, so
            // anything after a comma is never parsed.
            index = delIndex;
            while (index >= 0 && index < length) {
                // Skip spaces and semicolons.
                if (cookieString.charAt(index) == WHITE_SPACE
                        || cookieString.charAt(index) == SEMICOLON) {
                    index++;
                    continue;
                } else if (cookieString.charAt(index) == COMMA) {
                    break;
                } else {
                    // The match is case-insensitive on the next six characters; when '=' follows,
                    // the cursor steps past it and whatever comes next is scanned as a new token.
                    if (length - index >= SECURE_LENGTH
                            && cookieString.substring(index,
                            index + SECURE_LENGTH)
                            .equalsIgnoreCase(SECURE)) {
                        index += SECURE_LENGTH;
                        cookie.secure = true;

                        if (index == length) {
                            return cookie;
                        }

                        if (cookieString.charAt(index) != EQUAL) {
                            // Attribute without a value.
                            continue;
                        } else {
                            index++;
                        }

                    } else if (length - index >= HTTP_ONLY_LENGTH
                            && cookieString.substring(index,
                            index + HTTP_ONLY_LENGTH)
                            .equalsIgnoreCase(HTTP_ONLY)) {
                        index += HTTP_ONLY_LENGTH;

                        if (index == length) {
                            return cookie;
                        }

                        if (cookieString.charAt(index) != EQUAL) {
                            // Attribute without a value.
                            continue;
                        } else {
                            index++;
                        }

                    } else {
                        // tokenEnd becomes the nearer of the next ';' and the next ',', and
                        // endIndex is the next '='.
                        int startIndex = index;
                        int endIndex = cookieString.indexOf(EQUAL, startIndex);
                        int tokenEnd = cookieString.indexOf(SEMICOLON, startIndex);
                        int commaIndex = cookieString.indexOf(COMMA, startIndex);
                        if (commaIndex != -1 && (tokenEnd == -1 || commaIndex < tokenEnd)) {
                            tokenEnd = commaIndex;
                        }
                        // A separator before the next '=' means this attribute has no value, as
                        // with "foo; path=/", so the cursor jumps to that separator.
                        if (tokenEnd != -1 && tokenEnd < endIndex) {
                            // Attribute without a value.
                            index = tokenEnd;
                            continue;
                        }

                        if (endIndex > 0) {
                            String name = cookieString.substring(startIndex, endIndex).toLowerCase();
                            String value;

                            // An expires date carries a comma after the weekday; if that comma
                            // lies within 10 characters of '=' the cursor moves past it, so the
                            // separator search below does not stop there. For example
                            // "expires=Wednesday, ..." has its comma exactly 10 characters after
                            // '='.
                            if (name.equals(EXPIRES)) {
                                // have expires attribute.
                                int expiresCommaIndex = cookieString.indexOf(COMMA, endIndex);
                                if (expiresCommaIndex != -1) {
                                    if (expiresCommaIndex - endIndex <= 10) {
                                        // Skip the comma after the weekday of the date.
                                        index = expiresCommaIndex + 1;
                                    }
                                }
                            }

                            // The value ends at the nearer of the next ';' and ',', or at the end
                            // of the string, and the cursor moves to that point so the outer loop
                            // resumes there.
                            int index1 = cookieString
                                    .indexOf(SEMICOLON, index);
                            int index2 = cookieString.indexOf(COMMA, index);
                            int indexEnd;

                            if (index1 == -1 && index2 == -1) {
                                // This is the last one attributes for cookie
                                // string.
                                indexEnd = length;
                                index = indexEnd;
                            } else if (index1 == -1) {
                                indexEnd = index2;
                                index = index2;
                            } else if (index2 == -1) {
                                indexEnd = index1;
                                index = index1;
                            } else {
                                indexEnd = index2 < index1 ? index2 : index1;
                                index = indexEnd;
                            }

                            // Get the value for the tokens.
                            value = cookieString.substring(endIndex + 1, indexEnd);
                            // Quotes are removed only when the value is longer than 2 characters,
                            // starts with a quote and has a later quote; a bare "" pair is kept as
                            // is.
                            if (value.length() > 2
                                    && value.charAt(0) == QUOTATION) {
                                int index3 = value.indexOf(QUOTATION, 1);
                                if (index3 > 0) {
                                    // Eliminate the header and tail quotation.
                                    value = value.substring(1, index3);
                                }
                            }

                            // expires
                            if (name.equals(EXPIRES)) {
                                try {
                                    // A parse failure is logged and leaves expires as it was.
                                    // Because expires and max-age both write the same field,
                                    // whichever comes later in the line wins.
                                    cookie.expires = HttpDateTime.parse(value);
                                } catch (IllegalArgumentException ex) {
                                    Log.e("cookie", "illegal format for expires: "
                                            + value);
                                }
                                // max-age
                            } else if (name.equals(MAX_AGE)) {
                                try {
                                    // max-age is in seconds from now; for example 3600 gives now +
                                    // 3,600,000 ms. Non-numeric text is logged and ignored.
                                    long now = System.currentTimeMillis();
                                    long seconds = Long.parseLong(value);
                                    cookie.expires = now + seconds * 1000;
                                } catch (NumberFormatException ex) {
                                    Log.e("cookie", "illegal format for max-age: "
                                            + value);
                                }
                                // path
                            } else if (name.equals(PATH)) {
                                // An empty path keeps any earlier path.
                                if (value.length() > 0) {
                                    cookie.path = value;
                                }
                                // domain
                            } else if (name.equals(DOMAIN)) {
                                // A value that is empty, or whose only period is the first
                                // character (".com"), clears the domain.
                                int index4 = value.lastIndexOf(PERIOD);
                                if (index4 == 0 || value.length() == 0) {
                                    // Ignore domain like .com.
                                    cookie.domain = null;
                                } else {
                                    try {
                                        // If the text after the last period is numeric, as in a
                                        // dotted IPv4 address, no exception is thrown and domain
                                        // is not assigned. Otherwise the value is lowercased and
                                        // given a leading period, so localhost becomes .localhost.
                                        Integer.parseInt(value.substring(index4 + 1));
                                    } catch (NumberFormatException ex) {
                                        value = value.toLowerCase();
                                        // charAt(0) is safe here because empty values were handled
                                        // above.
                                        if (value.charAt(0) != PERIOD) {
                                            value = PERIOD + value;
                                        }

                                        // Use for match domain to check whether
                                        // the cookie
                                        // sent to the server.
                                        cookie.domain = value;
                                    }
                                }
                            }
                        } else {
                            index = length;
                        }
                    }
                }
            }

            // At most one cookie is returned per call.
            return cookie;
        }

        // Reached only for an empty or all-space string.
        return null;
    }

    /**
     * An expiry already in the past, including 0 when neither expires nor max-age was set, is
     * pushed to four hours from now, that is now + 14,400,000 ms, which fits in int arithmetic.
     */
    static void adjustExpiresTime(Cookie cookie) {
        long currentTime = System.currentTimeMillis();
        if (currentTime > cookie.expires) {
            // 1000 * 60 * 60 * 4 is four hours value of millisecond
            cookie.expires = currentTime + 1000 * 60 * 60 * 4;
        }
    }

    static String getHttpDomin(Cookie cookie) {
        String domain = cookie.domain;
        return "http://" + (domain.startsWith(".") ? domain.substring(1) : domain);
    }

    /**
     * 同步cookie
     */
    public static void syncCookies() {
        //1.请求Cookie数据
        Mtop1688WirelessSyncCookieRequest request = new Mtop1688WirelessSyncCookieRequest();
        // The call returns at once and the listener runs when the response arrives. A null
        // response, a failed result, an empty list or an empty URL writes nothing.
        AliApiProxy aliApiProxy = new AliApiProxy();
        aliApiProxy.asyncApiCall(request, Mtop1688WirelessSyncCookieResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                Mtop1688WirelessSyncCookieResponse response = (Mtop1688WirelessSyncCookieResponse) netResult.getData();
                if (response != null) {
                    Mtop1688WirelessSyncCookieResponseData data = response.getData();
                    if (data != null && data.isSuccess()) {
                        List<String> cookieList = data.getCookieList();
                        String url = data.getUrl();
                        if (!CollectionUtil.isEmpty(cookieList) && !TextUtils.isEmpty(url)) {

                            //2.整理数据到Cookie中
                            for (int i = 0; i < cookieList.size(); i++) {
                                String cookie = cookieList.get(i);
                                // Each entry goes to the WebView CookieManager unparsed, keyed by
                                // the single URL from the response.
                                CookieManager.getInstance().setCookie(url, cookie);
                            }
                        }
                    }
                }
            }

            // Progress updates are not used.
            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }
}
