// Stand-in for the video recorder SDK (not served): its service, which takes the recorder's settings from the app's
// ServiceConfig (ServiceManager hands it to each service of assets/service/services.properties): video_record_fragment
// names the app's own recording page, which the recorder screen hosts.
package com.taobao.fragment;

import android.content.Context;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.core.ServiceConfig;

public class VideoRecordService implements Service {
    static String recordFragment;

    @Override
    public void init(Context context, ServiceConfig env) {
        recordFragment = env.get("video_record_fragment");
    }

    @Override
    public void destory() {
    }

    @Override
    public void lazyInit() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void resume() {
    }
}
