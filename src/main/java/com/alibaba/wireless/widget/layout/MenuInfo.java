/*
 * Holds one title-bar menu entry: a tag id, a name, an icon given as a resource, URL or bitmap, a
 * click listener, two red-point counts and a right margin. mLogotype records which icon source is
 * current. The icon constructors and the icon setters each switch it, while setMenuName and
 * setTagId do not. createDefaultMenus builds a fixed two-entry list.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;

import java.util.ArrayList;

/**
 * 标题栏按钮信息
 */
public class MenuInfo {
    /**
     * These are the values of mLogotype, naming the icon source: text only, drawable resource,
     * bitmap or URL.
     */
    public static final int LOGO_IS_TEXT = 0;
    public static final int LOGO_IS_RESID = 1;
    public static final int LOGO_IS_BITMAP = 2;
    public static final int LOGO_IS_URL = 3;

    public int getNoRedPointNum() {
        return mNoRedPointNum;
    }

    public void setNoRedPointNum(int mnRedPointNum) {
        this.mNoRedPointNum = mnRedPointNum;
    }

    public int getRedPointNum() {
        return mRedPointNum;
    }

    public void setRedPointNum(int mnRedPointNum) {
        this.mRedPointNum = mnRedPointNum;
    }

    /**
     * These counts are plain stored values; createDefaultMenus copies them from
     * WWDataChangeController once, at creation time.
     */
    private int mNoRedPointNum;
    private int mRedPointNum;

    /**
     * createDefaultMenus uses these tags, 1002 for the first entry and 1001 for the second.
     */
    public final static int MAIN_PAGE_TAG = 1001;
    public final static int WANGWANG_PAGE_TAG = 1002;
    public final static int FEEDBACK_PAGE_TAG = 1003;

    public final static String FEEDBACK_PAGE_TITLE = "意见反馈";

    /**
     * 创建默认菜单
     */
    public static ArrayList<MenuInfo> createDefaultMenus(final Context context) {
        // The list order is fixed: the WANGWANG_PAGE_TAG entry comes first and the MAIN_PAGE_TAG
        // entry second.
        ArrayList<MenuInfo> menuList = new ArrayList<MenuInfo>();
        MenuInfo infomain1 = new MenuInfo(WANGWANG_PAGE_TAG, R.drawable.wave_popup_icon_wangwang, "旺旺", new MenuClickListener() {
            @Override
            public void OnClickListener(int tag) {
                UTLog.pageButtonClick("TitleMore_Wangwang");
                // The intent is implicit, matched by action only, so startActivity throws
                // ActivityNotFoundException if no activity handles it.
                Intent intent = new Intent("android.alibaba.action.WXMainActivity");
                context.startActivity(intent);
            }
        });
        // These counts are a snapshot, and later changes are not reflected in this entry.
        infomain1.setNoRedPointNum(WWDataChangeController.getNoRedPointNum());
        infomain1.setRedPointNum(WWDataChangeController.getRedPointNum());
        menuList.add(infomain1);

        MenuInfo infomain = new MenuInfo(MAIN_PAGE_TAG, R.drawable.v6_titleview_icon_home, "首页", new MenuClickListener() {

            @Override
            public void OnClickListener(int tag) {
                Nav.from(null).to(Uri.parse("http://home.m.market.example/index.htm"));
            }
        });
        menuList.add(infomain);

        return menuList;
    }

    public MenuInfo(int tagid, int iconresid, String menuName, MenuClickListener clickListener) {
        // The delegated constructor sets mLogotype to LOGO_IS_TEXT, so the override must come
        // after this(...).
        this(tagid, menuName, clickListener);
        this.mResId = iconresid;
        mLogotype = LOGO_IS_RESID;
    }

    public MenuInfo(int tagid, String resUrl, String menuName, MenuClickListener clickListener) {
        this(tagid, menuName, clickListener);
        this.mResUrl = resUrl;
        mLogotype = LOGO_IS_URL;
    }

    public MenuInfo(int tagid, Bitmap bitmap, String menuName, MenuClickListener clickListener) {
        this(tagid, menuName, clickListener);
        this.mBitmap = bitmap;
        mLogotype = LOGO_IS_BITMAP;
    }

    /**
     * Every field keeps its default: tag 0, null listener, and mLogotype 0, which equals
     * LOGO_IS_TEXT.
     */
    public MenuInfo() {

    }

    /**
     * item显示图片需要的字段
     */
    public MenuInfo(String menuName, int iconId, int unReadNum, MenuClickListener onClickListener) {
        // The tag id stays 0 with this constructor.
        this.mMenuName = menuName;
        this.mResId = iconId;
        mLogotype = LOGO_IS_RESID;
        this.mClickListener = onClickListener;
    }

    public MenuInfo(int tagid, String menuName, MenuClickListener clickListener) {
        this.mTagId = tagid;
        this.mMenuName = menuName;
        mLogotype = LOGO_IS_TEXT;
        this.mClickListener = clickListener;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        // The previous icon field stays set, and only mLogotype tells which source is current, so
        // the last icon setter called wins.
        mLogotype = LOGO_IS_BITMAP;
        this.mBitmap = bitmap;
    }

    public String getMenuName() {
        return mMenuName;
    }

    public void setMenuName(String menuName) {
        this.mMenuName = menuName;
    }

    private String mMenuName;

    public int getResId() {
        return mResId;
    }

    public void setResId(int resId) {
        mLogotype = LOGO_IS_RESID;
        this.mResId = resId;
    }

    public String getResUrl() {
        return mResUrl;
    }

    public void setResUrl(String resUrl) {
        mLogotype = LOGO_IS_URL;
        this.mResUrl = resUrl;
    }

    private int mResId;

    private String mResUrl;

    private int mTagId;

    private int mLogotype;

    private Bitmap mBitmap;

    public int getTagId() {
        return mTagId;
    }

    public void setTagId(int tagId) {
        this.mTagId = tagId;
    }

    private MenuClickListener mClickListener;

    public interface MenuClickListener {
        public void OnClickListener(int tag);
    }

    public MenuClickListener getClickListener() {
        return mClickListener;
    }

    public int getLogotype() {
        return mLogotype;
    }

    public void setLogotype(int logotype) {
        // This changes only the type, so the caller must make sure the matching icon field is set.
        mLogotype = logotype;
    }

    public void setClickListener(MenuClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    // 标题栏按钮右侧间距（px）
    private int mRightMargin;

    public int getRightMargin() {
        return mRightMargin;
    }

    public void setRightMargin(int rightMargin) {
        mRightMargin = rightMargin;
    }

}
