/*
 * Slides a pull-to-refresh page out of view and a neighbouring page view in, then posts an
 * OfferDetailChangePagerEvent for the new position. registerGoNextTarget and registerGoBackTarget
 * install footer and header scroll listeners that remember the last pull offset; releasing a pull
 * of at least 200 runs preGoNext or preGoLast, then goNext or goLast. The pre step parks the
 * target just below or above this view and stores mHeight, which the go step needs as its start Y,
 * so the two must run in that order. autoGoNext and autoGoLast run the same sequence without a
 * gesture.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.microsupply.business_v2.detail.event.OfferDetailChangePagerEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

import de.greenrobot.event.EventBus;

public class ViewPagerAnimator {

	/**
	 * Duration in milliseconds for both slide animators, and the smooth-to-zero delay set while a
	 * slide runs.
	 */
	private final int Animator_time = 300;

	private PullToRefreshBase mSelfView;

	private int mCurrentPosition;

	private View mNextTargetView;

	private View mLastTargetView;

	/**
	 * Height of the pull view, captured when a target is parked; goNext and goLast start the
	 * target's animation from it.
	 */
	private int mHeight;

	private boolean mIsNextInit;

	private boolean mIsBackInit;

	/**
	 * X the next target had before it was aligned with the pull view; put back when the slide
	 * ends.
	 */
	private float mNextOriginalX;

	private float mLastOriginalX;

	public ViewPagerAnimator(PullToRefreshBase self, int currentposition) {
		mSelfView = self;
		mCurrentPosition = currentposition;
	}

	/**
	 * Aligns the next target's X with the pull view and places its top at the pull view's height,
	 * just below it; a 1200 px tall view puts the target at Y 1200.
	 */
	private void initNextView() {
		mIsNextInit = true;
		mNextOriginalX = mNextTargetView.getX();
		mNextTargetView.setX(mSelfView.getX());
		mHeight = mSelfView.getHeight();
		mNextTargetView.setY(mHeight);
	}

	/**
	 * Mirror of initNextView: the last target goes to minus the height, just above the pull view.
	 */
	private void initBackView() {
		mIsBackInit = true;
		mLastOriginalX = mLastTargetView.getX();
		mLastTargetView.setX(mSelfView.getX());
		mHeight = mSelfView.getHeight();
		mLastTargetView.setY(-mHeight);
	}

	/**
	 * Null targets are ignored, so a cleared target does not fail the end-of-animation restore.
	 */
	private void reBackView(View targetView, float originX, float originY) {
		if (targetView != null) {
			targetView.setX(originX);
			targetView.setY(originY);
		}
	}

	/**
	 * A null target hides the footer, swaps in a listener that ignores pulls and clears the target
	 * so autoGoNext does nothing.
	 */
	public void registerGoNextTarget(View nextview) {
		if (nextview == null) {
			mSelfView.getFooterLayout().setVisibility(View.INVISIBLE);
			registerNullFooter();
			mNextTargetView = null;
			return;
		}

		int mode = mSelfView.getMode();

		// only pull-up (2) or both directions (3) allow going to the next page
		if (mode != 2
				&& mode != 3) {
			// A disallowed mode returns before the target is stored, leaving any earlier target in
			// place.
			return;
		}

		// Registering the same view again returns early, so the footer listener is not rebuilt.
		if (mNextTargetView == nextview) {
			return;
		} else {
			mNextTargetView = nextview;
			mSelfView.getFooterLayout().setVisibility(View.VISIBLE);
		}

		mSelfView.setOnFootScrollListener(new PullToRefreshBase.OnFootScrollListener() {

			private int mY;

			@Override
			public void onFootScroll(int y) {
				mY = y;
			}

			@Override
			public void onFingerUp() {
				if (Global.isDebug())
				{
					Log.i("PullToRefreshBase", "onFingerUp");
				}
				// mY is the last footer offset seen before the finger lifted; 200 or more counts
				// as a page turn, 199 snaps back.
				if (mY >= 200) {
					preGoNext();
					mSelfView.setSmoothToZeroDelay(Animator_time);
					goNext(null);

					// Only positions 0 and 1 log a button click; other positions turn the page
					// without logging.
					if (mCurrentPosition == 0) {
						UTLog.pageButtonClick("up_goods");
					} else if (mCurrentPosition == 1) {
						UTLog.pageButtonClick("up_graphic_detail");
					}
				}
			}
		});
	}

	public void registerGoBackTarget(View lasttarget) {

		// Unlike the next target, a null here keeps any earlier last target and header listener.
		if (lasttarget == null) {
			return;
		}

		int mode = mSelfView.getMode();
		// only pull-down (1) or both directions (3) allow going to the last page
		if (mode != 1
				&& mode != 3) {
			return;
		}

		if (mLastTargetView == lasttarget) {
			return;
		} else {
			mLastTargetView = lasttarget;
		}

		// Header scrolling is switched on before the header listener is installed.
		mSelfView.setNeedHeaderScroll(true);

		mSelfView.setOnHeadScrollListener(new PullToRefreshBase.OnHeadScrollListener() {

			private int mY;

			@Override
			public void onHeadScroll(int y) {
				mY = y;
			}

			@Override
			public void onFingerUp() {
				if (Global.isDebug())
				{
					Log.i("PullToRefreshBase", "onFingerUp");
				}
				// Math.abs lets a header offset of -250 pass the 200 threshold like 250 does.
				if (Math.abs(mY) >= 200) {
					preGoLast();
					mSelfView.setSmoothToZeroDelay(Animator_time);
					goLast(null);

					if (mCurrentPosition == 1) {
						UTLog.pageButtonClick("down_graghic_detail");
					} else if (mCurrentPosition == 2) {
						UTLog.pageButtonClick("down_staff");
					}

				}
			}
		});
	}

	private void preGoNext() {
		initNextView();
	}

	/**
	 * The target rises from mHeight to 0 while this view rises from 0 to minus its height, both
	 * linear over the same duration, so they move together; only the second animator has the end
	 * listener.
	 */
	private void goNext(final goNextCallBack callBack) {
		float startY = mHeight;
		float endY = 0;
		ObjectAnimator animY1 = ObjectAnimator.ofFloat(mNextTargetView, "Y",
				startY, endY);
		animY1.setDuration(Animator_time);
		animY1.setInterpolator(new LinearInterpolator());
		animY1.start();

		float selfstartY = 0;
		float selfend = -mSelfView.getHeight();
		ObjectAnimator animY2 = ObjectAnimator.ofFloat(mSelfView, "Y",
				selfstartY, selfend);
		animY2.setDuration(Animator_time);
		animY2.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

				// Clears the delay set for the gesture, then restores the target to its stored X
				// at Y 0 and puts this view back at Y 0 after posting the event.
				mSelfView.setSmoothToZeroDelay(0);
				mIsNextInit = false;

				reBackView(mNextTargetView, mNextOriginalX, 0);

				// From position 1 the event carries position 2.
				EventBus.getDefault().post(new OfferDetailChangePagerEvent(mSelfView.getContext(), mCurrentPosition + 1));

				mSelfView.setY(0);

				if (callBack != null) {
					callBack.onGoNextFinish();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animY2.setInterpolator(new LinearInterpolator());
		animY2.start();
	}

	public interface goNextCallBack {
		void onGoNextFinish();
	}

	public void onGoLastFinish() {

	}

	private void preGoLast() {
		initBackView();
	}

	/**
	 * Mirror of goNext: the target falls from minus mHeight to 0 while this view falls to its own
	 * height, and the event carries the position minus one.
	 */
	private void goLast(final goLastCallBack callBack) {
		float startY = -mHeight;
		float endY = 0;
		ObjectAnimator animY1 = ObjectAnimator.ofFloat(mLastTargetView, "Y",
				startY, endY);
		animY1.setDuration(Animator_time);
		animY1.setInterpolator(new LinearInterpolator());
		animY1.start();

		float selfstartY = 0;
		float selfend = mSelfView.getHeight();
		ObjectAnimator animY2 = ObjectAnimator.ofFloat(mSelfView, "Y",
				selfstartY, selfend);
		animY2.setDuration(Animator_time);
		animY2.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

				mSelfView.setSmoothToZeroDelay(0);
				mIsBackInit = false;

				reBackView(mLastTargetView, mLastOriginalX, 0);

				EventBus.getDefault().post(new OfferDetailChangePagerEvent(mSelfView.getContext(), mCurrentPosition - 1));

				mSelfView.setY(0);

				if (callBack != null) {
					callBack.onGoLastFinish();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animY2.setInterpolator(new LinearInterpolator());
		animY2.start();
	}

	public interface goLastCallBack {
		void onGoLastFinish();
	}

	public void onGoNextFinish() {

	}

	/**
	 * Does nothing unless a last target is registered.
	 */
	public void autoGoLast(goLastCallBack callBack) {
		if (mLastTargetView != null) {
			preGoLast();
			goLast(callBack);
		}
	}

	public void autoGoNext(goNextCallBack callBack) {
		if (mNextTargetView != null) {
			preGoNext();
			goNext(callBack);
		}
	}

	/**
	 * Replaces the footer listener with one that ignores scrolls and releases.
	 */
	private void registerNullFooter() {
		mSelfView.setOnFootScrollListener(new PullToRefreshBase.OnFootScrollListener() {

			@Override
			public void onFootScroll(int y) {

			}

			@Override
			public void onFingerUp() {

			}
		});
	}
}
