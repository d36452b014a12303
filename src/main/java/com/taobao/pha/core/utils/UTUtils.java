/*
 * Declares an empty utility class with no members or behavior.
 */
package com.taobao.pha.core.utils;

public class UTUtils {
}
