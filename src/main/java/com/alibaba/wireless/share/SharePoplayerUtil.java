package com.alibaba.wireless.share;

/**
 * The business id and scene of the last share whose channel may show a pop layer afterwards.
 */
public class SharePoplayerUtil {

	public static String businessId;

	public static String scene;
}
