/*
 * Contract for an extra profile entry with a display name, content, a link to open, an index and a
 * type: 1 text, 2 image, 3 URL.
 */
package com.alibaba.mobileim.channel.contact;

public interface IContactExt {
	/**
	 * 文字类型
	 */
	public static int TYPE_TEXT = 1;
	/**
	 * 图片类型
	 */
	public static int TYPE_IMG = 2;
	/**
	 * 通用URL类型
	 */
	public static int TYPE_URL = 3;

	/**
	 * 获取名字
	 */
	public String getDisplayName();

	/**
	 * 获取内容
	 */
	public String getDisplayContent();

	/**
	 * 获取跳转的链接
	 */
	public String getAction();

	public int getIndex();

	/**
	 * 是哪个类型的信息
	 */
	public int getType();

}
