package com.alibaba.wireless.wangwang.ui2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;

/**
 * Badge view that shows one of three forms: a plain dot, a narrow bubble with one digit, or a
 * wider bubble with two digits or "N".
 */
public class RedDot extends FrameLayout {
	
	private ImageView redDotSmall;
	private ImageView redDotBig1;
	private ImageView redDotBig2;
	private TextView redDotNum;
	public RedDot(Context context) {
		super(context);
		initView(context);
	}

	public RedDot(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RedDot(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	

	private void initView(Context context){
		LayoutInflater mInflater = LayoutInflater.from(context);   
		// This inflates into this view itself, so the lookups below search the inflated children.
		View parent = mInflater.inflate(R.layout.view_red_dot, this);	
		redDotSmall = (ImageView) parent.findViewById(R.id.red_dot_small);
		redDotBig1 = (ImageView) parent.findViewById(R.id.red_dot_big1);
		redDotBig2 = (ImageView) parent.findViewById(R.id.red_dot_big2);
		redDotNum = (TextView) parent.findViewById(R.id.red_dot_num);
	}
	
	/**
	 * All four parts are hidden first, so only the branch taken decides what shows. If num <= 0,
	 * nothing shows. If showNum is false and num > 0, only the small dot shows. For example, 7
	 * gives the narrow bubble "7", 42 gives the wide bubble "42", and 100 or more gives the wide
	 * bubble "N".
	 */
	public  void setNum(int num,boolean showNum){
		redDotSmall.setVisibility(GONE);
		redDotBig1.setVisibility(GONE);
		redDotBig2.setVisibility(GONE);
		redDotNum.setVisibility(GONE);

		if (!showNum || num <= 0) {
			if (num > 0) {
				redDotSmall.setVisibility(View.VISIBLE);
			}
		} else {

			if (num < 10) {
				redDotBig1.setVisibility(View.VISIBLE);
				redDotNum.setVisibility(View.VISIBLE);
				redDotNum.setText("" + num);
			} else if (num < 100) {
				redDotBig2.setVisibility(View.VISIBLE);
				redDotNum.setVisibility(View.VISIBLE);
				redDotNum.setText("" + num);
			} else {
				redDotBig2.setVisibility(View.VISIBLE);
				redDotNum.setVisibility(View.VISIBLE);
				redDotNum.setText("N");
			}
		}
	}
}
