/*
 * Formats and emits tagged log lines, sending them to Configuration.logger when set and to
 * android.util.Log otherwise, with every tag prefixed by "downloader.". debug output is dropped
 * unless Configuration.logDebugEnabled is true, while warn and both error forms always emit. warn
 * goes to the custom logger's error method. Messages use {} placeholders filled in order from the
 * trailing arguments.
 */
package com.taobao.downloader.util;

import com.taobao.downloader.Configuration;

import java.util.StringTokenizer;

/**
 * Log打印的调用类，debug日志仅在用户配置了logDebugEnabled选项时才会打印，打印方式可以采用android系统默认，也可以自己实现ILogger接口
 */
public class Log {

    private static String PREFIX = "downloader.";

    public static void debug(String tag, String msg, Object... objects) {
        if (Configuration.logDebugEnabled) {
            if (Configuration.logger != null) {
                Configuration.logger.debug(PREFIX + tag, appendLogMessage(msg, objects));
            } else {
                android.util.Log.d(PREFIX + tag, appendLogMessage(msg, objects));
            }
        }

    }

    private static String appendLogMessage(String msg, Object[] objects) {
        if (objects == null || objects.length == 0) {
            return msg;
        }
        // StringTokenizer treats '{' and '}' as delimiters and skips empty tokens, so the text
        // between placeholders becomes the tokens that arguments are interleaved with.
        StringTokenizer stringTokenizer = new StringTokenizer(msg, "{}");
        StringBuilder stringBuilder = new StringBuilder();
        // A leading placeholder puts each argument before its token rather than after; e.g. "{}
        // done in {}ms" with a, 5 gives "a done in 5ms", and "size {} of {}" with 3, 4 gives "size
        // 3 of 4".
        boolean isHeadFlag = msg.indexOf("{}") == 0 ? true : false;
        for (Object obj : objects) {
            String str = getString(obj);
            if (stringTokenizer.hasMoreTokens()) {
                String token = stringTokenizer.nextToken();
                if (isHeadFlag) {
                    stringBuilder.append(str).append(token);
                } else {
                    stringBuilder.append(token).append(str);
                }
            } else {
                // Arguments beyond the available tokens are appended, each after a '|' separator.
                stringBuilder.append("|");
                stringBuilder.append(str);
            }

        }
        // Remaining text after the last used placeholder is kept.
        while (stringTokenizer.hasMoreTokens()) {
            stringBuilder.append(stringTokenizer.nextToken());
        }
        msg = stringBuilder.toString();
        return msg;
    }

    /**
     * Byte arrays decode with the platform default charset; a null argument makes toString throw,
     * which is caught and yields "".
     */
    private static String getString(Object obj) {
        String str = "";
        if (obj instanceof byte[]) {
            str = new String((byte[]) obj);
        } else if (obj instanceof String) {
            str = (String) obj;
        } else {
            try {
                str = obj.toString();
            } catch (Throwable e) {

            }
        }
        return str;
    }

    public static void warn(String tag, String msg, Object... objects) {
        if (Configuration.logger != null) {
            Configuration.logger.error(PREFIX + tag, appendLogMessage(msg, objects));
        } else {
            android.util.Log.w(PREFIX + tag, appendLogMessage(msg, objects));
        }
    }

    public static void error(String tag, String msg, Object... objects) {
        if (Configuration.logger != null) {
            Configuration.logger.error(PREFIX + tag, appendLogMessage(msg, objects));
        } else {
            android.util.Log.e(PREFIX + tag, appendLogMessage(msg, objects));
        }
    }

    /**
     * Passes the throwable through with no placeholder formatting.
     */
    public static void error(String tag, String msg, Throwable e) {
        if (Configuration.logger != null) {
            Configuration.logger.error(PREFIX + tag, msg, e);
        } else {
            android.util.Log.e(PREFIX + tag, msg, e);
        }
    }
}
