/*
 * Turns the voice button's touch events into a recording and, on success, into an audio result for
 * the UI. onStart starts a lazily created ChattingRecorder whose results come back through
 * mRecordCallback. Progress posts runnables on Handler_ that show either a countdown or an
 * amplitude meter on the IVoiceRecordView, and success packs the file path and duration into a
 * VoiceModel for the WWUICallback. The mIsShowPreCancle flag, set by onPreCancle and cleared by
 * onReBack or onStart, keeps progress updates from covering the cancel hint. onStart must run
 * before onSucessFinish or onCancle, since both use the recorder it creates.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.VoiceModel;
import com.alibaba.wireless.wangwang.ui2.talking.view.IVoiceRecordView;
import com.alibaba.wireless.wangwang.ui2.talking.view.SendToolBar;

/**
 * 语音 触摸控制者
 */
public class VoiceTouchController implements SendToolBar.sendVoiceTouchListener {

    private IVoiceRecordView mVoiceRecordView;
    /**
     * The maximum goes to the recorder in milliseconds (60 * 1000); progress at or above the
     * critical value switches the view from the meter to a countdown.
     */
    public static final int RECORD_TIME_MAX = 60;
    public static final int RECORD_TIME_CRITICAL = 50;
    public static final int RECORD_IMAGE_FAKE_REFRESH_INTERVAL = 150;// in ms
    /**
     * Amplitude that maps to 100 on the meter scale in recordImageRefresh.
     */
    public static final int MAX_AMPLITUDE = 20000;
    private ChattingRecorder mRecorder;
    private Message mMsg;
    private boolean mIsShowPreCancle;
    private WWUICallback callback;
    /**
     * Last amplitude, written by recordImageRefresh and decayed by recordImageFakeRefresh.
     */
    private int mAmplitude;

    private IWxCallback mRecordCallback = new IWxCallback() {
        // All three refresh runnables are removed first so that no queued meter or countdown
        // update redraws after the error. A too-short recording keeps its warning for 1000 ms
        // before dismissal; other errors dismiss with no delay, and an empty info shows no error
        // view.
        public void onError(final int code, final String info) {
            Handler_.getInstance().post(new Runnable() {
                public void run() {
                    Handler_.getInstance().removeCallbacks(recordRefresh);
                    Handler_.getInstance().removeCallbacks(recordImageRefresh);
                    Handler_.getInstance().removeCallbacks(recordImageFakeRefresh);
                    int delay = 0;
                    if (ChattingRecorder.TIME_SHORT_ERROR == code) {
                        mVoiceRecordView.showTooShortWarnView();
                        delay = 1000;
                    } else if (!TextUtils.isEmpty(info)) {
                        mVoiceRecordView.showErrorView(info);
                    }

                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVoiceRecordView.dismissView();
                        }
                    }, delay);
                }
            });
        }

        // A valid result is exactly two values, the file path String and the Integer duration;
        // anything else goes to onError with code 0 and empty info. The shared mMsg gets the path
        // and duration before the VoiceModel is sent.
        public void onSuccess(final Object... result) {
            if (result != null && result.length == 2) {
                Handler_.getInstance().post(new Runnable() {
                    public void run() {
                        if (Global.isDebug()) {
                            Log.i("VoiceTouchController", "录音业务成功");
                        }

                        if (mVoiceRecordView != null) {
                            mVoiceRecordView.dismissView();
                        }
                        Handler_.getInstance().removeCallbacks(recordRefresh);
                        Handler_.getInstance().removeCallbacks(recordImageRefresh);
                        Handler_.getInstance().removeCallbacks(recordImageFakeRefresh);
                        String path = (String) result[0];
                        mMsg.setContent(path);
                        int recordTime = (Integer) result[1];
                        mMsg.setPlayTime(recordTime);
                        sendAudioMsg(path, recordTime);
                    }
                });
            } else {
                onError(0, "");
            }
        }

        // Each tick stores its value in recordRefresh, but nothing is posted while the cancel hint
        // is shown. Example: progress 52 posts the countdown with 52, while progress 30 posts the
        // amplitude meter.
        public void onProgress(int progress) {
            if (Global.isDebug()) {
                Log.i("onProgress", progress + " mIsShowPreCancle " + mIsShowPreCancle);
            }

            recordRefresh.setRecordTime(progress);
            if (!mIsShowPreCancle) {
                if (progress >= RECORD_TIME_CRITICAL) {
                    Handler_.getInstance().post(recordRefresh);
                } else {
                    Handler_.getInstance().post(recordImageRefresh);
                }
            }
        }
    };

    /**
     * One instance is reused for every tick, so a run shows whatever time was set last; the
     * threshold is checked again here.
     */
    public class CountDownRunnable implements Runnable {

        private int mRecordTime;

        public void setRecordTime(int recordTime) {
            this.mRecordTime = recordTime;
        }

        public void run() {
            if (mRecordTime >= VoiceTouchController.RECORD_TIME_CRITICAL) {
                mVoiceRecordView.showRecordingCountDownView(mRecordTime);
            }
        }
    }

    CountDownRunnable recordRefresh = new CountDownRunnable();

    /**
     * Reads the recorder's amplitude, scales it by 0.9, caps it at 32767 and maps it to a level
     * out of 100 against MAX_AMPLITUDE, so raw values above about 22222 give more than 100.
     * Example: raw 10000 becomes 9000 and level 45. Pending fake refreshes are removed first so
     * that only one is queued.
     */
    private Runnable recordImageRefresh = new Runnable() {
        @Override
        public void run() {
            Handler_.getInstance().removeCallbacks(recordImageFakeRefresh);
            mAmplitude = 0;
            if (mRecorder != null) {
                mAmplitude = mRecorder.getAmplitude();
            }
            mAmplitude = (int) (0.9 * mAmplitude);
            if (mAmplitude > 32767) {
                mAmplitude = 32767;
            }
            if (Global.isDebug()) {
                Log.i("recordImageRefresh", " mAmplitude " + mAmplitude);
            }
            int recordPicNum = (int) ((100L) * mAmplitude / MAX_AMPLITUDE);
            if (mVoiceRecordView != null) {
                mVoiceRecordView.showRecordingProgressView(recordPicNum);
            }

            Handler_.getInstance().postDelayed(recordImageFakeRefresh, RECORD_IMAGE_FAKE_REFRESH_INTERVAL);
        }
    };

    /**
     * Decays the stored amplitude by 0.8 and derives a level from 0 to 4; for example 9000 becomes
     * 7200, and the level is 0 because 4 * 7200 / 32767 rounds down. The level goes only to the
     * debug log.
     */
    private Runnable recordImageFakeRefresh = new Runnable() {
        @Override
        public void run() {
            mAmplitude = (int) (0.8 * mAmplitude);
            if (mAmplitude > 32767) {
                mAmplitude = 32767;
            }
            if (Global.isDebug()) {
                Log.i("recordImageRefresh", " recordImageFakeRefresh " + mAmplitude);
            }
            int maxPicNum = 4;
            int recordPicNum = maxPicNum * mAmplitude / 32767;
            if (Global.isDebug()) {
                Log.i("recordImageRefresh", " recordPicNum " + recordPicNum);
            }

        }
    };

    /**
     * The recorder is built once with mRecordCallback and a 60000 ms limit, then reused for later
     * recordings.
     */
    private void startRecord() {
        if (mRecorder == null) {
            mRecorder = new ChattingRecorder(mRecordCallback, RECORD_TIME_MAX * 1000, 1000, 500);
        }
        mRecorder.startRecorder();
    }

    /**
     * One Message is reused for every recording; its subtype 2 is the value TalkingAdapter maps to
     * the audio views.
     */
    public VoiceTouchController(IVoiceRecordView voiceRecordView) {
        this.mVoiceRecordView = voiceRecordView;
        mMsg = new Message();
        mMsg.setSubType(2);
    }

    public void onStart() {
        if (mVoiceRecordView != null) {
            mVoiceRecordView.showInitRecordView();
        }
        if(callback != null){
            callback.onStart(null);
        }

        mIsShowPreCancle = false;
        startRecord();
    }

    /**
     * Setting the flag keeps onProgress from posting updates that would replace the cancel hint.
     */
    public void onPreCancle() {
        if (mVoiceRecordView != null) {
            mVoiceRecordView.showCanCancleView();
        }
        mIsShowPreCancle = true;
    }

    /**
     * Resets the meter to 0 before progress updates resume.
     */
    public void onReBack() {
        if (mVoiceRecordView != null) {
            mVoiceRecordView.showRecordingProgressView(0);
        }
        mIsShowPreCancle = false;
    }

    /**
     * Only stops the recorder; the outcome arrives later through mRecordCallback.onSuccess or
     * onError.
     */
    public void onSucessFinish() {
        mRecorder.stop();
        if (Global.isDebug()) {
            Log.i("VoiceTouchController", "录音停止");
        }
    }

    public void onCancle() {
        if (mVoiceRecordView != null) {
            mVoiceRecordView.dismissView();
        }
        mRecorder.cancel();

        ToastUtil.showToast("录音取消");
    }

    /**
     * An empty path sends nothing; otherwise the callback from setVoiceRecordCallback must already
     * be set, because it is called directly.
     */
    private void sendAudioMsg(String audioPath, int recordTime) {
        if (!TextUtils.isEmpty(audioPath)) {
            VoiceModel model = new VoiceModel();
            model.setPath(audioPath);
            model.setDuration(recordTime);
            callback.onSuccess(model);
        }
    }

    public void setVoiceRecordCallback(WWUICallback callback) {
        this.callback = callback;
    }
}
