/*
 * Background task that warms the image cache for a marketing area. It parses the marketingArea
 * JSON, parses its proxyData string as a second JSON document, walks data.children, and asks
 * Phenix to fetch each child's thumbnail. Every fetch gets listeners that log failures always and
 * success details only in debug builds. marketingArea must be assigned before execute runs.
 */
package com.taobao.preload;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class MarketingPreloadTask extends BaseRunnable {
    /**
     * JSON text whose "proxyData" member is itself a JSON string; it is set by the caller before
     * the task is scheduled.
     */
    String marketingArea;

    @Override
    public void execute() {
        JSONObject jsonObject = JSON.parseObject(marketingArea);
        // proxyData is stored as a string rather than an object, so it needs its own parse before
        // data.children can be reached.
        JSONObject proxyDataObject = JSON.parseObject(jsonObject.getString("proxyData"));
        JSONArray thumbArray = proxyDataObject.getJSONObject("data").getJSONArray("children");
        if(thumbArray.size() > 0) {
            for(int i = 0;i<thumbArray.size();i++) {
                JSONObject imgObject = thumbArray.getJSONObject(i);
                String thumb = imgObject.getJSONObject("data").getString("thumbnail");
                // Children whose data.thumbnail is missing or empty are skipped, so only real URLs
                // are fetched.
                if(!TextUtils.isEmpty(thumb)) {
                    // fetch starts an asynchronous load whose only visible effect here is the
                    // logging in the two listeners; the loaded image is not kept by this task.
                    Phenix.instance().load(thumb)
                            .succListener(new IPhenixListener<SuccPhenixEvent>() {
                                @Override
                                public boolean onHappen(SuccPhenixEvent event) {
                                    if(Env.isDebug()){
                                        MessageLog.e("BaseRunnable", "营销组件预加载恢复成功！url=" + event.getUrl()
                                                + ", 是否从内存加载=" + event.isImmediate()
                                                + ", 是否从磁盘缓存加载=" + event.isFromDisk()
                                                + ", 宽=" + event.getDrawable().getBitmap().getWidth()
                                                + ", 高=" + event.getDrawable().getBitmap().getHeight()
                                        );
                                    }
                                    return false;
                                }
                            })
                            .failListener(new IPhenixListener<FailPhenixEvent>() {
                                @Override
                                public boolean onHappen(FailPhenixEvent event) {
                                    MessageLog.e("BaseRunnable", "营销组件预加载恢复失败！url=" + event.getUrl());
                                    return false;
                                }
                            }).fetch();
                }
            }
        }
    }
}
