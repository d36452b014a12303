/*
 * Builds one JS string from a page's combined dependencies, in list order. An entry uses its
 * inline template text if set. Otherwise its bundle is looked up in bundleCache, then in
 * ComponentStore's memory, and the remaining entries are read from ZCache, mostly on pool threads,
 * while a latch waits for all of them. URLs still without a bundle are passed to
 * ROCHelper.ensureRxTemplatesExist, and any entry still empty at merge time falls back to
 * ROCHelper.getRxTemplate.
 */
package com.alibaba.wireless.roc.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.divine.model.IDataGetter;
import com.alibaba.wireless.roc.model.CombineDependDO;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.store.ComponentStore;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.weex.compiler.CompilerUtil;
import com.alibaba.wireless.weex.rx.ZCacheUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CombineDependUtil {
    /**
     * URL-to-bundle map filled from ZCache hits and kept across calls until destroy; writes are
     * synchronized because pool threads add to it.
     */
    private static HashMap<String,String> bundleCache=new HashMap<String,String>();
    public static String getJsBundle(PageConfigDO pageConfigDO, DPath dPath) {
        // A null config or a null dependency list gives an empty string.
        if (pageConfigDO == null || pageConfigDO.getCombineDependencies() == null) {
            return "";
        } else {
            List<CombineDependDO> dependDOs = pageConfigDO.getCombineDependencies();
            return getJsBundle(dependDOs , dPath);
        }
    }

    public static String getJsBundle(final List<CombineDependDO> dependDOs, final DPath dPath) {
        if (dependDOs.size() == 0) {
            return "";
        } else {
            if(dPath != null) {
                dPath.d("dependDOs.size", dependDOs.size()+"");
            }
            final StringBuilder builder = new StringBuilder();
            // Entries with neither inline text nor a memory hit, the ones left for ZCache.
            List<CombineDependDO> tempDependDOs =new ArrayList<>();
            for (CombineDependDO dependDO : dependDOs) {
                    if(TextUtils.isEmpty(dependDO.getTemplateStr())) {
                        if (!TextUtils.isEmpty(bundleCache.get(dependDO.getCdnurl()))) { //先尝试从本地内存获取
                            dependDO.setLocalTempJsbundle(bundleCache.get(dependDO.getCdnurl()));
                        }else {
                            String moduleJS = ComponentStore.instance().getMemoryRxJsBundle(dependDO.getCdnurl());
                            if (!TextUtils.isEmpty(moduleJS)) {//再查ComponentStore里内置的
                                dependDO.setLocalTempJsbundle(moduleJS);
                            } else {
                                tempDependDOs.add(dependDO);//其他的待zcache处理
                            }
                        }
                    }
            }
            int size = tempDependDOs.size();
            // Counts down once per ZCache entry, whether it ran inline or on a pool thread, so
            // await returns after all have finished.
            final CountDownLatch latch = new CountDownLatch(size);
            List<String> unsafeTemplateIds = new ArrayList<String>();
            // Pool threads add to this list at the same time, hence the synchronized wrapper.
            final List<String> templateIds = Collections.synchronizedList(unsafeTemplateIds);
            int maxThread = 8; //最大线程数量暂定8个
            for (int i = 0;i < size;i++) {
                final CombineDependDO dependDO = tempDependDOs.get(i);
                // Every eighth entry after the first is loaded on the calling thread. Example:
                // with 20 entries, indices 8 and 16 run inline and the other 18 go to
                // AliThreadPool.runNow; with 8 or fewer, all go to the pool.
                if ( (size > maxThread) && i > 0 && (i % maxThread == 0)) {//当size超过最大线程数时
                    loadZCacheJsBundle(dependDO,dPath);
                    if(dPath != null) dPath.d("url_md5", MD5.getNewMD5(dependDO.getLocalTempJsbundle()));
                    if(TextUtils.isEmpty(dependDO.getLocalTempJsbundle())){
                        if(dPath != null) dPath.d("count_down_url_empty", dependDO.getCdnurl());
                        templateIds.add(dependDO.getCdnurl());  //收集本地缓存不含有的JsBundle
                    }
                    if(dPath != null) dPath.d("count_down_url", dependDO.getCdnurl());
                    latch.countDown();
                }else {
                    AliThreadPool.runNow(new Runnable() {
                        @Override
                        public void run() {
                            loadZCacheJsBundle(dependDO,dPath);
                            if(dPath != null) dPath.d("url_md5_thread", MD5.getNewMD5(dependDO.getLocalTempJsbundle()));
                            if(TextUtils.isEmpty(dependDO.getLocalTempJsbundle())){
                                if(dPath != null) dPath.d("count_down_url_empty_thread", dependDO.getCdnurl());
                                if(dPath != null) dPath.d("templatesIds_thread_before", JSON.toJSONString(templateIds));
                                templateIds.add(dependDO.getCdnurl());  //收集本地缓存不含有的JsBundle
                                if(dPath != null) dPath.d("templatesIds_thread_after", JSON.toJSONString(templateIds));
                            }
                            if(dPath != null) dPath.d("count_down_url_thread", dependDO.getCdnurl());
                            latch.countDown();
                        }
                    });
                }
            }
            try {
                // Blocks the calling thread until every ZCache lookup has counted down; on
                // interrupt the merge goes on with whatever was loaded.
                latch.await();
                if(dPath != null) dPath.d("countDown", latch.getCount()+"");
            } catch (InterruptedException e) {
                if(dPath != null) dPath.d("countdownException", "count="+latch.getCount()+",error="+e.getMessage());
                e.printStackTrace();
            }
            if(templateIds.size() > 0){ //告诉业务方本地缓存不含有的JsBundle的cdnurl
                if(dPath != null) dPath.d("templatesIds_foreach", JSON.toJSONString(templateIds));
                // ensureRxTemplatesExist skips URLs whose bundle ComponentStore can now serve,
                // such as ones just copied from its disk cache, and requests the rest.
                ROCHelper.ensureRxTemplatesExist(templateIds, dPath);
            }
            // The merge keeps the order of dependDOs. Inline text wins over a loaded bundle, and
            // an entry with neither is read from ComponentStore via getJsByMtop, which adds
            // nothing when it returns null.
            for (CombineDependDO dependDO : dependDOs) {
                if(!TextUtils.isEmpty(dependDO.getTemplateStr())){
                    if(dPath != null) {
                        dPath.d("mergeJsByTemplateStr" + dependDOs.indexOf(dependDO), "md5 = " + MD5.getMD5(dependDO.getTemplateStr().getBytes()));
                    }
                    builder.append(dependDO.getTemplateStr());
                }else if(!TextUtils.isEmpty(dependDO.getLocalTempJsbundle())){
                    if(dPath != null) {
                        dPath.d("mergeJsByLocalTempJsbundle" + dependDOs.indexOf(dependDO), "url = " + dependDO.getCdnurl() + ", md5 = " + MD5.getMD5(dependDO.getLocalTempJsbundle().getBytes()));
                    }
                    builder.append(dependDO.getLocalTempJsbundle());
                }else {
                    String mtopJS = getJsByMtop(dependDO.getCdnurl());
                    builder.append(mtopJS == null ? "" : mtopJS);
                    if(!TextUtils.isEmpty(mtopJS)) {
                        if (dPath != null) {
                            dPath.d("mergeJsByMtop" + dependDOs.indexOf(dependDO), "url = " + dependDO.getCdnurl() + ", md5 = " + MD5.getMD5(mtopJS.getBytes()));
                        }
                    }else{
                        if (dPath != null) {
                            dPath.d("mergeJsByMtop" + dependDOs.indexOf(dependDO), "url = " + dependDO.getCdnurl() + ", md5 = mtopJS = null" );
                        }

                    }
                }
                // Clears the per-call bundle so a later call resolves the entry again instead of
                // reusing this one.
                dependDO.setLocalTempJsbundle("");
            }
            if(dPath != null) {
                dPath.d("merge_jsBundle", new IDataGetter() {
                    @Override
                    public String getData() {
                        return builder.toString();
                    }
                });
            }
            return builder.toString();
        }
    }

    /**
     * On a ZCache hit the bundle is set on the entry and kept in bundleCache. On a miss,
     * getRxJsBundle is called only to copy a disk-cached bundle into ComponentStore's memory,
     * where the merge step's getJsByMtop fallback can find it.
     */
    private static void loadZCacheJsBundle(CombineDependDO dependDO,DPath path) {
        // Entries with no URL are left untouched and so stay empty.
        if(dependDO==null||TextUtils.isEmpty(dependDO.getCdnurl())){
            return;
        }
            String jsBundle=ZCacheUtil.getCache(dependDO.getCdnurl());
            if(!TextUtils.isEmpty(jsBundle)){
                dependDO.setLocalTempJsbundle(jsBundle);
                synchronized (bundleCache) { bundleCache.put(dependDO.getCdnurl(), jsBundle); }
                if(path!=null){
                    path.d("CombineDependUtil", "jsBundle is not in zcache, url="+dependDO.getCdnurl());
                }
            }else{
                ComponentStore.instance().getRxJsBundle(dependDO.getCdnurl());
                if(path!=null){
                    path.d("CombineDependUtil", "jsBundle is in zcache, url="+dependDO.getCdnurl());
                }
            }

    }

    /**
     * Downloads the text at the given URL with a plain HttpURLConnection; a malformed URL or any
     * IOException gives an empty string.
     */
    public static String getJsByHttp(String code) {
        if (TextUtils.isEmpty(code)) {
            Log.e("jsloader", "url is empty");
        }
        URL url = null;
        try {
            url = new URL(code);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            InputStream inputStream = conn.getInputStream();
            String js = CompilerUtil.readInStream(inputStream);
            return js;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the bundle from ComponentStore by URL, memory first and then the disk cache; null when
     * neither has it.
     */
    public static String getJsByMtop(String url){
        return ROCHelper.getRxTemplate(url);
    }

    /**
     * Drops the bundles kept in memory.
     */
    public static void destroy() {
        bundleCache.clear();
    }
}
