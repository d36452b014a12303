/*
 * Drives a first-time recording tutorial overlay: the constructor finds the guide views and reads
 * from SharedPreferences whether this video type has already shown its guide. Recording code calls
 * showGuide with a state index; the guide text advances only forward, and states 4 and 6 add arrow
 * handling. Nothing is shown until setShowGuide(true) is called. setGuideFirst saves the done flag
 * for the current type and hides the overlay. After that, or after hideGuideFirst sets the status
 * to 10, no further state is displayed.
 */
package com.taobao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.shortvideo.R;

/*
* 这个类是显示拍视频的引导页以及箭头的动画效果
* **/
public class TaoRecorderGuideController {
	/**
	 * Video type codes; they select which preference key stores the done flag.
	 */
	private final int Type_ShortVideo = 0;
	private final int Type_LongVideo = 1; // 长视频
	private int mVideoType = Type_ShortVideo;
	// 这个是视频的类型 短视频 长视频

	private View ll_firstguide;// 指引
	private TextView tv_firstguide;
	private ImageView iv_arrow;

	/**
	 * Loaded from preferences in the constructor; setGuideFirst sets it to false, which silences
	 * showGuide for the life of this instance.
	 */
	private boolean isFirstGuide = true;// SharedPreferences
	/**
	 * A value of -1 means nothing is shown yet, so every index 0–6 counts as forward. After hiding
	 * it is 10, which blocks every later index.
	 */
	private int mGuideStatus = -1; // 用来控制文字穿插的转换的
	/**
	 * Defaults to false, so showGuide returns at once until a caller enables it.
	 */
	private boolean isShowGuide = false;// 是否要显示引导页 通过这个可以控制 整个显示的逻辑
										// 是一个安全的整体控制的

	// 控制开始 箭头闪动的动画
	private Animation anim_arrow;

	// 在使用这个导航引导的地方需要
	public void setShowGuide(boolean is) {
		this.isShowGuide = is;
	}

	/**
	 * Indexed directly by guide_status; its seven entries cover indices 0–6.
	 */
	private String[] GuideString = {
			"秀商品,按住拍摄录制9秒",// start
			"拍的很好！继续拍摄",// continue
			"好棒!现在松开吧", // restart
			"换个角度,按住继续拍摄",// continue
			"小技巧:点它删除不满意片段", // xiaojiqiao
			"再次点击删除此段", // delete
			"回删成功!你可以继续拍摄" }; // backdelete_success

	// ## 各引导状态对应的图片 总共有7种
	private final int[] GuideImage = {
			R.drawable.taorecorder_img_tutorial_adg,
			R.drawable.taorecorder_img_tutorial_b,
			R.drawable.taorecorder_img_tutorial_cf,
			R.drawable.taorecorder_img_tutorial_adg,
			R.drawable.taorecorder_img_tutorial_e,
			R.drawable.taorecorder_img_tutorial_cf,
			R.drawable.taorecorder_img_tutorial_adg, };

	// 设置显示引导的文字
	public void setGuideString(String[] guideString) {
		// Stores the caller's array; it needs an entry for every status later passed to showGuide,
		// or showGuideTextString throws ArrayIndexOutOfBoundsException.
		this.GuideString = guideString;
	}

	/**
	 * 根据录制的状态去显示指引页文字，录制的时候调用
	 */
	public void showGuide(int guide_status) {
		// Both gates must pass before any state logic runs.
		if(!isShowGuide){
			return ;
		}
		if (!isFirstGuide)// 检查有没有显示过引导页 只是第一次显示 引导如何操作
			return;

		// A repeated status 4 once state 4 or later has been reached closes the guide. For
		// example, with mGuideStatus 4 and guide_status 4, hideGuideFirst runs and sets
		// mGuideStatus to 10.
		if (mGuideStatus >= 4 && guide_status == 4) {
			hideArrowNotice();
			// 隐藏第指引
			hideGuideFirst();
			return;
		}

		// 说明要提示回删 有东西可以回删
		if (mGuideStatus == 6 && guide_status == 5) {
			// When state 6 is showing and status 5 arrives, the guide closes instead of going
			// back.
			hideArrowNotice();
			// 隐藏第指引
			hideGuideFirst();
			return;
		}

		// 应该不能保证按照这个顺序 来进行  状态只能是大于等于去执行
		// 必须是大于原来的 这样才能显示下一个状态
		if (mGuideStatus < guide_status) {
			// Only forward moves display, and indices may be skipped: from 2, status 1 is ignored
			// while status 3 is shown.
			showGuideTextString(guide_status);
			ll_firstguide.setVisibility(View.VISIBLE);
			// The arrow hint belongs to state 4 only.
			if (guide_status == 4) {
				showArrowNotice();
			}

			// This tests the old status, so it must run before the assignment below; leaving state
			// 4 stops the arrow.
			if (mGuideStatus == 4) {
				hideArrowNotice();
			}
			mGuideStatus = guide_status;
		}
	}

	private void showArrowNotice() {
	}

	private void hideArrowNotice() {
	}

	private void showGuideTextString(int guide_status) {
		// Every branch shows GuideString[guide_status]; cases 0, 2 and 3 wrap the text in a
		// SpannableString with no spans added.
		switch (guide_status) {
			case 0:
				SpannableString startspannableString = new SpannableString(GuideString[guide_status]);
				tv_firstguide.setText(startspannableString);
				break;
			case 2:
				SpannableString whoprotocolspannableString = new SpannableString(GuideString[guide_status]);
				tv_firstguide.setText(whoprotocolspannableString);
				break;
			case 3:
				SpannableString getuseridspannableString = new SpannableString(GuideString[guide_status]);
				tv_firstguide.setText(getuseridspannableString);
				break;

			default:
				tv_firstguide.setText(GuideString[guide_status]);
				break;

		} // end switch
	}

	/**
	 * Status 10 exceeds every index 0–6, so showGuide's forward check can no longer pass.
	 * INVISIBLE keeps the overlay's layout space.
	 */
	public void hideGuideFirst() {
		mGuideStatus = 10;
		ll_firstguide.setVisibility(View.INVISIBLE);
		hideArrowNotice();
	}

	/**
	 * A missing key defaults to true, so a fresh install shows the guide. A type other than 0 or 1
	 * also yields true.
	 */
	private boolean isFirstGuide(Context context) {
		// 直接使用系统的SharedPreferences 来区别是做了 区分的
		SharedPreferences preferences = context
				.getSharedPreferences("taorecorder_first_guide",
						Context.MODE_PRIVATE);
		boolean isFirstGuide = true;
		if (mVideoType == Type_ShortVideo) {
			isFirstGuide = preferences.getBoolean("is_shortvideo_first_guide",
					true);
		} else if (Type_LongVideo == mVideoType) {
			isFirstGuide = preferences.getBoolean("is_longvideo_first_guide",
					true);
		}
		return isFirstGuide;
	}

	/**
	 * 把当前视频类型的引导标记为已显示 使用SharedPreferences保存
	 */
	public void setGuideFirst(Activity activity) {
		// Writes only the key for the current type; an unknown type writes nothing but still
		// clears the in-memory flag below.
		SharedPreferences.Editor editor = activity.getSharedPreferences(
				"taorecorder_first_guide", Context.MODE_PRIVATE).edit();
		if (mVideoType == Type_ShortVideo) {
			editor.putBoolean("is_shortvideo_first_guide", false);
		} else if (Type_LongVideo == mVideoType) {
			editor.putBoolean("is_longvideo_first_guide", false);
		}
		// commit writes synchronously, so the flag is stored before the overlay hides.
		editor.commit();
		isFirstGuide = false;

		hideGuideFirst();
	}

	/**
	 * parentview_video must contain the ll_firstguide, tv_firstguide and iv_arrow views, or the
	 * lookups leave null fields and later calls fail.
	 */
	public TaoRecorderGuideController(View parentview_video, int videotype) {
		super();
		mVideoType = videotype;
		ll_firstguide = parentview_video.findViewById(R.id.ll_firstguide);
		tv_firstguide = (TextView) parentview_video
				.findViewById(R.id.tv_firstguide);

		iv_arrow = (ImageView) parentview_video.findViewById(R.id.iv_arrow);
		// The arrow starts hidden; only state 4 concerns it.
		iv_arrow.setVisibility(View.INVISIBLE);
		anim_arrow = AnimationUtils.loadAnimation(AppUtil.getApplication(),
				R.anim.taorecorder_arrow_notice);
		// Calls the private method of the same name, reading the preference through the view's
		// context.
		isFirstGuide = isFirstGuide(parentview_video.getContext());
	}

}
