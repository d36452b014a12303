/*
 * Shows a list of words as tag TextViews that flow left to right and wrap into rows, capped at
 * mMaxLine rows. setWord or setMaxLine rebuilds every child from mWords. onMeasure then sizes the
 * rows, hides tags past the row limit and tells the count-over listener whether the limit was hit.
 * onLayout places tags row by row, stops at the limit and reports how many tags it placed, and
 * click listeners receive each tag's position and word.
 */
package com.alibaba.wireless.microsupply.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.search.R;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class SearchTagView extends ViewGroup {

    // 最大行数
    private int mMaxLine = 5;

    // 行间距
    private float mLineSpace;
    // 两个tag之间的距离
    private float mTagSpace;

    /**
     * Holds the caller's list itself, not a copy, so clear() empties the list that was passed to
     * setWord.
     */
    protected List<String> mWords;
    private OnTagClickListener mTagClickListener;
    private OnTagLongClickListener mTagLongClickListener;
    private OnLayoutFinishListener mLayoutFinishListener;
    private OnCountOverListener mCountOverListener;

    public SearchTagView(Activity context) {
        super(context);
        init(null);
    }

    public SearchTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Both spacings are read in pixels and default to 16 when the attribute is absent or attrs is
     * null, as with the single-argument constructor.
     */
    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SearchTagView);
        mLineSpace = ta.getDimension(R.styleable.SearchTagView_line_space, 16);
        mTagSpace = ta.getDimension(R.styleable.SearchTagView_tag_space, 16);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int suggestedWidth = MeasureSpec.getSize(widthMeasureSpec);
        int suggestedHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // width below is the used width of the current row, and each tag adds its measured width
        // plus mTagSpace.
        int maxWidth = suggestedWidth - getPaddingLeft() - getPaddingRight();

        // 初始化宽高参数
        int width = 0;
        int height = 0;
        int lineNum = 0;
        int childHeight = 0;
        boolean overCount = false;

        int i = 0;
        // Example with maxWidth 300, mTagSpace 16 and tags 100, 120 and 90 wide: width grows to
        // 116 and then 252. The third tag would need 358, so it opens a second row at width 106,
        // and the final height is two tag heights plus one mLineSpace.
        for (i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            // 测量子View
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            childHeight = childView.getMeasuredHeight();
            // 如果宽度大于最大宽度，换行
            if (width + childView.getMeasuredWidth() + mTagSpace > maxWidth) {
                // 第一个超过最大宽度
                if (width == 0) {
                    // A tag wider than an empty row still gets a row of its own: height grows by
                    // one row, the next tag starts from width zero, and lineNum does not count it.
                    height += childView.getMeasuredHeight() + mLineSpace;
                    width = 0;
                } else if (++lineNum >= mMaxLine) {
                    removeOtherView(i);
                    overCount = true;
                    if (mCountOverListener != null) {
                        mCountOverListener.onCountOver(true);
                    }
                    break;
                } else {
                    height += childView.getMeasuredHeight() + mLineSpace;
                    width = (int) (childView.getMeasuredWidth() + mTagSpace);
                }
            } else {
                width += childView.getMeasuredWidth() + mTagSpace;
            }
        }
        // A false here follows any earlier true once the tags fit again.
        if (!overCount && mCountOverListener != null) {
            mCountOverListener.onCountOver(false);
        }
        // 加上最后一行的高度
        if (width > 0) {
            // Adds the last row, which no wrap has counted yet; childHeight is the height of the
            // last measured tag.
            height += childHeight;
        }
        // i stays 0 only when there are no children, because the first tag always meets an empty
        // row and cannot reach the break.
        if (i == 0) {
            setMeasuredDimension(0, 0);
        } else if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(suggestedWidth, height + getPaddingTop() + getPaddingBottom());
        } else {
            setMeasuredDimension(suggestedWidth, suggestedHeight);
        }
    }

    /**
     * Hides children after the given index up to the size of mWords, so it depends on setWord
     * having set the list.
     */
    private void removeOtherView(int measureChildIndex) {
        if (measureChildIndex + 1 >= mWords.size()) {
            return;
        }
        for (int i = measureChildIndex + 1; i < mWords.size(); i++) {
            View view = getChildAt(i);
            view.setVisibility(GONE);

        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int count = getChildCount();
        if (count == 0) {
            return;
        }

        final int viewWidth = getMeasuredWidth();
        int maxWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        int lineNum = 0;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            // A row wraps only when a tag does not fit and is not first in its row, so an
            // oversized tag is placed alone at the left padding. With mMaxLine 2 and three tags
            // per row, the tag at i = 6 stops layout, onLayoutFinish gets 6, and the tags after it
            // stay unpositioned.
            if (childWidth + left - getPaddingLeft() + mTagSpace > maxWidth && left != getPaddingLeft()) {
                if (++lineNum >= mMaxLine) {
                    if (mLayoutFinishListener != null) {
                        mLayoutFinishListener.onLayoutFinish(i);
                    }
                    return;
                }
                left = getPaddingLeft();
                // The row step uses the height of the tag that wraps, not the tallest tag of the
                // previous row.
                top += childHeight + mLineSpace;
            }

            childView.layout(left, top, left + childWidth, top + childHeight);

            left += childWidth + mTagSpace;
        }
    }


    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * 只设置文字列表，默认2行
     *
     * @param word
     */
    public void setWord(List<String> word) {
        setWord(word, 2);
    }

    /**
     * 设置文字列表和最大行数
     *
     * @param word    文字列表
     * @param maxLine 最大行数
     */
    public void setWord(List<String> word, int maxLine) {

        this.mWords = word;
        this.mMaxLine = maxLine;
        initViews();
    }

    /**
     * only set max line
     *
     * @param maxLine
     */
    public void setMaxLine(int maxLine) {
        // Rebuilds every tag even when only the limit changes; new views replace any that an
        // earlier measure pass hid.
        this.mMaxLine = maxLine;
        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // Removing the children first means a null list leaves no stale tags behind.
        removeAllViews();
        if (mWords == null) {
            return;
        }
        for (int i = 0, size = mWords.size(); i < size; i++) {
            View childView = createTextView(mWords.get(i));
            final int position = i;
            // 点击相应
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTagClickListener != null) {
                        mTagClickListener.onTagClick(position, mWords.get(position));

                    }
                }
            });
            // long 点击
            childView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (mTagLongClickListener != null) {
                        mTagLongClickListener.onTagLongClick(position, mWords.get(position));
                    }
                    // Consuming the long click keeps a normal click from firing after it.
                    return true;
                }
            });

            addView(childView);
        }
    }

    /**
     * 创建textview
     *
     * @param name
     * @return
     */
    private View createTextView(String name) {
        TextView tv = new TextView(getContext());
        // The two spaces on each side widen the tag around its text, and the single ellipsized
        // line with a fixed height keeps every tag one row tall.
        tv.setText("  " + name + "  ");
        tv.setBackground(getContext().getResources().getDrawable(R.drawable.history_tab));
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(12);
        // The height is 27dp.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(54 * 0.5f));
        tv.setLayoutParams(lp);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setSingleLine(true);
        return tv;
    }

    /**
     * 清空所有view和数据
     */
    public void clear() {
        // Does nothing while no list is set; otherwise it empties the caller's list in place and
        // removes every tag.
        if (mWords != null) {
            mWords.clear();
            initViews();
        }
    }


    /**
     * 设置达到最大行数时的回调，参数为已排列的tag数
     *
     * @param layoutFinishListener
     */
    public void setLayoutFinishListener(OnLayoutFinishListener layoutFinishListener) {
        this.mLayoutFinishListener = layoutFinishListener;
    }

    /**
     * layoutCount is the index of the first tag that did not fit, which equals the number of tags
     * placed.
     */
    public interface OnLayoutFinishListener {
        void onLayoutFinish(int layoutCount);
    }

    /**
     * 设置Tag点击监听器
     *
     * @param clickListener
     */
    public void setTagClickListener(OnTagClickListener clickListener) {
        this.mTagClickListener = clickListener;
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String word);
    }

    /**
     * 设置Tag长按监听器
     *
     * @param longClickListener
     */
    public void setTagLongClickListener(OnTagLongClickListener longClickListener) {
        this.mTagLongClickListener = longClickListener;
    }

    public interface OnTagLongClickListener {
        void onTagLongClick(int position, String word);
    }

    /**
     * 设置行数是否超出的监听器
     *
     * @param countOverListener
     */
    public void setCountOverListener(OnCountOverListener countOverListener) {
        this.mCountOverListener = countOverListener;
    }

    /**
     * Called once per measure pass: with true when tags were hidden for exceeding mMaxLine, and
     * with false otherwise.
     */
    public interface OnCountOverListener {
        void onCountOver(boolean overCount);
    }
}
