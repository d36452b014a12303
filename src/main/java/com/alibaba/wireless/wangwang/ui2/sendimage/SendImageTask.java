/*
 * Prepares one image for sending and, when run, hands it to the chat presenter for upload. The
 * constructor does its file work on the calling thread: it reads the original image's dimensions
 * and writes a PNG thumbnail to the cache, using the original path for display when no thumbnail
 * can be written. run moves the status from Ready to Running and then to a success or failure
 * state, reporting each step through the manager's callback. setPresenter must be called before
 * run when the path is non-empty, since run uses the presenter without a null check.
 */
package com.alibaba.wireless.wangwang.ui2.sendimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.util.SendImageAction;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingBussnessInterface;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingViewInterface;
import com.alibaba.wireless.wangwang.ui2.util.ImageUtils;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * SendImageTask
 * 发送图片的任务类
 */
public class SendImageTask implements Runnable {

    /**
     * Values held in mRunStatus; isRunning tests only for Running.
     */
    public static int Ready = 0;
    public static int Running = 1;
    public static int Finish_SUCESS = 2;
    public static int Finish_FAIL = 3;

    private String mOriginalPath;
    private String mShowPath;
    private String mUploadPath;

    private int mBitmapWidth;
    private int mBitmapHeight;

    private int mRunStatus;

    private TalkingViewInterface mView;
    private SendImageAction mAction;

    /**
     * Set only in the constructor, to this task; it is the argument handed to every callback.
     */
    private SendImageTask mCurrentTask;

    private TalkingPresenter presenter;
    private SendImageManager.TaskRuningCallBack mTaskRuningCallBack;

    public SendImageTask(SendImageAction action){
        mAction = action;
        mRunStatus = Ready;
        mCurrentTask = this;

        //原图路径
        mOriginalPath = mAction.getImage();

        // If the dimensions can't be read, width and height stay 0 and are still passed to the
        // presenter.
        try {
            BitmapFactory.Options options = ImageUtils.getBitmapDims(mOriginalPath);
            mBitmapWidth = options.outWidth;
            mBitmapHeight = options.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(Global.isDebug()) Log.i("SendImageTask", "start");
        Bitmap bitmap = LocalPhotoLoader.getImageThumbnail(AppUtil.getApplication(), AppUtil.getApplication().getContentResolver(), mOriginalPath);
        if(Global.isDebug()) Log.i("SendImageTask", "get");
        try {
            if(bitmap != null) {
                // The cache file name is a fixed prefix plus the current time in milliseconds.
                String imgName = "hh" + String.valueOf(System.currentTimeMillis());
                File curThumbFile = WXAliUtil.getCacheFile(imgName, AppUtil.getApplication());
                FileOutputStream fos = new FileOutputStream(curThumbFile);
                try {
                    // mShowPath is set only when compress reports success; a null thumbnail or any
                    // exception makes the original path the display path instead.
                    boolean ret = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    if (ret) {
                        mShowPath = curThumbFile.getAbsolutePath();
                        fos.flush();
                    }
                } finally {
                    fos.close();
                }
                // The thumbnail's pixels are freed once they are on disk, since only the file path
                // is kept.
                bitmap.recycle();
            } else {
                mShowPath = mOriginalPath;
            }
        }catch(Exception e){
            e.printStackTrace();
            mShowPath = mOriginalPath;
        }
        if(Global.isDebug()) {
            Log.i("SendImageTask", "end");
            Log.i("checkFile", "SendImageTask  " + mShowPath);
        }
    }

    public void setPresenter(TalkingPresenter talkingPresenter) {
        presenter = talkingPresenter;
    }

    public SendImageTask setTalkingBussnessInterface(TalkingBussnessInterface talking){
        return this;
    }

    public SendImageTask setTaskViewInterface(TalkingViewInterface view){
        mView = view;
        if(Global.isDebug()) Log.i("SendImageTask", "setTaskViewInterface");
        return this;
    }

    public SendImageTask setTaskRuningCallBack(SendImageManager.TaskRuningCallBack taskRuningCallBack){
        mTaskRuningCallBack = taskRuningCallBack;
        return this;
    }

    public boolean isRunning(){
        return mRunStatus == Running;
    }

    @Override
    public void run() {
        if(Global.isDebug()) Log.i("SendImageTask", "run");
        mRunStatus = Running;
        if(mTaskRuningCallBack!=null){
            mTaskRuningCallBack.onRunning(mCurrentTask);
        }
        // 上传图片
        if(!TextUtils.isEmpty(mOriginalPath)) {
            if(Global.isDebug()) Log.i("SendImageTask", "run begin");
            // The upload gets the original file, the display path and the dimensions; its outcome
            // arrives through the IWxCallback, which ends the task via doSendSucess or doSendFail.
            presenter.sendImageMessage(mOriginalPath, mShowPath, mBitmapWidth, mBitmapHeight, new IWxCallback() {
                @Override
                public void onSuccess(Object... arg0) {
                    if(Global.isDebug())Log.i("SendImageTask", "run sucess");
                    doSendSucess();
                }

                @Override
                public void onProgress(int arg0) {

                }

                @Override
                public void onError(int arg0, String arg1) {
                    // The failure toast is posted through Handler_ rather than shown here, and the
                    // task is then marked failed so the manager drops it.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("图片解析出错");
                        }
                    });
                    doSendFail();
                }
            });
        }else{
            // run executes on a pool thread, so the toast is posted through Handler_. An empty
            // original path skips the upload and fails the task at once.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("图片解析出错");
                }
            });
            doSendFail();
        }

    }

    /**
     * Only success refreshes the chat view; the manager callback fires first, so the task has
     * already left the manager's list when the view refreshes.
     */
    private void doSendSucess(){
        mRunStatus = Finish_SUCESS;
        if(mTaskRuningCallBack!=null){
            mTaskRuningCallBack.onFinishSucess(mCurrentTask);
        }
        if(null != mView) {
            mView.refreshRecyclerView();
        }
    }

    private void doSendFail(){
        mRunStatus = Finish_FAIL;
        if(mTaskRuningCallBack!=null){
            mTaskRuningCallBack.onFinishFail(mCurrentTask);
        }
    }

}
