/*
 * A RelativeLayout that inflates wave_buyerinfo_hide_view into itself from each of its three
 * constructors. It makes the buyerinfo_guide image remove itself on tap; the rest of the inflated
 * layout stays.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.wireless.wangwang.R;

/**
 * 刚加载的时候出现的提示view
 */
public class BuyerinfoHideView extends RelativeLayout {
	private static final String TAG = "BuyerinfoHideView";
	private ImageView buyerinfo_guide;
	private OnClickListener hideBuyerinfoView;

	public BuyerinfoHideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public BuyerinfoHideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public BuyerinfoHideView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// With this view as root, the layout is attached directly to this view and layoutView is
		// this view itself.
		View layoutView = View.inflate(getContext(), R.layout.wave_buyerinfo_hide_view, this);
		buyerinfo_guide = (ImageView) layoutView.findViewById(R.id.buyerinfo_guide);
		buyerinfo_guide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast requires the image's direct parent to be a RelativeLayout. Only the
				// image is removed, not the surrounding view.
				RelativeLayout parent = (RelativeLayout) v.getParent();
				if(parent != null){
					parent.removeView(v);
				}
			}
		});
	}
	
}
