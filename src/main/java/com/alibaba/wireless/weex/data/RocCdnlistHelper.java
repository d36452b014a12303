/*
 * Fills in template text for dependencies that have a CDN URL but no template yet. It fetches them
 * in batches through the "weexroc.rx" API and caches each returned entry. backup blocks the
 * calling thread on a CountDownLatch until every batch callback has run. It then checks the whole
 * list and repeats for at most three rounds, calling onFinished only once every dependency with a
 * URL has its template. Task is a per-item alternative: it makes an HTTP GET through the Weex HTTP
 * adapter and counts down a latch it shares.
 */
package com.alibaba.wireless.weex.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.api.DApiConfig;
import com.alibaba.wireless.dcenter.api.DResponse;
import com.alibaba.wireless.dcenter.api.IDResponseCallback;
import com.alibaba.wireless.dcenter.core.DApiLibrary;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.data.utils.CombineThreadPool;
import com.alibaba.wireless.weex.jsbundle.pojo.CombineDependDO;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.http.WXHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class RocCdnlistHelper {
    private static final String TAG = "RocCdnlistHelper";

    /**
     * Runs synchronously on the caller's thread, because backup waits on the batch latch.
     */
    public static void loadcdnlist(DApiLibrary api, List<CombineDependDO> dependDOList, boolean high, OnCdnlistCallback callback) {
        backup(api, dependDOList, callback);
    }

    private static void backup(final DApiLibrary api, final List<CombineDependDO> dependDOList, OnCdnlistCallback callback) {
        // Three rounds at most; if every round leaves an entry empty, the callback is never
        // called.
        int recount = 3;
        do {
            // 拿到要下载的数据
            List<CombineDependDO> temp = new ArrayList<>();
            // Entries filled in an earlier round are skipped, so a retry fetches only what is
            // still missing.
            for (CombineDependDO combineDependDO : dependDOList) {
                if (TextUtils.isEmpty(combineDependDO.getTemplateStr())
                        && !TextUtils.isEmpty(combineDependDO.getCdnurl())) {
                    temp.add(combineDependDO);
                }
            }

            // Batch size examples: 10 items gives count 20, so one batch; 25 gives 25/2+1=13, so
            // batches of 13 and 12; 40 gives 14, so 14, 14 and 12; 100 gives 30, so 30, 30, 30 and
            // 10.
            int count = 30;// 一次下载最大个数，超过尝试分割
            if (temp.size() < 20) {
                // 20个以内尽量一次加载完
                count = 20;
            } else if (temp.size() < 30) {
                // 20到30个，用2个线程
                count = temp.size() / 2 + 1;
            } else if (temp.size() < 50) {
                // 30到50个连接，用3个线程
                count = temp.size() / 3 + 1;
            }

            // 开始拆分数据
            List<List<CombineDependDO>> split = new ArrayList<>();
            // Index 0 is always a multiple of count, so this first list is replaced before use and
            // never added.
            List<CombineDependDO> splitItem = new ArrayList<>();
            for (int i = 0; i < temp.size(); i++) {
                if (i % count == 0) {
                    splitItem = new ArrayList<>();
                    split.add(splitItem);
                }
                splitItem.add(temp.get(i));
            }

            // 产生多线程下载
            long begin = System.currentTimeMillis();
            // One count per batch; with nothing to fetch the count is zero and await returns at
            // once.
            final CountDownLatch latch = new CountDownLatch(split.size());
            for (int i = 0; i < split.size(); i++) {
                final List<CombineDependDO> batchItems = split.get(i);
                final List<String> cdns = new ArrayList<>();
                for (CombineDependDO d : batchItems) {
                    if (!TextUtils.isEmpty(d.getCdnurl())) {
                        cdns.add(d.getCdnurl());
                    }
                }
                CombineThreadPool.instance().runTaskNow(new Runnable() {
                    @Override
                    public void run() {
                        long curStart = System.currentTimeMillis();
                        DApiConfig config = new DApiConfig();
                        config.callback = new IDResponseCallback() {
                            @Override
                            public void onDataArrive(DResponse dResponse) {
                                try {
                                // The response is a JSON object keyed by CDN URL; every item whose
                                // URL equals a key gets that value, including duplicates.
                                if (dResponse.success) {
                                    final JSONObject data = JSON.parseObject(dResponse.data);
                                    Set<String> keys = data.keySet();
                                    for (String key : keys) {
                                        for (CombineDependDO dd : batchItems) {
                                            if (key.equals(dd.getCdnurl())) {
                                                dd.setTemplateStr(data.getString(key));
                                            }
                                        }
                                    }

                                    // 存入缓存
                                    AliThreadPool.instance().runTaskNow(new Runnable() {
                                        @Override
                                        public void run() {
                                            long begin = System.currentTimeMillis();
                                            Set<String> keys = data.keySet();
                                            for (String key : keys) {
                                                RocCache.getInstance().putCache(key, data.getString(key));
                                            }
                                            Log.v("roc_service", "保存js缓存耗时 : " + (System.currentTimeMillis() - begin) + " , size = " + data.size());
                                        }
                                    });
                                }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                // Counting down in finally releases the batch even when the
                                // response fails or parsing throws, so await can still return.
                                latch.countDown();
                                }
                            }
                        };
                        api.asyncExe("weexroc.rx", cdns, config);
                    }
                });
            }
            try {
                // An interrupt is caught and logged, and the completeness check below still runs.
                latch.await();
                Log.v("roc_service", "分 " + split.size() + " 批次下载cdn , 加载 " + temp.size() + " 个cdn , 耗时 : " + (System.currentTimeMillis() - begin));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 判断是否都下载完毕
            boolean pass = true;
            // The whole input list is checked, not just this round's batch, and the loop stops at
            // the first entry that is still missing.
            for (CombineDependDO dd : dependDOList) {
                if (!TextUtils.isEmpty(dd.getCdnurl())) {
                    if (TextUtils.isEmpty(dd.getTemplateStr())) {
                        Log.w("roc_service", "load cdnlist faild , cdn is empty : " + dd.getCdnurl());
                        pass = false;
                        break;
                    }
                }
            }

            if (pass) {
                callback.onFinished();
                break;
            }

            recount--;
        } while (recount > 0);
    }

    /**
     * Makes one GET to the dependency's CDN URL with a 5 s timeout. It sets the template and
     * caches it only on a 200 response with a body. It counts down the latch for every finished
     * response, success or not.
     */
    static class Task implements Runnable {
        private CombineDependDO dependDO;
        private CountDownLatch downLatch;

        public Task(CountDownLatch latch, CombineDependDO dependDO) {
            this.dependDO = dependDO;
            this.downLatch = latch;
        }

        @Override
        public void run() {
            final long time = System.currentTimeMillis();
            final WXRequest request = new WXRequest();
            request.method = "GET";
            request.paramMap = new HashMap<>();
            request.paramMap.put("user-agent", WXHttpUtil.assembleUserAgent(AppUtil.getApplication(), WXEnvironment.getConfig()));
            request.timeoutMs = 5000;
            request.url = dependDO.getCdnurl();
            WXSDKManager.getInstance().getIWXHttpAdapter().sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
                @Override
                public void onHttpStart() {

                }

                @Override
                public void onHttpUploadProgress(int i) {

                }

                @Override
                public void onHeadersReceived(int i, Map<String, List<String>> map) {

                }

                @Override
                public void onHttpResponseProgress(int i) {

                }

                @Override
                public void onHttpFinish(WXResponse wxResponse) {
                    Log.v(TAG, "耗时 : " + (System.currentTimeMillis() - time) + " ms , url : " + dependDO.getCdnurl());
                    // The status code is compared as the string "200"; any other code, or a
                    // missing body, leaves the template empty.
                    if (null != wxResponse && null != wxResponse.originalData && TextUtils.equals("200", wxResponse.statusCode)) {
                        // The bytes are decoded with the platform default charset.
                        final String jsbundle = new String(wxResponse.originalData);
                        dependDO.setTemplateStr(jsbundle);
                        // 存入缓存
                        AliThreadPool.instance().runTaskNow(new Runnable() {
                            @Override
                            public void run() {
                                RocCache.getInstance().putCache(dependDO.getCdnurl(), jsbundle);
                            }
                        });
                    }
                    downLatch.countDown();
                }
            });
        }
    }

    /**
     * Called at most once per loadcdnlist, on the caller's thread, and only after every dependency
     * with a URL has a template.
     */
    public interface OnCdnlistCallback {
        void onFinished();
    }
}
