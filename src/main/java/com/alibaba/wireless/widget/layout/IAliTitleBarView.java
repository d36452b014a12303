/*
 * Describes a title bar with return and more buttons, a background set by color, resource, bitmap
 * or path, a title given as text, image or custom view, and menus built from MenuInfo entries. The
 * "more" menu can be replaced, added to at either end, trimmed by position or cleared. The int
 * constants are shared with implementers; the two color-style values are 1 and 2.
 */
package com.alibaba.wireless.widget.layout;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;

public interface IAliTitleBarView {
	int WHITE_UIElEMENT_COLOR_STYLE = 1;
	int GRAY_UIElEMENT_COLOR_STYLE = 2;
	int TITLE_TYPE_NORMAL = 1;
	void setReturnBtnBackGround(int resId);

	void setMoreBtnBackGround(int resId);

	void setBarBackgroundColor(int color);

	void setBarBackgroundImage(int resId);

	void setBarBackgroundImage(Bitmap bitmap);

	void setBarBackgroundImage(String bitmapPath);

	void setBarBackgroundAlpha(int alpha);

	void setAllCustomView(View view);

	void setBarTitleImage(Bitmap bitmap);

	void setBarTitlePath(String path);

	void setBarMenuVisibility(MenuInfo menuInfo, int visibility);

	void setBarMenu(MenuInfo menuInfo);

	void setBarMenu(ArrayList<MenuInfo> menuList);

	void setBarMoreMenu(MenuInfo menuInfo);

	void setBarMoreMenu(ArrayList<MenuInfo> menuList);

	void addMoreModel(MenuInfo menuInfo);

	void addMoreModelFront(MenuInfo menuInfo);

	void removeMoreModel(int position);

	/**
	 * 清除更多菜单
	 */
	void clearMoreMenu();

	void setCenterCustomView(View view);
	void setBarUIElementColorStyle(int colorStyle);
	void setTitle(CharSequence title);
}
