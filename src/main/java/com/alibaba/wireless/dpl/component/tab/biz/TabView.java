/*
 * Shows one Tab either through the tab's custom view or through a single-line text view built on
 * first need. update switches between the two, and Tab and DPLTabLayout call it whenever tab data
 * or layout styling changes. Styling and red-dot settings are read straight from the fields of the
 * owning DPLTabLayout. setSelected also bolds the text when the layout asks for it, and onDraw
 * paints the red dot over the content.
 */
package com.alibaba.wireless.dpl.component.tab.biz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The view of one tab: the tab's custom view (its android.R.id.text1 text view, if any, shows the
 * tab's text), or a text view with the layout's text style; a red dot (with the tab's number when
 * it has one) is drawn at its top right when the layout shows dots.
 */
public class TabView extends LinearLayout {

    /** A custom tab view told when its tab changes. */
    public interface ICustomView {
        void update(Tab tab);

        View getContentView();
    }

    private final DPLTabLayout mLayout;
    private Tab mTab;
    private TextView mTextView;
    private View mCustomView;
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TabView(Context context, DPLTabLayout layout, Tab tab) {
        super(context);
        mLayout = layout;
        mTab = tab;
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        // ViewGroups skip onDraw by default, and the red dot is painted in onDraw.
        setWillNotDraw(false);
        setClickable(true);
        update();
    }

    public Tab getTab() {
        return mTab;
    }

    public void update() {
        Tab tab = mTab;
        View custom = tab != null ? tab.getCustomView() : null;
        if (custom != null) {
            if (custom != mCustomView) {
                if (mCustomView != null) {
                    removeView(mCustomView);
                }
                // A view that has another parent must be detached first, or addView throws.
                ViewParent parent = custom.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(custom);
                }
                addView(custom);
                mCustomView = custom;
            }
            // The text view is kept but hidden, so switching back to text reuses it.
            if (mTextView != null) {
                mTextView.setVisibility(GONE);
            }
            // A custom view can show the tab's text through a child with id text1.
            View text = custom.findViewById(android.R.id.text1);
            if (text instanceof TextView) {
                ((TextView) text).setText(tab.getText());
            }
            if (custom instanceof ICustomView) {
                ((ICustomView) custom).update(tab);
            }
        } else {
            if (mCustomView != null) {
                removeView(mCustomView);
                mCustomView = null;
            }
            if (mTextView == null) {
                mTextView = new TextView(getContext());
                mTextView.setGravity(Gravity.CENTER);
                mTextView.setMaxLines(1);
                mTextView.setEllipsize(TextUtils.TruncateAt.END);
                addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            mTextView.setVisibility(VISIBLE);
            mTextView.setText(tab != null ? tab.getText() : null);
            if (mLayout.mTabTextColors != null) {
                mTextView.setTextColor(mLayout.mTabTextColors);
            }
            // A size of zero or less keeps the text view's default size.
            if (mLayout.mTabTextSize > 0) {
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayout.mTabTextSize);
            }
        }
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (mTextView != null) {
            mTextView.setSelected(selected);
            // The text is bold only while selected, and only when the layout enables bold text.
            mTextView.setTypeface(null, selected && mLayout.mTabTextIsBold ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (mCustomView != null) {
            mCustomView.setSelected(selected);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mLayout.mTabRedDot || mTab == null || !mTab.isShowNum()) {
            return;
        }
        // The radius is 7dp with a number and 3dp without. At density 2, width 100 and no offset,
        // a dot with a number has radius 14 and is centred at (86, 14), touching the top edge.
        float radius = getResources().getDisplayMetrics().density * (mTab.getNum() > 0 ? 7 : 3);
        float cx = getWidth() - radius - mLayout.mRedDotOffX;
        float cy = radius;
        // With no number and a bitmap set, the bitmap is drawn at the top right in place of the
        // circle.
        if (mTab.getNum() <= 0 && mLayout.redDotNoText != null) {
            canvas.drawBitmap(mLayout.redDotNoText, getWidth() - mLayout.redDotNoText.getWidth() - mLayout.mRedDotOffX, 0, null);
            return;
        }
        // The paint is reset to red on each draw because drawing the number text below leaves it
        // white.
        mDotPaint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, radius, mDotPaint);
        if (mTab.getNum() > 0) {
            mDotPaint.setColor(Color.WHITE);
            mDotPaint.setTextSize(radius * 1.3f);
            mDotPaint.setTextAlign(Paint.Align.CENTER);
            // Numbers over 99 show as 99+.
            String text = mTab.getNum() > 99 ? "99+" : String.valueOf(mTab.getNum());
            // Ascent is negative, so subtracting half of descent plus ascent centres the text
            // vertically on cy.
            canvas.drawText(text, cx, cy - (mDotPaint.descent() + mDotPaint.ascent()) / 2, mDotPaint);
        }
    }
}
