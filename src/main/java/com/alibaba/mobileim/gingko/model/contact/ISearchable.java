/*
 * Data a searchable item exposes: name, id, pinyin spellings and icon.
 */
package com.alibaba.mobileim.gingko.model.contact;

import java.util.regex.Pattern;

public interface ISearchable<T> {
	String getShowName();
	T getId();
	String[] getPinyins();
	String[] getShortPinyins();
	String getIcon();
	boolean isFirstCharChinese();
	/**
	 * Matches a single character in the common Chinese range.
	 */
	public static final Pattern chinesePattern = Pattern.compile("[\u4e00-\u9fa5]");
}
