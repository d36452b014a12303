/*
 * A badge view that inflates one layout holding a small dot, a big dot and a count label, then
 * shows at most one dot style based on a number and an importance flag. Subclasses swap the layout
 * by overriding initView, which every constructor calls once the FrameLayout parent is built.
 */
package com.alibaba.wireless.wangwang.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;

public class RedDotNew extends FrameLayout {
    protected TextView redDotNum;
    protected ImageView redDotSmall;
    protected ImageView redDotBig1;

    public RedDotNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public RedDotNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RedDotNew(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates with this view as parent, so the children attach directly; the three fields are set
     * here and setNum relies on them.
     */
    protected void initView(Context context) {
        LayoutInflater from = LayoutInflater.from(context);
        View view=from.inflate(R.layout.darwin_red_dot, this);
        redDotSmall = (ImageView) view.findViewById(R.id.red_dot_small);
        redDotBig1 = (ImageView) view.findViewById(R.id.red_dot_big1);
        redDotNum = (TextView) view.findViewById(R.id.red_dot_num);
    }

    /**
     * Positive counts are shown as important, while zero or negative values are negated and shown
     * unimportant, so -3 shows the small dot and 0 shows nothing.
     */
    public void setNum(int num) {
        if (num > 0) {
            this.setNum(num, true);
        } else {
            this.setNum(-num, false);
        }
    }

    /**
     * Hiding all three first means no earlier state lingers; important 5 shows the big dot with
     * "5", 150 shows "N".
     */
    public void setNum(int num, boolean isImportant) {
        redDotSmall.setVisibility(GONE);
        redDotBig1.setVisibility(GONE);
        redDotNum.setVisibility(GONE);
        if (!isImportant || num <= 0) {
            if (num > 0) {
                redDotSmall.setVisibility(VISIBLE);
            }
        } else {
            redDotBig1.setVisibility(VISIBLE);
            if (num < 100) {
                redDotNum.setVisibility(VISIBLE);
                redDotNum.setText("" + num);
            } else {
                redDotNum.setVisibility(VISIBLE);
                redDotNum.setText("N");
            }
        }
    }
}
