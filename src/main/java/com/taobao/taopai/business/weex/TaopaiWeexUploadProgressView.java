/*
 * Weex component that shows the upload progress of one task and reports the outcome to JavaScript.
 * Once the taskKey prop is set, the component registers as a listener with the hosting context,
 * which it casts to UploadProgressHost. The host then pushes TaskModel updates to progress, which
 * keeps only those whose local video path equals taskKey. update fills the percent text and the
 * bar, switches between the uploading and retry layouts, and calls the JS callback on failure or
 * completion. Pressing retry sends a local reupload broadcast and shows the uploading layout
 * again.
 */
package com.taobao.taopai.business.weex;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

public class TaopaiWeexUploadProgressView  extends WXComponent<View> implements UploadProgressClient {

    private View root;
    private View llRetryRoot;
    private View llUploadingRoot;
    private View retry;
    private ProgressBar progressBar;
    private TextView percent;
    private TextView status;

    /**
     * Set by the taskKey prop and compared with the video's local path to pick out this task's
     * updates.
     */
    private String taskKey;
    /**
     * JS function passed in through uploadCallBack. While it is null, outcomes are shown but not
     * reported.
     */
    private JSCallback callback;
    private final UploadProgressHost host;

    public TaopaiWeexUploadProgressView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        // The instance context must implement UploadProgressHost, or construction throws
        // ClassCastException.
        host = (UploadProgressHost)instance.getContext();
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.taopai_weex_upload_progress,null);
        llUploadingRoot = root.findViewById(R.id.ll_uploading_root);
        llRetryRoot = root.findViewById(R.id.ll_retry);
        retry = root.findViewById(R.id.tv_retry);
        progressBar = (ProgressBar)root.findViewById(R.id.pb);
        percent = (TextView)root.findViewById(R.id.tv_percent);
        status = (TextView)root.findViewById(R.id.tv_status);
        // Any status other than 3 or 4 shows the uploading layout, so the view starts in that
        // state.
        doUpdateViewState(1);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The receiver learns which task to restart from the taskKey extra. The layout
                // switches to uploading at once, without waiting for the next progress update.
                Intent intent = new Intent("com.taobao.android.taopai.broadcast.reupload");
                intent.putExtra("taskKey",taskKey);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                llRetryRoot.setVisibility(View.GONE);
                llUploadingRoot.setVisibility(View.VISIBLE);
            }
        });
         return root;
    }

    @WXComponentProp(name = "taskKey")
    public void setTaskKey(String taskKey){
         this.taskKey = taskKey;
         // Registration happens on every prop set, and the host is reached only after taskKey is
         // known.
         host.addVideoProgressListener(this);
    }

    @JSMethod(uiThread = false)
    public void uploadCallBack(JSCallback callback){
        this.callback = callback;
    }

    public void update(TaskModel model) {
        percent.setText(model.progress + "%");
        progressBar.setProgress(model.progress);
        doUpdateViewState(model.status);
        // 3: upload error, 4: upload cancelled
        if (model.status == 3) {
            if(callback != null) {
                Map<String, String> map = new HashMap<>();
                map.put("status", "0");
                map.put("videoId", model.video.videoId);
                // invokeAndKeepAlive leaves the callback usable, so after a failure and a retry
                // the same function can still report success.
                callback.invokeAndKeepAlive(map);
            }
        } else if (model.status != 4) {
            status.setTextColor(status.getResources().getColor(R.color.taopai_gray_9));
            // Both progress branches below 100 set the same uploading text.
            if (model.progress == 0) {
                status.setText(R.string.tp_uploading);
            }else if (model.progress < 100){
                status.setText(R.string.tp_uploading);
            } else {
                // A progress of 100 or more hides the whole component and reports success with a
                // plain invoke, which is a one-shot call.
                root.setVisibility(View.GONE);
                if(callback != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("status", "1");
                    map.put("videoId", model.video.videoId);
                    callback.invoke(map);
                }
            }
        }
    }
    private void doUpdateViewState(int status) {
        switch (status) {
            // Failed and cancelled uploads share the retry layout.
            case 3:
                llRetryRoot.setVisibility(View.VISIBLE);
                llUploadingRoot.setVisibility(View.GONE);
                break;
            case 4:
                llRetryRoot.setVisibility(View.VISIBLE);
                llUploadingRoot.setVisibility(View.GONE);
                break;
            default:
                llRetryRoot.setVisibility(View.GONE);
                llUploadingRoot.setVisibility(View.VISIBLE);
                break;
        }
    }
    @Override
    public void progress(TaskModel model) {
        // Updates without a model or a video are ignored, as are updates for other tasks.
        if (model == null || model.video == null) {
            return;
        }
        if (TextUtils.equals(taskKey, model.video.mLocalVideoPath)) {
            update(model);
        }
    }
}
