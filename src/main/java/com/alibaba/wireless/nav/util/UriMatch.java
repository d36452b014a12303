/*
 * Returns the first pattern in matchekeys that matches the whole uri, or "" when none does.
 * Patterns are recompiled on every call.
 */
package com.alibaba.wireless.nav.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UriMatch {

	public static String match(String uri, String[] matchekeys) {
		String tempUri = "";
		for (int i = 0; i < matchekeys.length; i++) {
			Pattern p = Pattern.compile(matchekeys[i]);
			Matcher m = p.matcher(uri);
			if (m.matches()) {
				tempUri = matchekeys[i];
				break;
			}
		}
		return tempUri;
	}

}
