/*
 * Builds a horizontal title bar in code, with no layout file, from four children in this order:
 * back button, close text, title and more button, each 48dp tall. The three side items are 48dp
 * squares and the title takes whatever width is left, so it always sits between them whatever the
 * screen width. The setters only restyle, show or hide these children; a caller reaches the close
 * text through the view that getClusterClose returns.
 */
package com.alibaba.wireless.windvane.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The native title bar over a web page: back (closes the page), close-all (hidden until the page asks for it),
 * title, more.
 */
public class CommonNativeHeaderView extends LinearLayout {

    /** title types: 0 none, 1 text */
    private int titleType = 1;
    private final ImageView returnBtn;
    private final TextView clusterClose;
    private final TextView titleView;
    private final ImageView moreBtn;

    public CommonNativeHeaderView(Context context) {
        this(context, null);
    }

    public CommonNativeHeaderView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48dp in pixels for this screen, e.g. 96 px at density 2.0; the int cast drops any
        // fraction.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        returnBtn = new ImageView(context);
        returnBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back acts like the system back key only when the view was created with an
                // Activity context; with any other context the tap does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
        addView(returnBtn, new LayoutParams(size, size));
        clusterClose = new TextView(context);
        clusterClose.setText("关闭");
        clusterClose.setGravity(Gravity.CENTER);
        // GONE rather than INVISIBLE, so while hidden it takes no width and the title sits right
        // beside the back button.
        clusterClose.setVisibility(GONE);
        addView(clusterClose, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Width 0 with weight 1 makes the title fill the space left by the three 48dp items.
        addView(titleView, new LayoutParams(0, size, 1));
        moreBtn = new ImageView(context);
        addView(moreBtn, new LayoutParams(size, size));
    }

    public void setTitleType(int type) {
        titleType = type;
        // INVISIBLE keeps the title's space, so hiding it does not shift the more button; any type
        // other than 0 shows it.
        titleView.setVisibility(type == 0 ? INVISIBLE : VISIBLE);
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /** 1 light elements (on a dark bar), 2 dark elements (on a light bar) */
    public void setBarUIElementColorStyle(int style) {
        // Any style other than 1 gives dark gray; this also replaces a colour set earlier through
        // setTitleColor, so the last call wins.
        int color = style == 1 ? Color.WHITE : Color.DKGRAY;
        titleView.setTextColor(color);
        clusterClose.setTextColor(color);
    }

    public void setBarBackgroundImage(int resId) {
        setBackgroundResource(resId);
    }

    public void setReturnBtnBackGround(int resId) {
        returnBtn.setImageResource(resId);
    }

    public void setMoreBtnBackGround(int resId) {
        moreBtn.setImageResource(resId);
    }

    public void setMoreBtnVisibility(int visibility) {
        moreBtn.setVisibility(visibility);
    }

    public View getClusterClose() {
        return clusterClose;
    }
}
