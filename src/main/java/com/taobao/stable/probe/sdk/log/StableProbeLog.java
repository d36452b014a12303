/*
 * Writes debug text to standard output only while StableProbeConfig.isOpenLinkLog is set, framing
 * each entry with begin and end banner lines. Long messages are split into chunks of 2000
 * characters, and a helper builds tagged exceptions.
 */
package com.taobao.stable.probe.sdk.log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.stable.probe.sdk.core.StableProbeConfig;

public class StableProbeLog {

    public static void link(String log) {
        if (StableProbeConfig.isOpenLinkLog) {
            System.out.println("StableProbeLink ---> begin  =============================================================  ");
            logLarge("StableProbeLink", log, 2000);
            System.out.println("StableProbeLink ---> end  =============================================================  ");
        }
    }

    public static void link(String desc, Object object) {
        if (StableProbeConfig.isOpenLinkLog) {
            System.out.println("StableProbeLink ---> begin  =============================================================  ");
            // The description is printed directly before the JSON form of the object, with no
            // separator between them.
            logLarge("StableProbeLink", desc + JSONObject.toJSONString(object), 2000);
            System.out.println("StableProbeLink ---> end  =============================================================  ");
        }
    }

    /**
     * The exception is only returned and never thrown, so the caller decides whether to throw it.
     */
    public static Exception exception(String desc) {
        return new Exception("StableProbeException | " + desc);
    }

    /**
     * Prints the message in slices of maxLength characters, recursing while more than one full
     * slice remains. For example, 4500 characters with maxLength 2000 prints 0–2000, then recurses
     * on 2500 characters to print 2000–4000 and then the last 500.
     */
    private static void logLarge(String tag, String message, int maxLength) {
        if (message.length() > maxLength) {
            String text = message.substring(0, maxLength);
            System.out.println(tag + " --->  " + text);
            // A remainder of exactly maxLength characters is printed here in one slice rather than
            // by another recursive call.
            if ((message.length() - maxLength) > maxLength) {
                logLarge(tag, message.substring(maxLength, message.length()), maxLength);
            } else {
                text = message.substring(maxLength, message.length());
                System.out.println(tag + " --->  " + text);
            }
        } else {
            System.out.println(tag + " --->  " + message);
        }

    }

}
