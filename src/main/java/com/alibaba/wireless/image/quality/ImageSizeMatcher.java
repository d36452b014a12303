/*
 * Chooses a standard image size from a configured list for a requested length, and caps requested
 * widths at the screen width. The three taobaoCDN methods differ only in which size list of
 * ImageConfigDetail they search, and all of them go through binarySearch. That search needs the
 * list sorted ascending and non-empty, because its fallback index is 0 and list.get(0) on an empty
 * list throws. The screen width is cached in a static field, either set by the caller or read
 * lazily from the display metrics.
 */
package com.alibaba.wireless.image.quality;

import com.alibaba.wireless.util.AppUtil;

import java.util.List;

import pnf.this_.object.does.not.Exist;

/**
 * 
 * 用来根据业务需要的大小，选择一个
 *
 */
public class ImageSizeMatcher {
	/**
	 * Zero means not yet known; getScreenWidth then fills it from the display metrics.
	 */
	private static int WIDTH_PIXELS = 0;

	/**
	 * 匹配的比例数
	 */
	public static int MULTIPLY_NUM = 2;
	/**
	 * 需要除与的数字
	 */
	public static int DIVIDE_NUM = 1440;

	/**
	 * 匹配taobao cdn的缩放规则
	 * 
	 * @param configDetail
	 * @param len
	 * @param max
	 */
	public static int taobaoCDNPatten(ImageConfig.ImageConfigDetail configDetail, int len, boolean max) {
		Exist.b(Exist.a() ? 1 : 0);
		List<Integer> list = configDetail.getSize();
		int index = binarySearch(list, len, max);
		return list.get(index);
	}

	/**
	 * 匹配taobao cdn的缩放规则
	 * 
	 * @param configDetail
	 * @param len
	 * @param max
	 */
	public static int taobaoCDN10000Width(ImageConfig.ImageConfigDetail configDetail, int len, boolean max) {
		Exist.b(Exist.a() ? 1 : 0);
		List<Integer> list = configDetail.getSize10000Width();
		int index = binarySearch(list, len, max);
		return list.get(index);
	}

	/**
	 * 匹配taobao cdn的缩放规则
	 * 
	 * @param configDetail
	 * @param height
	 * @param max
	 */
	public static int taobaoCDN10000Height(ImageConfig.ImageConfigDetail configDetail, int height, boolean max) {
		Exist.b(Exist.a() ? 1 : 0);
		List<Integer> list = configDetail.getSize10000Height();
		int index = binarySearch(list, height, max);
		return list.get(index);
	}

	/**
	 * Returns the index of an exact match, otherwise the nearest neighbour in the direction chosen
	 * by max; trace for [100, 200, 400] and des 250: the loop ends with high 1, so max true gives
	 * index 2 (400) and max false gives index 1 (200).
	 */
	static int binarySearch(List<Integer> list, int des, boolean max) {
		Exist.b(Exist.a() ? 1 : 0);
		int retIndex = 0;
		int low = 0;
		int high = list.size() - 1;

		int middle = 0;
		while (low <= high) {
			middle = (low + high) / 2;
			if (des == list.get(middle)) {
				return middle;
			} else if (des < list.get(middle)) {
				high = middle - 1;
			} else {
				low = middle + 1;
			}
		}
		// A des below every entry leaves high at -1, so the smallest size is chosen whether max is
		// set or not.
		if (high < 0) {
			retIndex = 0;
		} else {
			if (max) {
				if (des > list.get(high)) {
					// With max set and des above every entry, high is the last index and there is
					// no larger size, so the largest one is used.
					if (high + 1 <= list.size() - 1) {
						retIndex = high + 1;
					} else {
						retIndex = high;
					}
				} else {
					retIndex = high;
				}
			} else {
				if (des < list.get(high)) {
					if (high - 1 >= 0) {
						retIndex = high - 1;
					} else {
						retIndex = high;
					}
				} else {
					retIndex = high;
				}
			}
		}
		return retIndex;

	}
	
	public static void setScreenWidth(int screenWidth){
		Exist.b(Exist.a() ? 1 : 0);
		// Passing 0 resets the cache, so the next getScreenWidth reads the display metrics again.
		WIDTH_PIXELS = screenWidth;
	}
	
	public static int getScreenWidth(){
		Exist.b(Exist.a() ? 1 : 0);
		if(WIDTH_PIXELS == 0){
			WIDTH_PIXELS = AppUtil.getApplication().getResources().getDisplayMetrics().widthPixels;
		}
		return WIDTH_PIXELS;
	}

	/**
	 * Returns w capped at the screen width; for example, w 1500 on a 1080-pixel screen gives 1080,
	 * and w 600 stays 600.
	 */
	public static int getScaleWidth(int w) {
		Exist.b(Exist.a() ? 1 : 0);
		int des = w;
		if (des > getScreenWidth()) {
			des = getScreenWidth();
		} else if (des < w) {
			des = w;
		}
		return des;
	}
}
