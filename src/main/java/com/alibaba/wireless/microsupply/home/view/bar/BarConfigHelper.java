/*
 * Fetches the bottom-bar configuration from an mtop API on a background thread and hands it to a
 * listener. getBarConfig queues a task on a shared single-thread executor, so requests run one at
 * a time in the order they were submitted. The task calls syncDownloadBarConfig, which blocks on
 * the network and returns the parsed BarConfig or null, and then calls either onConfigArrive or
 * onNoConfig on the executor thread. The static downloadTime, stamped before each request, limits
 * unforced calls to one download per minute.
 */
package com.alibaba.wireless.microsupply.home.view.bar;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BarConfigHelper {

    /**
     * Tasks submitted here run one after another on one thread, so downloads started through
     * getBarConfig never overlap.
     */
    private static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Wall-clock milliseconds of the last download attempt. Because it starts at 0, the first
     * unforced call always downloads: any current time minus 0 exceeds 60000.
     */
    private static long downloadTime = 0;

    public interface BarConfigListener {
        // 不需要ui线程
        public void onConfigArrive(BarConfig barConfig, boolean force);

        public void onNoConfig();
    }

    /**
     * @param configListener
     * @param toDownload
     * @Desc:不需要ui线程
     */
    public static void getBarConfig(final BarConfigListener configListener, final boolean toDownload) {
        // Delegates with login false, so onConfigArrive then receives force false.
        getBarConfig(configListener, toDownload, false);
    }

    /**
     * A null listener returns at once and queues nothing. Otherwise the caller never blocks, and
     * the result arrives later on the executor thread.
     */
    public static void getBarConfig(final BarConfigListener configListener, final boolean toDownload, final boolean login) {
        if (configListener == null) {
            return;
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // download when forced or when the last download is older than one minute
                if (toDownload || System.currentTimeMillis() - downloadTime > 60000L) {
                    // Example: with the last attempt at t=0, an unforced call at t=30 s skips the
                    // download and reports onNoConfig, while one at t=61 s downloads again.
                    BarConfig barConfig = syncDownloadBarConfig();
                    // A config whose tabItems is null counts as no config, so onConfigArrive
                    // always receives a non-null tab list.
                    if (barConfig != null && barConfig.tabItems != null) {
                        configListener.onConfigArrive(barConfig, login);
                        return;
                    }
                }
                // Reached when the call was throttled, when the download returned null, or when
                // the config had no tabs.
                configListener.onNoConfig();
            }

        });
    }

    /**
     * Parses a fixed JSON literal of five tabs into a BarConfig without any network call, stamping
     * downloadTime just like a real download.
     */
    private static BarConfig fakeDownloadBarConfig() {
        downloadTime = System.currentTimeMillis();
        String barConfigStr = "{\n" +
                "    \"tabItems\": [\n" +
                "        {\n" +
                "            \"titleColor\": \"#999999\",\n" +
                "            \"imageUrl\": \"https://img.alicdn.com/tfs/TB1vF1UyKL2gK0jSZFmXXc7iXXa-60-60.png\",\n" +
                "            \"pageUrl\": \"http://wg.1688.com\",\n" +
                "            \"title\": \"首页\",\n" +
                "            \"selectedImageUrl\": \"https://img.alicdn.com/tfs/TB1EeqPyFT7gK0jSZFpXXaTkpXa-60-60.png\",\n" +
                "            \"selectedTitleColor\": \"#FF493F\",\n" +
                "            \"isOutUrl\": \"false\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"titleColor\": \"#999999\",\n" +
                "            \"imageUrl\": \"https://img.alicdn.com/tfs/TB1_ViQyFP7gK0jSZFjXXc5aXXa-60-60.png\",\n" +
                "            \"pageUrl\": \"http://wghome.m.1688.com/page/index.htm\",\n" +
                "            \"title\": \"关注\",\n" +
                "            \"selectedImageUrl\": \"https://img.alicdn.com/tfs/TB1T1eQyRv0gK0jSZKbXXbK2FXa-60-60.png\",\n" +
                "            \"selectedTitleColor\": \"#FF493F\",\n" +
                "            \"isOutUrl\": \"false\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"titleColor\": \"#999999\",\n" +
                "            \"imageUrl\": \"https://img.alicdn.com/tfs/TB1Ja1VyHY1gK0jSZTEXXXDQVXa-62-60.png\",\n" +
                "            \"pageUrl\": \"https://superbuyer.m.1688.com/index\",\n" +
                "            \"title\": \"掌柜\",\n" +
                "            \"selectedImageUrl\": \"https://img.alicdn.com/tfs/TB1Ja1VyHY1gK0jSZTEXXXDQVXa-62-60.png\",\n" +
                "            \"selectedTitleColor\": \"#FF493F\",\n" +
                "            \"isOutUrl\": \"false\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"titleColor\": \"#999999\",\n" +
                "            \"imageUrl\": \"https://img.alicdn.com/tfs/TB1nLKWyHj1gK0jSZFuXXcrHpXa-60-60.png\",\n" +
                "            \"pageUrl\": \"http://wgproxylist.m.1688.com/page/index.htm\",\n" +
                "            \"title\": \"清单\",\n" +
                "            \"selectedImageUrl\": \"https://img.alicdn.com/tfs/TB1.G9UyND1gK0jSZFKXXcJrVXa-60-60.png\",\n" +
                "            \"selectedTitleColor\": \"#FF493F\",\n" +
                "            \"isOutUrl\": \"false\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"titleColor\": \"#999999\",\n" +
                "            \"imageUrl\": \"https://img.alicdn.com/tfs/TB1wuqPyFT7gK0jSZFpXXaTkpXa-60-60.png\",\n" +
                "            \"pageUrl\": \"http://me.m.1688.com/wg/index.htm\",\n" +
                "            \"title\": \"我的\",\n" +
                "            \"selectedImageUrl\": \"https://img.alicdn.com/tfs/TB1BuqQyNz1gK0jSZSgXXavwpXa-60-60.png\",\n" +
                "            \"selectedTitleColor\": \"#FF493F\",\n" +
                "            \"isOutUrl\": \"false\"\n" +
                "        }\n" +
                "    ]\n" +
                "}";
        return JSON.parseObject(barConfigStr, BarConfig.class);
    }

    /**
     * Runs a blocking mtop request on the calling thread. It returns the BarConfig from the
     * response's data, or null when the result is null, unsuccessful or carries no data.
     */
    private static BarConfig syncDownloadBarConfig() {
        // Stamped before the request, so throttling counts attempts rather than successes, and a
        // failed download also starts a new one-minute window.
        downloadTime = System.currentTimeMillis();
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.1688.wl.microsupply.home.bottombar";
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;
        mtopApi.VERSION = "2.0";
        NetService netService = ServiceManager.get(NetService.class);
        // syncConnect blocks until a response arrives, which is why this is only called from
        // inside the executor task.
        NetResult netResult = netService.syncConnect(new NetRequest(mtopApi, BarConfigResponse.class));
        if (netResult != null) {
            // Both success and data are required; a successful result with no data still yields
            // null.
            if (netResult.getData() != null && netResult.isSuccess()) {
                BarConfigResponse barConfigResponse = (BarConfigResponse) netResult.getData();
                if (barConfigResponse.getData() != null) {
                    if (barConfigResponse.getData() != null) {
                        return barConfigResponse.getData();
                    }
                }
            }
        }
        return null;
    }


}
