/*
 * Title bar view inflated from a layout. It has a back area that finishes the host Activity, a
 * text title or a custom centre view, a row of menu buttons built from MenuInfo entries, and a
 * more button that opens a PopupMenu over mMoreMenus. The more list starts from the static
 * IMenuCreator if the app set one, else from MenuInfo.createDefaultMenus, and every change to the
 * list goes through updateMoreButton to refresh the red dot. Clicks on bar buttons and on popup
 * entries both call the entry's click listener with its tag id.
 */
package com.alibaba.wireless.widget.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.widget.view.RedDotImageView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 通用标题栏：返回按钮（关闭所在的 Activity）、标题或自定义的中间视图、右侧菜单按钮，以及“更多”按钮，
 * 点击“更多”弹出更多菜单（默认为 MenuInfo.createDefaultMenus：旺旺、首页）。
 */
public class AlibabaTitleBarView extends FrameLayout {

    protected Context mContext;
    protected View mBackArea;
    protected ImageView mBackView;
    protected TextView mTitleView;
    protected FrameLayout mCenterContainer;
    protected LinearLayout mMenuContainer;
    protected View mMoreArea;
    protected RedDotImageView mMoreView;

    /**
     * Entries of the more menu in display order; a popup item's id is its index in this list.
     */
    private ArrayList<MenuInfo> mMoreMenus = new ArrayList<MenuInfo>();
    /**
     * Text size in sp for text menu buttons; 0 keeps the TextView default.
     */
    private int mMenuTagSize;

    public AlibabaTitleBarView(Context context) {
        super(context);
        initialize(context);
    }

    public AlibabaTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AlibabaTitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.divine_title_bar_layout, this);
        mBackArea = findViewById(R.id.v5_common_return_click_area);
        mBackView = (ImageView) findViewById(R.id.v5_common_return);
        mTitleView = (TextView) findViewById(R.id.v5_common_title);
        mCenterContainer = (FrameLayout) findViewById(R.id.v5_common_center_container);
        mMenuContainer = (LinearLayout) findViewById(R.id.v5_common_menu_container);
        mMoreArea = findViewById(R.id.v5_common_more_btn_click_area);
        mMoreView = (RedDotImageView) findViewById(R.id.v5_common_more_btn);

        // Back finishes only when the context is an Activity; with any other context a tap does
        // nothing.
        OnClickListener back = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        };
        // The wider click area and the icon get the same listener, so taps on either act alike.
        mBackArea.setOnClickListener(back);
        mBackView.setOnClickListener(back);
        OnClickListener more = new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        };
        mMoreArea.setOnClickListener(more);
        mMoreView.setOnClickListener(more);

        // The creator is read once per bar, here, so setting it after a bar is built does not
        // change that bar's menus.
        mMoreMenus.addAll(sDefaultMenuCreator != null ? sDefaultMenuCreator.createDefaultMenu(context)
                : MenuInfo.createDefaultMenus(context));
        updateMoreButton();
    }

    /** Builds the more menu every title bar starts with; set by the app at start. */
    public interface IMenuCreator {
        java.util.ArrayList<MenuInfo> createDefaultMenu(Context context);
    }

    /**
     * Static, so it applies to every title bar created after it is set.
     */
    private static IMenuCreator sDefaultMenuCreator;

    public static void setDefaultMenuCreator(IMenuCreator creator) {
        sDefaultMenuCreator = creator;
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    /**
     * IAliTitleBarView.TITLE_TYPE_NORMAL: a text title in the middle.
     */
    public void setTitleType(int titleType) {
        // Other title types leave the bar as it is; this one drops any custom centre view and
        // shows the text title again.
        if (titleType == IAliTitleBarView.TITLE_TYPE_NORMAL) {
            mCenterContainer.removeAllViews();
            mCenterContainer.setVisibility(GONE);
            mTitleView.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the view in the middle of the bar in place of the text title.
     */
    public void setCenterCustomView(View view) {
        mCenterContainer.removeAllViews();
        // A view still attached elsewhere is detached first, because addView rejects a child that
        // already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mCenterContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mCenterContainer.setVisibility(VISIBLE);
        mTitleView.setVisibility(GONE);
    }

    /**
     * IAliTitleBarView.WHITE_UIElEMENT_COLOR_STYLE gives a white title, GRAY_UIElEMENT_COLOR_STYLE a dark one.
     */
    public void setBarUIElementColorStyle(int colorStyle) {
        // Only the title text changes colour, and other style values are ignored; text menu
        // buttons built later copy the title colour.
        if (colorStyle == IAliTitleBarView.WHITE_UIElEMENT_COLOR_STYLE) {
            mTitleView.setTextColor(Color.WHITE);
        } else if (colorStyle == IAliTitleBarView.GRAY_UIElEMENT_COLOR_STYLE) {
            mTitleView.setTextColor(Color.parseColor("#333333"));
        }
    }

    public void setBarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setBarBackgroundImage(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * 0 makes the bar's background transparent, 255 opaque.
     */
    public void setBarBackgroundAlpha(int alpha) {
        Drawable background = getBackground();
        // mutate() keeps the alpha change to this bar's drawable instead of every drawable that
        // shares its state, such as one loaded from the same resource; with no background nothing
        // changes.
        if (background != null) {
            background.mutate().setAlpha(alpha);
        }
    }

    public void setReturnBtnBackGround(int resId) {
        mBackView.setImageResource(resId);
    }

    public void setBackViewImageResource(int resId) {
        mBackView.setImageResource(resId);
    }

    public void setBackViewVisibility(int visibility) {
        mBackArea.setVisibility(visibility);
    }

    public void setMoreBtnBackGround(int resId) {
        mMoreView.setImageResource(resId);
    }

    public void setMoreBtnVisibility(int visibility) {
        mMoreArea.setVisibility(visibility);
    }

    /**
     * Text size (sp) of the text menu buttons.
     */
    public void setMenuTagSize(int size) {
        mMenuTagSize = size;
        // Resizes the text buttons already in the bar; buttons added by later setBarMenu calls
        // read mMenuTagSize.
        for (int i = 0; i < mMenuContainer.getChildCount(); i++) {
            View child = mMenuContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
    }

    public void setBarMenu(MenuInfo menuInfo) {
        ArrayList<MenuInfo> menus = new ArrayList<MenuInfo>();
        menus.add(menuInfo);
        setBarMenu(menus);
    }

    /**
     * The buttons on the right of the bar, before the more button.
     */
    public void setBarMenu(ArrayList<MenuInfo> menuList) {
        // Each call replaces all bar buttons; a null or empty list leaves the row empty.
        mMenuContainer.removeAllViews();
        if (menuList == null) {
            return;
        }
        // The bar height in pixels sets the width of icon buttons, and a quarter of it pads text
        // buttons on each side; for example, a 48px height gives 48px-wide icons and 12px padding.
        int size = getResources().getDimensionPixelSize(R.dimen.divine_title_bar_height);
        for (final MenuInfo menuInfo : menuList) {
            View button;
            // The logotype picks the kind of button: text, an image loaded from a url, a bitmap,
            // or otherwise the resource id.
            if (menuInfo.getLogotype() == MenuInfo.LOGO_IS_TEXT) {
                TextView text = new TextView(mContext);
                text.setText(menuInfo.getMenuName());
                text.setGravity(Gravity.CENTER);
                text.setTextColor(mTitleView.getCurrentTextColor());
                if (mMenuTagSize > 0) {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mMenuTagSize);
                }
                text.setPadding(size / 4, 0, size / 4, 0);
                button = text;
            } else if (menuInfo.getLogotype() == MenuInfo.LOGO_IS_URL) {
                AlibabaImageView image = new AlibabaImageView(mContext);
                ImageService imageService = ServiceManager.get(ImageService.class);
                imageService.bindImage(image, menuInfo.getResUrl());
                button = image;
            } else {
                ImageView image = new ImageView(mContext);
                image.setScaleType(ImageView.ScaleType.CENTER);
                if (menuInfo.getLogotype() == MenuInfo.LOGO_IS_BITMAP) {
                    image.setImageBitmap(menuInfo.getBitmap());
                } else {
                    image.setImageResource(menuInfo.getResId());
                }
                button = image;
            }
            // The menu name becomes each button's content description, which accessibility
            // services read.
            button.setContentDescription(menuInfo.getMenuName());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuInfo.getClickListener() != null) {
                        // The listener gets the entry's tag id, so one listener can serve several
                        // buttons.
                        menuInfo.getClickListener().OnClickListener(menuInfo.getTagId());
                    }
                }
            });
            // Text buttons wrap their text and icon buttons are bar-height wide; every button
            // fills the bar's height.
            int width = button instanceof TextView ? ViewGroup.LayoutParams.WRAP_CONTENT : size;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.rightMargin = menuInfo.getRightMargin();
            mMenuContainer.addView(button, lp);
        }
    }

    public void setBarMoreMenu(MenuInfo menuInfo) {
        // Replaces the whole list, including the default entries added at construction.
        mMoreMenus.clear();
        mMoreMenus.add(menuInfo);
        updateMoreButton();
    }

    public void setBarMoreMenu(ArrayList<MenuInfo> menuList) {
        mMoreMenus.clear();
        if (menuList != null) {
            mMoreMenus.addAll(menuList);
        }
        updateMoreButton();
    }

    public void addMoreModel(MenuInfo menuInfo) {
        mMoreMenus.add(menuInfo);
        updateMoreButton();
    }

    /**
     * Removes every entry with that tag id, not only the first one.
     */
    public void removeMoreModelByTag(int tagId) {
        Iterator<MenuInfo> iterator = mMoreMenus.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getTagId() == tagId) {
                iterator.remove();
            }
        }
        updateMoreButton();
    }

    public void clearMoreMenu() {
        mMoreMenus.clear();
        updateMoreButton();
    }

    /**
     * The red dot of the more button tells of unread entries in the more menu.
     */
    private void updateMoreButton() {
        boolean redPoint = false;
        // Any one entry with a positive getRedPointNum shows the dot; an empty list hides it.
        for (MenuInfo menuInfo : mMoreMenus) {
            if (menuInfo.getRedPointNum() > 0) {
                redPoint = true;
            }
        }
        mMoreView.showRedDot(redPoint);
    }

    private void showMoreMenu() {
        // With an empty more list the more button does nothing.
        if (mMoreMenus.isEmpty()) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(mContext, mMoreView);
        Menu menu = popupMenu.getMenu();
        for (int i = 0; i < mMoreMenus.size(); i++) {
            // Item id and order are the entry's index in mMoreMenus, which the click handler uses
            // to find the entry again.
            menu.add(Menu.NONE, i, i, mMoreMenus.get(i).getMenuName());
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                MenuInfo menuInfo = mMoreMenus.get(item.getItemId());
                if (menuInfo.getClickListener() != null) {
                    menuInfo.getClickListener().OnClickListener(menuInfo.getTagId());
                }
                // Returning true marks the click as handled even when the entry has no listener.
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Height of the bar: the measured one once laid out, else the bar's standard height.
     */
    public int getMeasureHeight() {
        int height = getMeasuredHeight();
        // Before layout the measured height is 0, so the standard bar-height dimension is used
        // instead.
        if (height <= 0) {
            height = getResources().getDimensionPixelSize(R.dimen.divine_title_bar_height);
        }
        return height;
    }
}
