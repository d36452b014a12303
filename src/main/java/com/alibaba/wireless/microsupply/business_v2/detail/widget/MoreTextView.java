/*
 * Shows text collapsed to a fixed number of lines with a toggle label beneath it. Tapping anywhere
 * in the layout animates the text between the collapsed height and its full height. setText resets
 * the view to collapsed and, after layout, decides whether the toggle is needed. The click handler
 * flips isExpand, swaps the label and notifies the listener before it starts the animation.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MoreTextView extends LinearLayout {

    protected TextView contentView;
    protected TextView expandView;

    /**
     * The collapsed line count: heights come from the line height times this value.
     */
    protected int maxLine = 4;
    private OnExpandClickListener mListener;
    // The toggle state starts collapsed and is reset when setText is called again.
    private boolean isExpand;

    public MoreTextView(Context context) {
        this(context, null);
    }

    public MoreTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
        initWithAttrs(context, attrs);
        bindListener();
    }

    private void initialize() {
        setOrientation(VERTICAL);
        setGravity(Gravity.LEFT);

        contentView = new TextView(getContext());
        contentView.setTextColor(Color.parseColor("#424242"));
        contentView.setTextSize(14);
        contentView.setLineSpacing(0, 1.25f);
        contentView.setFocusable(true);
        contentView.setLongClickable(true);
        contentView.setTextIsSelectable(true);
        addView(contentView, LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        expandView = new TextView(getContext());
        expandView.setTextColor(Color.parseColor("#DCB47C"));
        expandView.setText("阅读更多");
        expandView.setTextSize(14);

        LayoutParams lParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is in pixels, not dp.
        lParams.topMargin = 22;
        addView(expandView, lParams);
    }

    private void initWithAttrs(Context context, AttributeSet attr) {
    }

    private void bindTextView(CharSequence text) {
        isExpand = false;
        // Stops a running toggle animation so it cannot keep resizing the view after the text
        // changes.
        contentView.clearAnimation();
        expandView.setText("阅读更多");
        contentView.setText(text);
        // The line count is only known after layout, so the check is posted to run afterwards.
        post(new Runnable() {
            @Override
            public void run() {
                if (contentView.getLineCount() > maxLine) {
                    // setHeight fixes both the minimum and maximum height. Example: a line height
                    // of 40 and maxLine 4 give 160 px.
                    contentView.setHeight(contentView.getLineHeight() * maxLine);
                    expandView.setVisibility(VISIBLE);
                } else {
                    // Clears any fixed height left from earlier, longer text so short text wraps
                    // to its own size.
                    contentView.setMinHeight(0);
                    contentView.setMaxHeight(Integer.MAX_VALUE);
                    expandView.setVisibility(GONE);
                }
            }
        });
    }

    private void bindListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while the toggle label is hidden, that is, when the text fits in
                // maxLine lines.
                if(expandView.getVisibility() == VISIBLE) {
                    isExpand = !isExpand;
                    contentView.clearAnimation();

                    final int startValue = contentView.getHeight();
                    final int delta;
                    final int durationMills = 350;
                    if(isExpand) {
                        // Example: 10 lines at 40 px give 400, so from a collapsed 160 the delta
                        // is 240.
                        delta = contentView.getLineHeight() * contentView.getLineCount() - startValue;
                        expandView.setText("收起");

                        if(mListener != null) {
                            mListener.onExpand();
                        }
                    } else {
                        // Shrinking uses a negative delta that leads back to the collapsed height.
                        delta = contentView.getLineHeight() * maxLine - startValue;
                        expandView.setText("阅读更多");

                        if(mListener != null) {
                            mListener.onShrink();
                        }
                    }
                    Animation a = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            // Height is interpolated from the height at click time, so a tap
                            // during an animation starts from wherever the animation stopped.
                            contentView.setHeight((int) (startValue + delta * interpolatedTime));
                        }
                    };
                    a.setDuration(durationMills);
                    contentView.startAnimation(a);
                }
            }
        });
    }

    public void setText(CharSequence text) {
        bindTextView(text);
    }

    public CharSequence getText() {
        return contentView.getText();
    }

    public void setOnExpandClickListener(OnExpandClickListener listener) {
        mListener = listener;
    }

    public interface OnExpandClickListener {
        void onExpand();

        void onShrink();
    }
}
