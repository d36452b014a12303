/*
 * A fixed 150 dp square overlay gives feedback while a voice message is recorded, and a caller
 * drives it through IVoiceRecordView. showInitRecordView makes it visible in microphone mode, and
 * showRecordingProgressView moves the volume bar. showRecordingCountDownView writes the remaining
 * seconds into the notice text, showCanCancleView and showTooShortWarnView swap the icon and text,
 * and dismissView hides it. The three child views found in initView are the state every method
 * rewrites. Each method sets only the parts it touches, so what is on screen depends on which
 * methods ran before.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.widget.VerticalProgressBar;

public class VoiceRecordView extends RelativeLayout implements IVoiceRecordView{


    private final String TAG = "VoiceRecordView";


    private ImageView mVoiceImageView;
    private TextView mNoticeView;
    private VerticalProgressBar mProgressBar;

    public VoiceRecordView(Context context) {
        super(context);
        initView();
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VoiceRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoiceRecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Every constructor calls this, so the children exist before any state method runs. Inflating
     * with this as the root attaches the layout directly under this RelativeLayout.
     */
    private void initView() {

        this.setBackgroundResource(R.drawable.wave_yuyin_bg);

        View.inflate(getContext(), R.layout.wave_voice_view, this);
        mNoticeView = (TextView) findViewById(R.id.notice_text);
        mVoiceImageView = (ImageView) findViewById(R.id.voice_img);
        mProgressBar = (VerticalProgressBar) findViewById(R.id.progressbar);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored: both sides are forced to exactly 150 dp
        // converted to pixels, so layout params cannot resize the overlay.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(150), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(150), MeasureSpec.EXACTLY)
        );
    }

    /**
     * 显示录音界面,并切换到麦克风状态
     */
    @Override
    public void showInitRecordView(){
        setVisibility(View.VISIBLE);
        showMicrophone();

    }
    /**
     * 设置语音界面为麦克风状态
     */
    private void showMicrophone() {
        // Restores the microphone icon, shows the volume bar and clears the notice background that
        // showCanCancleView sets, so it brings the view back from the cancel or too-short state.
        mVoiceImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.wave_icon_yuyin_1));
        //音量的Progress Bar
        mProgressBar.setVisibility(View.VISIBLE);
        mNoticeView.setText(getContext().getString(R.string.finger_up_to_cancle));
        mNoticeView.setBackgroundDrawable(null);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecordingProgressView(int progress) {
        // Every progress update passes through showMicrophone, which also resets the notice text
        // to the release-to-cancel hint and replaces any countdown text shown before.
        showMicrophone();
        Log.v(TAG, "progree = " + progress);
        mProgressBar.setProgress(progress);
    }

    @Override
    public void showRecordingCountDownView(int second) {
        String showTime = getResources().getString(R.string.record_time);
        // The countdown counts toward 60 seconds: for second = 45 the notice shows 15, and any
        // second above 60 is clamped to 0 instead of going negative.
        int leftSecond = 60 - second;
        int mSecond = leftSecond < 0 ? 0 : leftSecond;
        // The record_time resource is used as a format pattern whose single argument is the
        // remaining seconds.
        showTime = String.format(showTime, mSecond);
        mNoticeView.setText(showTime);
    }

    @Override
    public void showErrorView(String message) {
        // Errors leave this view's state untouched and appear only as a toast.
        ToastUtil.showToast(message);
    }

    /**
     * 显示警告文字：语音时间太短
     */
    @Override
    public void showTooShortWarnView(){
        mNoticeView.setBackgroundDrawable(null);
        mNoticeView.setText(getContext().getString(R.string.record_voice_time_too_short));
        mVoiceImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.wave_icon_yuyin_taiduan));
        // INVISIBLE rather than GONE, so the bar still reserves its space in the layout.
        mProgressBar.setVisibility(INVISIBLE);
    }
    /**
     * 显示可以取消录音的界面提示
     */
    @Override
    public void showCanCancleView(){
        mVoiceImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.wave_icon_yuyin_chexiao));
        mNoticeView.setText(getContext().getString(R.string.finger_release_to_cancle));
        // Only this state gives the notice a background; showMicrophone and showTooShortWarnView
        // set it back to null.
        mNoticeView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.wave_yuyin_chexiao_bg));
        mProgressBar.setVisibility(View.INVISIBLE);
    }


    /**
     * 隐藏语音界面
     */
    @Override
    public void dismissView() {
        // GONE takes the overlay out of layout entirely until showInitRecordView makes it visible
        // again.
        this.setVisibility(View.GONE);
    }



}
