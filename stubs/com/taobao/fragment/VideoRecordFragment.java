// Stand-in for the video recorder SDK (not served): the recording screen. There is no camera here: recording hands back
// the video file that the stand-in is given (system property recorder.video), as the recorder answers its caller:
// RESULT_OK with videoURL, coverImage (none here) and duration (ms), or with message when it has no video to hand back.
package com.taobao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;

public class VideoRecordFragment extends Fragment {
    public static final String VIDEO_PROPERTY = "recorder.video";

    protected int _maxDuration = 15000;
    protected int _minDuration = 3000;
    protected GuideController mTaoRecorderGuideController = new GuideController();

    /** The first-use guide of the recorder; the stand-in shows none. */
    public static class GuideController {
        public void setShowGuide(boolean show) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent result = new Intent();
        String path = System.getProperty(VIDEO_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            result.putExtra("message", "没有可用的摄像头");
        } else {
            int duration = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                duration = value == null ? 0 : Integer.parseInt(value);
            } catch (RuntimeException e) {
                duration = 0;
            }
            if (duration < _minDuration || duration > _maxDuration) {
                result.putExtra("message", "视频时长需在" + _minDuration / 1000 + "到" + _maxDuration / 1000 + "秒之间");
            } else {
                result.putExtra("videoURL", path);
                result.putExtra("duration", duration);
            }
        }
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }
}
