/*
 * Builds a map of push and messaging keys and hands it to IMInit.init when the "wangwang" init job
 * runs. A private helper rewrites the image service's host mapping: it points a fixed set of image
 * hosts at one target host and gives that target its own parse-mode detail. The helper reads the
 * image strategy config from ServiceManager and changes only what that config already holds.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.im.init.IMInit;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.quality.ImageConfig;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;

import java.util.HashMap;
import java.util.Map;

/**
 *旺旺消息初始化逻辑
 */
public class WWInitTask extends BaseInitJob {

    public WWInitTask() {
        super("wangwang");
    }

    @Override
    public void onExecute(String processTag) {
        // Values are typed Object, so appid goes in as a boxed Integer 0 while every other entry
        // is a String.
        HashMap<String, Object> pushMap = new HashMap<>();
        pushMap.put("key_mi_push_app_key", "YOUR_MI_PUSH_APP_KEY");//小米推送
        pushMap.put("key_mi_push_app_id", "YOUR_MI_PUSH_APP_ID");
        pushMap.put("appkey", "YOUR_APP_KEY");
        pushMap.put("appid", 0);
        pushMap.put("paasAppkey", "YOUR_PAAS_APP_KEY");
        pushMap.put("accessKey", "YOUR_ACCESS_KEY");
        pushMap.put("accessSecret", "YOUR_ACCESS_SECRET");

        // All entries are put before this call, so IMInit receives the complete map in a single
        // call.
        IMInit.init(pushMap);
    }

    /**
     * Maps legacy image hosts to img.alicdn.com.
     */
    private void setUserIconHostToHostForImageService() {
        // ImageService must already be registered with ServiceManager; only the returned config
        // and its maps are null-checked.
        ImageConfig config = ServiceManager.get(ImageService.class).getStrategyConfig();
        if (config != null) {
            Map<String, String> host2Host = config.getHost2Host();
            // When the host map is null the rewrite is skipped, but the detail step below still
            // runs on its own check.
            if (host2Host != null) {
                // Twenty-seven source hosts, from here through the last put, all map to the same
                // target; put overwrites any existing mapping for a key.
                host2Host.put("img.taobao.com", "img.alicdn.com");
                host2Host.put("img01.taobao.com", "img.alicdn.com");
                host2Host.put("img02.taobao.com", "img.alicdn.com");
                host2Host.put("img03.taobao.com", "img.alicdn.com");
                host2Host.put("img04.taobao.com", "img.alicdn.com");
                host2Host.put("img05.taobao.com", "img.alicdn.com");
                host2Host.put("img06.taobao.com", "img.alicdn.com");
                host2Host.put("img07.taobao.com", "img.alicdn.com");
                host2Host.put("img08.taobao.com", "img.alicdn.com");
                host2Host.put("img.taobaocdn.com", "img.alicdn.com");
                host2Host.put("img01.taobaocdn.com", "img.alicdn.com");
                host2Host.put("img02.taobaocdn.com", "img.alicdn.com");
                host2Host.put("img03.taobaocdn.com", "img.alicdn.com");
                host2Host.put("img04.taobaocdn.com", "img.alicdn.com");
                host2Host.put("img05.taobaocdn.com", "img.alicdn.com");
                host2Host.put("img06.taobaocdn.com", "img.alicdn.com");
                host2Host.put("img07.taobaocdn.com", "img.alicdn.com");
                host2Host.put("img08.taobaocdn.com", "img.alicdn.com");
                host2Host.put("img1.tbcdn.com", "img.alicdn.com");
                host2Host.put("img2.tbcdn.com", "img.alicdn.com");
                host2Host.put("img3.tbcdn.com", "img.alicdn.com");
                host2Host.put("img4.tbcdn.com", "img.alicdn.com");
                host2Host.put("img5.tbcdn.com", "img.alicdn.com");
                host2Host.put("img6.tbcdn.com", "img.alicdn.com");
                host2Host.put("img7.tbcdn.com", "img.alicdn.com");
                host2Host.put("img8.tbcdn.com", "img.alicdn.com");
                host2Host.put("tu.taobaocdn.com", "img.alicdn.com");
            }
            if (config.getHost2Detail() != null) {
                // A fresh detail with parse mode 3 replaces any detail already set for the target
                // host.
                ImageConfig.ImageConfigDetail m52Config = new ImageConfig.ImageConfigDetail();
                m52Config.setParseMode(3);
                config.getHost2Detail().put("img.alicdn.com", m52Config);
            }
        }
    }

    /**
     * Only delegates to the base class; this job adds no work after execution.
     */
    @Override
    protected void onPostExecute() {
        super.onPostExecute();
    }
}
