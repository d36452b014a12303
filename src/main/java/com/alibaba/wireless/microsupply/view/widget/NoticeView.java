/*
 * Rotates through a list of TSSyncModel items in a ViewSwitcher, showing each item's type and
 * content on a view inflated from home_follow_notice_item. initData stores the list and rebuilds a
 * HandlerTimer whose runnable calls runOnce. runOnce fills the switcher's hidden view, shows it
 * with a slide-down animation and advances the index. Attach, detach and visibility callbacks
 * start and stop that timer, and a tap on a shown view opens the item's jump URL through Nav.
 */
package com.alibaba.wireless.microsupply.view.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.wireless.microsupply.widget.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.utils.HandlerTimer;

import java.util.List;

public class NoticeView extends ViewSwitcher {
	
	
	public interface TSSyncModel {

		String getType();

		String getContent();

		String getJumpUrl();

	}
	
	/**
	 * Index of the next item to show; it wraps to 0 after the last, so three items cycle 0, 1, 2,
	 * 0.
	 */
	private int					mgsIndexSel	= 0;
	private HandlerTimer		mTimer;

	// 集合数据
	private List<TSSyncModel>	titles;

	/**
	 * Index of the item most recently shown; click listeners read it when tapped.
	 */
	private int					current		= 0;

	public NoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}

	public NoticeView(Context context) {
		super(context);
		this.initView();

	}

	private void initView() {

		this.setFactory(new ViewFactory() {
			public View makeView() {
				return LayoutInflater.from(NoticeView.this.getContext())
						.inflate(R.layout.home_follow_notice_item, null);
			}
		});

		// Both animations move by the 47dp height over one second: the new view enters from one
		// height above, and the old one leaves one height below.
		int height = DisplayUtil.dipToPixel(47);
		TranslateAnimation animationInRow1 = new TranslateAnimation(0, 0,
				-height, 0);
		animationInRow1.setFillAfter(true);
		animationInRow1.setDuration(1000);

		setInAnimation(animationInRow1);

		// 划出的动画：向下移出
		TranslateAnimation animationOutRow1 = new TranslateAnimation(0, 0, 0,
				height);
		animationOutRow1.setFillAfter(true);
		animationOutRow1.setDuration(1000);

		setOutAnimation(animationOutRow1);



	}

	@SuppressWarnings("rawtypes")
	public void initData(List titles) {
		this.titles = titles;
		this.mgsIndexSel = 0;
		this.initTimer();
	}

	private void initTimer() {
		// With no items this returns before touching mTimer.
		if (null == this.titles || this.titles.size() == 0) {
			return;
		}

		if (this.mTimer != null) {
			this.mTimer.stop();
			this.mTimer = null;
		}

		this.mTimer = new HandlerTimer(5000, new Runnable() {
			@Override
			public void run() {
				NoticeView.this.runOnce();
			}
		});
		// The first item is shown at once rather than on the first tick.
		this.runOnce();
		this.mTimer.start();
	}

	private void runOnce() {
		// getNextView is the hidden one of the two factory views, so the visible item is not
		// rewritten before the switch.
		View view = NoticeView.this.getNextView();
		if (view == null) {
			return;
		}
		if (this.titles == null || this.titles.size() == 0) {
			return;
		}
		TSSyncModel item = this.titles.get(this.mgsIndexSel);
		current = this.mgsIndexSel;

		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads current at tap time, not the item this view was filled with.
				TSSyncModel item = titles.get(current);
				if (!TextUtils.isEmpty(item.getJumpUrl())) {
					Nav.from(null).to(Uri.parse(item.getJumpUrl()));
				}
			}
		});
		view.findViewById(R.id.v6_newuser_special_msgcontent).setVisibility(
				View.VISIBLE);
		view.findViewById(R.id.v6_newuser_special_msgtype).setVisibility(
				View.VISIBLE);
		//（新人采购必看，通用 ，买家关心等。。。）
		((TextView) view.findViewById(R.id.v6_newuser_special_msgtype))
				.setText(item.getType());
		// 文章title，或者产品标题
		((TextView) view.findViewById(R.id.v6_newuser_special_msgcontent))
				.setText(item.getContent());
		NoticeView.this.showNext();

		this.mgsIndexSel++;
		if (this.mgsIndexSel == this.titles.size()) {
			this.mgsIndexSel = 0;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reattaching builds a fresh timer and shows the next item at once; detaching drops the
		// timer.
		this.initTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (this.mTimer != null) {
			this.mTimer.stop();
			this.mTimer = null;
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		switch (visibility) {
		case View.VISIBLE:
			// The timer restarts only if the view is actually shown, not merely when its window
			// becomes visible.
			if (this.mTimer != null && this.isShown()) {
				this.mTimer.start();
			}
			break;
		case View.INVISIBLE:
		case View.GONE:
			if (this.mTimer != null) {
				this.mTimer.stop();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (this.mTimer != null) {
			if (this.isShown()) {
				this.mTimer.start();
			} else {
				this.mTimer.stop();
			}
		}
	}
	
}
