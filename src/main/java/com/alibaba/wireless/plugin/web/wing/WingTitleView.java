/*
 * Fixed-height title bar for Wing pages: it inflates the wing_title layout, wires the back button
 * to finish the hosting Activity, and starts on a white background, the one color
 * setBarBackgroundColor pairs with a visible divider line. The title is either text or a bitmap,
 * and the two show methods keep exactly one of them visible. Menu visibility and selection act on
 * children of the center layout whose R.id.tag tag is the very same MenuInfo instance. onMeasure
 * always forces screen width by 48dp, matching getMeasureHeight.
 */
package com.alibaba.wireless.plugin.web.wing;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.layout.IAliTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;

import java.util.ArrayList;

public class WingTitleView extends RelativeLayout implements IAliTitleBarView {
    /**
     * Pixel limits computed per instance from dp when the view is constructed.
     */
    public final int IMAGE_HEIGHT_MAX = DisplayUtil.dipToPixel(18);
    public final int IMAGE_WIDTH_MAX = DisplayUtil.dipToPixel(100);
    private ImageView mBackImage;
    private LinearLayout mCenterLayout;
    private RelativeLayout mCenterBaseLayout;

    private TextView mTitletext;
    private ImageView mTitleImg;
    private View mTitleImginterval;
    /**
     * initView never assigns this view; setMoreBtnBackGround checks it for null.
     */
    private ImageView mMoreBtn;


    private View mArrowView;
    private View mLine;


    public WingTitleView(Context context) {
        super(context);
        initView();
    }

    public WingTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WingTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WingTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Returns the same 48dp that onMeasure forces, so callers reserving space for the bar match
     * its real height.
     */
    public int getMeasureHeight() {
        return DisplayUtil.dipToPixel(48);
    }


    private void initView() {
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children.
        inflate(getContext(), R.layout.wing_title, this);
        mBackImage = (ImageView) findViewById(R.id.v5_common_return);
        // The context must be an Activity, or the cast in the click handler fails.
        mBackImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });


        mLine = findViewById(R.id.line);

        mCenterLayout = (LinearLayout) findViewById(R.id.layout_normal);
        mTitletext = (TextView) findViewById(R.id.v5_common_title);
        mTitleImg = (ImageView) findViewById(R.id.image_title);
        // The title starts in text mode; the image and its spacer stay hidden until
        // setBarTitleImage.
        mTitleImg.setVisibility(GONE);
        mTitleImginterval = findViewById(R.id.interverimage);
        mTitleImginterval.setVisibility(GONE);

        mCenterBaseLayout = (RelativeLayout) findViewById(R.id.centerbaselayout);


        mArrowView = findViewById(R.id.v5_favorite_arrow);

        // Must run after mLine is found, because setBarBackgroundColor toggles it.
        setBarBackgroundColor(Color.parseColor("#FFFFFF"));
    }


    private void showTextTitle() {
        mTitletext.setVisibility(VISIBLE);
        mTitleImg.setVisibility(GONE);
        mTitleImginterval.setVisibility(GONE);
    }

    private void showImageTitle() {
        mTitletext.setVisibility(GONE);
        mTitleImg.setVisibility(VISIBLE);
        mTitleImginterval.setVisibility(VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Switching to text hides any image title set earlier.
        showTextTitle();
        mTitletext.setText(title);
    }

    public void setTitleType(int type) {

    }

    public void setBackgroundColorStr(String color) {
        // Null or empty strings are ignored; others go through Color.parseColor, which throws
        // IllegalArgumentException on unknown formats. The plain setBackgroundColor is used, so
        // the divider line keeps its current state.
        if (!TextUtils.isEmpty(color)) {
            int colorinteger = Color.parseColor(color);
            super.setBackgroundColor(colorinteger);
        }
    }

    @Override
    public void setBarTitlePath(String url) {

    }

    @Override
    public void setBarTitleImage(Bitmap bitmap) {
        // A null bitmap keeps the current title; otherwise the image is sized to the bitmap's
        // pixel size, so a 200x36 bitmap gets 200x36 layout params, not capped by IMAGE_WIDTH_MAX
        // or IMAGE_HEIGHT_MAX.
        if (bitmap != null) {
            showImageTitle();
            mTitleImg.setLayoutParams(new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
            mTitleImg.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setBarMenu(ArrayList<MenuInfo> list) {

    }

    @Override
    public void setBarMenuVisibility(MenuInfo info, int Visibility) {
        // Tags are compared by identity, so an equal but different MenuInfo object matches
        // nothing; every matching child is changed, not just the first.
        for (int i = 0; i < mCenterLayout.getChildCount(); i++) {
            if (mCenterLayout.getChildAt(i).getTag(R.id.tag) == info) {
                mCenterLayout.getChildAt(i).setVisibility(Visibility);
            }
        }
    }

    public void setBarMenuSelect(MenuInfo info, boolean Visibility) {
        for (int i = 0; i < mCenterLayout.getChildCount(); i++) {
            // Same identity match as setBarMenuVisibility, setting the selected state instead.
            if (mCenterLayout.getChildAt(i).getTag(R.id.tag) == info) {
                mCenterLayout.getChildAt(i).setSelected(Visibility);
            }
        }
    }

    private void setMenuImageView(MenuInfo menu, ImageView view) {
        if (menu == null || view == null) {
            return;
        }

        // A positive resource id wins over a bitmap; a menu with only a URL leaves the view
        // unchanged.
        if (menu.getResId() > 0) {
            view.setImageResource(menu.getResId());
        } else if (menu.getBitmap() != null) {
            view.setImageBitmap(menu.getBitmap());
        } else if(!TextUtils.isEmpty(menu.getResUrl())){

        }
    }

    @Override
    public void setBarMoreMenu(ArrayList<MenuInfo> list) {

    }


    @Override
    public void setBarMenu(MenuInfo menu) {
        // Wraps the single menu in a one-element list and delegates to the list overload.
        ArrayList<MenuInfo> menus = new ArrayList<MenuInfo>();
        menus.add(menu);
        setBarMenu(menus);
    }


    @Override
    public void setBarMoreMenu(MenuInfo menu) {
        ArrayList<MenuInfo> menus = new ArrayList<MenuInfo>();
        menus.add(menu);
        setBarMoreMenu(menus);
    }

    private boolean isMenusExits(ArrayList<MenuInfo> list) {
        // True only for a non-null, non-empty list.
        return !(list == null || list.size() == 0);
    }


    @Override
    public void setBarBackgroundColor(int color) {
        setBackgroundColor(color);
        // Exact match against opaque white: #FFFFFF shows the divider, while any other color, even
        // a translucent white, hides it; INVISIBLE keeps the line's space in the layout.
        if (color == Color.parseColor("#FFFFFF")) {
            mLine.setVisibility(VISIBLE);
        } else {
            mLine.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setBarBackgroundAlpha(int alpha) {

    }

    @Override
    public void setBarBackgroundImage(int resId) {
        setBackgroundResource(resId);
        // A resource background hides the divider; the bitmap overload below leaves it as it was.
        mLine.setVisibility(INVISIBLE);
    }

    @Override
    public void setBarBackgroundImage(Bitmap bitmap) {
        setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    @Override
    public void setBarBackgroundImage(String url) {

    }

    @Override
    public void setBarUIElementColorStyle(int type) {

    }

    @Override
    public void setCenterCustomView(View customview) {
        if (customview != null) {
            // Each call adds another view over the center area without removing earlier ones.
            mCenterBaseLayout.addView(customview, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void clearMoreMenu() {

    }

    @Override
    public void setAllCustomView(View customview) {
        if (customview != null) {
            // Covers the whole bar and, being added after the inflated children, draws above them.
            addView(customview, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Parent constraints are ignored: width is always the screen width and height always 48dp,
        // both EXACTLY.
        super.onMeasure(MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(),
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(48),
                MeasureSpec.EXACTLY));
    }

    @Override
    public void setReturnBtnBackGround(int resId) {
        // Non-positive ids leave the current back icon in place.
        if (resId > 0) {
            mBackImage.setImageResource(resId);
        }
    }

    @Override
    public void setMoreBtnBackGround(int resId) {
        // Does nothing for non-positive ids or while mMoreBtn is null.
        if (resId > 0 && mMoreBtn != null) {
            mMoreBtn.setImageResource(resId);
        }
    }

    @Override
    public void addMoreModel(MenuInfo model) {

    }

    @Override
    public void addMoreModelFront(MenuInfo model) {

    }

    @Override
    public void removeMoreModel(int index) {

    }

    public void setMoreBtnVisibility(int visibility) {
        mMoreBtn.setVisibility(visibility);
    }

    public void setMoreBtnTextColor(int color) {

    }

    interface MenuInfoChangeCallBack {
        public void onMenuInfoChangeCallBack(MenuInfo info);
    }

    interface ImageLoadcallback {
        public void onBitmapLoad(Bitmap bitmap);
    }

}
