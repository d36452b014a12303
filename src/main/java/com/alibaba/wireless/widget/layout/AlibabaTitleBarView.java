package com.alibaba.wireless.widget.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.divinelib.R;

/**
 * 通用标题栏：返回按钮、标题。返回按钮关闭所在的 Activity。
 */
public class AlibabaTitleBarView extends FrameLayout {

    protected Context mContext;
    protected View mBackView;
    protected TextView mTitleView;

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
        mBackView = findViewById(R.id.title_bar_back);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    protected int mTitleType;

    /**
     * Kind of bar the screen wants (1: back button and title, the bar's only layout here).
     */
    public void setTitleType(int type) {
        mTitleType = type;
    }

    /**
     * Removes the "more" menu entry with this tag; the bar here has no "more" menu, so there is
     * nothing to remove.
     */
    public void removeMoreModelByTag(int tag) {
    }

    /**
     * Height of the bar: the measured one once laid out, else the bar's standard height.
     */
    public int getMeasureHeight() {
        int height = getMeasuredHeight();
        if (height <= 0) {
            height = getResources().getDimensionPixelSize(R.dimen.divine_title_bar_height);
        }
        return height;
    }
}
