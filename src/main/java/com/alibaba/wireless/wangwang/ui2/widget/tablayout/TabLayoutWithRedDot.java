package com.alibaba.wireless.wangwang.ui2.widget.tablayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.R;

public class TabLayoutWithRedDot extends TabLayout {

    private int redDotOffX = 0;
    private int redDotOffY = 0;
    private int tabMarginLeft = 0;
    private int tabMarginRight = 0;

    private final Paint mIndexPaint = new Paint();
    private float offY;


    private int[] nums;
    private boolean[] onlyDots;
    private Bitmap redDotSmall = BitmapFactory.decodeResource(this.getResources(),
        R.drawable.wave_dot_text1);
    private Bitmap redDotBig = BitmapFactory.decodeResource(this.getResources(),
        R.drawable.wave_dot_text2);
    private Bitmap redDotNoText = BitmapFactory.decodeResource(this.getResources(),
        R.drawable.wave_dot_notext);

    public TabLayoutWithRedDot(Context context) {
        this(context, null);
    }

    public TabLayoutWithRedDot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayoutWithRedDot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mIndexPaint.setAntiAlias(true);
        mIndexPaint.setTextSize(DisplayUtil.dipToPixel(12.0F));
        mIndexPaint.setColor(Color.parseColor("#ffffff"));
        mIndexPaint.setAlpha(0xff);
        mIndexPaint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = mIndexPaint.getFontMetrics();
        // Distance from the baseline to the text's vertical middle, so drawing at dy + offY
        // centres the digits on dy. For example, top -14 and bottom 4 give 18 / 2 - 4 = 5.
        offY = (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom;

    }

    public void setTabMargin(int left, int right) {
        tabMarginLeft = left;
        tabMarginRight = right;
    }


    /** The design library of the build no longer fills the tabs through setTabsFromPagerAdapter here; call it. */
    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        if (viewPager != null && viewPager.getAdapter() != null) {
            setTabsFromPagerAdapter(viewPager.getAdapter());
        }
    }

    @Override
    public void setTabsFromPagerAdapter(@NonNull PagerAdapter adapter) {
        super.setTabsFromPagerAdapter(adapter);

        // Both arrays get one slot per tab. setNum and dispatchDraw index them, so this method
        // must run before either is used.
        nums = new int[this.getTabCount()];
        onlyDots = new boolean[this.getTabCount()];
        ViewGroup tabTitleParent = (ViewGroup)this.getChildAt(0);
        int mRealTabCount = adapter.getCount();
        for (int i = 0; i < mRealTabCount; i++) {
            // 拿到所有的title子view
            ViewGroup parent = (ViewGroup)tabTitleParent.getChildAt(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Margins are stored in dp and converted here. setTabMargin only has an effect if it
            // is called before this method.
            params.setMargins(dpToPx(tabMarginLeft), 0, dpToPx(tabMarginRight), 0);
            parent.setLayoutParams(params);
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        ViewGroup tabTitleParent = (ViewGroup)this.getChildAt(0);

        for (int i = 0; i < this.getTabCount(); i++) {
            if (nums[i] > 0) {
                ViewGroup parent = (ViewGroup)tabTitleParent.getChildAt(i);
                // The dot is anchored at the top-right of the tab's last child. Adding the strip's
                // and the tab's left edges moves dx into this view's coordinates.
                View child = parent.getChildAt(parent.getChildCount() - 1);
                int dx =
                    tabTitleParent.getLeft() + parent.getLeft() + child.getRight() + dpToPx(redDotOffX);
                int dy = child.getTop() + dpToPx(redDotOffY);

                // A count of zero or less draws nothing, even when onlyDot is set.
                if (onlyDots[i]) {
                    // Each badge bitmap is centred on (dx, dy) by subtracting half its width and
                    // height.
                    canvas.drawBitmap(redDotNoText, dx - redDotNoText.getWidth() / 2, dy
                        - redDotNoText.getHeight() / 2, null);
                } else if (nums[i] < 10) {
                    canvas.drawBitmap(redDotSmall, dx - redDotSmall.getWidth() / 2, dy
                        - redDotSmall.getHeight() / 2, null);
                    canvas.drawText(nums[i] + "", dx, dy + offY, mIndexPaint);
                } else if (nums[i] < 100) {
                    canvas.drawBitmap(redDotBig, dx - redDotBig.getWidth() / 2, dy
                        - redDotBig.getHeight() / 2, null);
                    canvas.drawText(nums[i] + "", dx, dy + offY, mIndexPaint);
                } else {
                    canvas.drawBitmap(redDotBig, dx - redDotBig.getWidth() / 2, dy
                        - redDotBig.getHeight() / 2, null);
                    canvas.drawText("N", dx, dy + offY, mIndexPaint);
                }
            }
        }

    }

    public void setNum(int idx, int num, boolean onlyDot) {
        // Redraw only when the count or the dot mode actually changes.
        if (nums[idx] != num || onlyDots[idx] != onlyDot) {
            nums[idx] = num;
            onlyDots[idx] = onlyDot;
            invalidate();
        }

    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; density 2.75 with 3 dp gives 8.25, which becomes 8.
        return Math.round(density * dp);
    }

    /**
     * Both offsets are in dp and take effect at the next draw; they trigger no invalidate.
     */
    public void setRedDotOffX(int redDotOffX) {
        this.redDotOffX = redDotOffX;
    }

    public void setRedDotOffY(int redDotOffY) {
        this.redDotOffY = redDotOffY;
    }
}
