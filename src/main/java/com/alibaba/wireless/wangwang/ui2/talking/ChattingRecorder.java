/*
 * Records voice clips to AMR files on a dedicated handler thread started by the constructor, so
 * preparing, starting and stopping the MediaRecorder happen one after another in the order they
 * were posted. startRecorder creates a new file, starts recording, then schedules a timeout at the
 * maximum length and a repeating progress tick; stop, the timeout, cancel or recycle end the
 * recording. Results go to the IWxCallback: the file path and length in whole seconds on success,
 * or an error code and message when the clip is too short, fails to start or yields no usable
 * file. After recycle, startRecorder, stop, cancel and recycle itself return without doing
 * anything.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;

import java.io.File;
import java.io.IOException;

/**
 * 单话录音类
 */
public class ChattingRecorder {
    private File audioFile;
    /**
     * Set and cleared only on the handler thread; it blocks a second start while recording and
     * turns stop or cancel into a no-op when nothing is recording. getAmplitude also reads it.
     */
    private boolean isStart = false;
    private final long mMaxRecordTime;
    private final long mMinRecordTime;
    /**
     * Despite its name it holds the wall-clock start time in milliseconds; elapsed time is
     * computed from it.
     */
    private long mDuration = 0;
    private IWxCallback mCallback;
    private MediaRecorder mRecorder;
    private Handler mHandler;
    private final long mVolumnPeriodTime;

    /**
     * Code passed to onError when the clip is shorter than the minimum; other failures use 0.
     */
    public static int TIME_SHORT_ERROR = 100;

    public ChattingRecorder(final IWxCallback callback, final long maxRecordTime, final long minRecordTime, final long volumnPeriodTime) {
        HandlerThread handlerThread = new HandlerThread("ChattingRecorder");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());

        mCallback = callback;
        mMaxRecordTime = maxRecordTime;
        mMinRecordTime = minRecordTime;
        mVolumnPeriodTime = volumnPeriodTime;
    }

    /**
     * Creates the folder if needed, then a uniquely named empty file with prefix "record_" plus
     * the time and no suffix; returns null if the file can't be created, which the caller treats
     * as a failure.
     */
    public static File createAudioFile(String filePath) {
        File folder = new File(filePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File file = null;
        try {
            file = File.createTempFile("record_" + System.currentTimeMillis(), "", folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public void startRecorder() {
        if(mHandler == null){
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isStart) {
                    return;
                }

                // Each start gets a fresh file, so an earlier clip is not overwritten.
                audioFile = createAudioFile(Constants.audioRootPath);
                if (audioFile == null) {
                    onError();
                    return;
                }

                try {
                    // Error paths release the recorder and null it, and so does a completed stop,
                    // so the next start builds a new one.
                    if (mRecorder == null) {
                        mRecorder = new MediaRecorder();
                    }

                    // MediaRecorder requires the source, then the output format, then the encoder
                    // and output file, all before prepare; reordering these calls throws
                    // IllegalStateException.
                    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    mRecorder.setAudioSamplingRate(8000);
                    mRecorder.setAudioEncodingBitRate(67000);
                    mRecorder.setOutputFile(audioFile.getAbsolutePath());

                    mRecorder.prepare();
                } catch (IllegalStateException e) {
                    if (mRecorder != null) {
                        mRecorder.reset();
                        mRecorder.release();
                        mRecorder = null;
                    }
                    e.printStackTrace();
                    onError();
                    return;
                } catch (IOException e) {
                    if (mRecorder != null) {
                        mRecorder.reset();
                        mRecorder.release();
                        mRecorder = null;
                    }
                    e.printStackTrace();
                    onError();
                    return;
                } catch (RuntimeException e) {
                    // reset and release can themselves throw on a recorder in a bad state, so they
                    // are wrapped to make sure the field is still cleared and the error is still
                    // reported.
                    try {
                        if (mRecorder != null) {
                            mRecorder.reset();
                            mRecorder.release();
                        }
                    } catch (RuntimeException ex) {
                    }

                    mRecorder = null;

                    e.printStackTrace();
                    onError();
                    return;
                }

                try {
                    if (mRecorder != null) {
                        // The start time is taken just before start, so the minimum-length check
                        // and the reported seconds are measured from here.
                        mDuration = System.currentTimeMillis();
                        mRecorder.start();
                    }
                } catch (RuntimeException e) {
                    try {
                        if (mRecorder != null) {
                            mRecorder.reset();
                            mRecorder.release();
                        }
                    } catch (RuntimeException ex) {
                    }
                    mRecorder = null;

                    onError();

                    return;
                }

                // isStart is set only after start succeeds, so a failed start leaves the object
                // free to try again.
                isStart = true;

                // Posted only once recording has started. stopRecord and cancel remove both.
                mHandler.postDelayed(mTimeOut, mMaxRecordTime);
                mHandler.post(mPeriod);
            }
        });
    }

    /**
     * Ends the recording once mMaxRecordTime ms have passed; it already runs on the handler
     * thread, so it calls stopRecord directly.
     */
    private Runnable mTimeOut = new Runnable() {

        public void run() {
            stopRecord();
        }
    };

    /**
     * Reports elapsed whole seconds to onProgress and reposts itself every mVolumnPeriodTime ms
     * until it is removed; for example, 3500 ms after start it reports 3.
     */
    private Runnable mPeriod = new Runnable() {

        public void run() {
            if (mCallback != null) {
                mCallback.onProgress((int) (System.currentTimeMillis() - mDuration) / 1000);
            }
            mHandler.postDelayed(this, mVolumnPeriodTime);
        }
    };

    /**
     * Posted rather than run directly, so it lands after any start already queued; if nothing is
     * recording, stopRecord returns early.
     */
    public void stop() {
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                stopRecord();
            }
        });
    }

    public void cancel() {
        // The recording state is checked on the handler thread, after any pending start has run.
        if (mHandler == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacks(mTimeOut);
                mHandler.removeCallbacks(mPeriod);

                if (!isStart) {
                    return;
                }

                // Unlike stopRecord, cancel deletes the file and sends nothing to the callback.
                if (mRecorder != null) {
                    try {
                        mRecorder.stop();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    mRecorder.release();
                    mRecorder = null;
                }
                isStart = false;
                deleteFile();
            }
        });
    }

    /**
     * Runs only on the handler thread. The timeout and the tick are removed first, even when not
     * recording, so neither can fire after the recording ends.
     */
    private void stopRecord() {
        mHandler.removeCallbacks(mTimeOut);
        mHandler.removeCallbacks(mPeriod);
        if (!isStart) {
            return;
        }

        if (mRecorder != null) {
            try {
                // stop throws RuntimeException when no valid audio was captured; it is caught so
                // that release still runs and the file is judged below.
                mRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }
        isStart = false;

        final long recorderTime = System.currentTimeMillis() - mDuration;
        // Example: with a 1000 ms minimum, a 700 ms clip is deleted and reported with
        // TIME_SHORT_ERROR, while a 2600 ms clip goes on to the file check and reports 2 seconds.
        if (recorderTime < mMinRecordTime) {
            deleteFile();
            onError(TIME_SHORT_ERROR, AppUtil.getApplication().getString(R.string.record_voice_time_too_short));
        } else {
            if (audioFile == null) {
                deleteFile();
                onError();
            } else {
                if (mCallback != null) {
                    final File aFile = new File(audioFile.getAbsolutePath());
                    // A missing file, or one of 100 bytes or less, is reported as a failure; the
                    // length passed on success is truncated to whole seconds.
                    if(aFile.exists() && aFile.length() > 100){
                        mCallback.onSuccess(audioFile.getAbsolutePath(), (int) (recorderTime / 1000));
                    }else{
                        mCallback.onError(0, "录音失败");
                    }

                }
            }
        }
    }

    /**
     * stopRecord runs first, so an active clip is finished and reported before the looper quits;
     * mHandler is cleared on the handler thread, so later calls return early.
     */
    public void recycle() {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mHandler != null) {
                        stopRecord();
                        mHandler.getLooper().quit();
                        mHandler = null;
                    }
                }
            });
        }
    }

    /**
     * Returns 0 when not recording or if the recorder throws; otherwise it returns the peak
     * amplitude since the previous call.
     */
    public int getAmplitude(){
        if(isStart && mRecorder != null){
            try {
                return mRecorder.getMaxAmplitude();
            }catch (Exception e){
            }
        }
        return 0;
    }

    private void deleteFile(){
        if(audioFile != null)
            audioFile.delete();
    }

    /**
     * Generic failure, reported with code 0 and the record_fail string.
     */
    private void onError(){
        if(mCallback != null){
            mCallback.onError(0, AppUtil.getApplication().getString(R.string.record_fail));
        }
    }

    private void onError(String errStr){
        if(mCallback != null){
            mCallback.onError(0, errStr);
        }
    }

    private void onError(int err, String errStr){
        if(mCallback != null){
            mCallback.onError(err, errStr);
        }
    }
}
