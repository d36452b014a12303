/*
 * Serves canned API responses from app assets instead of the network. Each file under the assets
 * "mock" folder is read as text and stored in a static map keyed by its "api" and "v" fields.
 * readMockData asks InitScheduler to run the "initMockData" job if needed, then parses the stored
 * text into the requested class and wraps it in a NetResult with response code 200. The map is
 * static, so every instance shares the same mock data.
 */
package com.alibaba.wireless.mvvm.support.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.InitJob;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.FileUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * mock数据支持 - 使用 {@link MtopModelSupport}
 *
 */
public class MockModelSupport extends BaseModelSupport {

    private static String TAG = MockModelSupport.class.getSimpleName();

    private static Map<String, Object> mockDatas = new HashMap<>();
    private static InitJob initMockDataTask = new InitJob(
            "initMockData") {

        @Override
        public void execute(String action) {
            initMockData();
        }
    };

    /**
     * An IOException while listing the folder stops the whole load and is only logged.
     */
    private static void initMockData() {
        try {
            String[] dataFiles = AppUtil.getApplication().getAssets().list("mock");
            for (int i = 0; i < dataFiles.length; i++) {
                String resouceName = "mock/" + dataFiles[i];

                createMockData(resouceName);
            }

        } catch (IOException e) {
            Log.e(TAG, "load mock data failed!", e);
        }
    }

    /**
     * The key joins name and version with no separator, so api "a.b" with v "1.0" gives "a.b1.0".
     * The whole file text is stored, not just one field of it.
     */
    protected static void createMockData(String file) {
        String input = FileUtil.readAsset(file);
        JSONObject item = JSON.parseObject(input);
        String apiName = (String) item.get("api");
        String apiVersion = (String) item.get("v");

        mockDatas.put(apiName + apiVersion, input);
    }

    /**
     * The lookup key must be built the same way as in createMockData, as plain apiName +
     * apiVersion.
     */
    protected NetResult readMockData(String apiName,String apiVersion,Class out) {
        InitScheduler.getInstance().initJobIfNeeded("initMockData");
        String apiData = (String) mockDatas.get(apiName + apiVersion);
        NetResult netResult = new NetResult();
        netResult.setData(JSON.parseObject(apiData,out));
        netResult.setResponseCode(200);
        netResult.setErrDescription("SUCCESS");
        return netResult;
    }
}
