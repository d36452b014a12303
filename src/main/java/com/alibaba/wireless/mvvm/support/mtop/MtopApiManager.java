/*
 * Loads Mtop API definitions from the assets "network" folder and hands out copies on request.
 * init must run before lookups. It parses each file (skipping an entry named "mock") as a JSON
 * array of API objects into a static map keyed "name:version". getMtopRequest(name) first asks
 * each registered IMtopApiRegister in the order they were added. It then falls back to the asset
 * config at version "1.0". Callers get a clone or null, never the stored definition itself.
 */
package com.alibaba.wireless.mvvm.support.mtop;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.util.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mtop请求参数管理
 *
 */
public class MtopApiManager {
    public static final String TAG = MtopApiManager.class.getSimpleName();
    /**
     * A later entry with the same name and version, as in "mtop.foo:1.0", overwrites the earlier
     * one.
     */
    private static HashMap<String, MtopApi> apiMap = new HashMap<String, MtopApi>();// API_NAME:VERSION
    /**
     * Stays false when listing or opening an asset fails, so a later init call retries. Entries
     * loaded before the failure remain in apiMap.
     */
    private static boolean isInit = false;
    private static MtopApiManager instance = new MtopApiManager();
    /**
     * Searched before apiMap. The first register whose map holds the name wins.
     */
    private List<IMtopApiRegister> mtopApiRegisters = new ArrayList<>();

    private MtopApiManager() {
    }

    public void addMtopApiRegister(IMtopApiRegister iMtopApiRegister){
        mtopApiRegisters.add(iMtopApiRegister);
    }

    public static final MtopApiManager instance() {
        return instance;
    }

    public void init(Context context) {
        if (!isInit) {
            try {
                String[] apis = context.getAssets().list("network");
                for (int i = 0; i < apis.length; i++) {

                    if ("mock".equals(apis[i])) {
                        // 目前无对应配置的目录忽略
                        continue;
                    }

                    String resouceName = "network/" + apis[i];
                    // An IOException from opening or reading one file ends the loop for all the
                    // files that follow.
                    createMtopApi(resouceName,context.getAssets().open(resouceName));
                }

            } catch (IOException e) {
                Log.e(TAG, "load mtop apis failed!", e);

                return;
            }

            isInit = true;
        }
    }

    private void createMtopApi(String resouceName,InputStream in) throws IOException {
        byte[] byteData = FileUtil.read(in);
        List<MtopApi> mtopApis = null;
        try {
            // A file that is not valid JSON is logged and skipped, and the other files still load.
            mtopApis = JSON.parseObject(
                    new String(byteData), new TypeReference<List<MtopApi>>() {
                    });
        } catch (JSONException e) {
            Log.e(TAG, "load mtop apis failed! file name=" + resouceName, e);
        }
        if (mtopApis == null || mtopApis.isEmpty()) {
            return;
        }
        for (MtopApi api : mtopApis) {
            // initialize fills API_NAME and VERSION from the map, so it must run before the key is
            // built.
            api.initialize();
            apiMap.put(api.API_NAME + ":" + api.VERSION, api);
        }
    }

    public MtopApi getMtopRequest(String apiName) {
        // Runs the init job named by TAG through InitScheduler if it has not run yet, before any
        // lookup.
        InitScheduler.getInstance().initJobIfNeeded(TAG);

        for (IMtopApiRegister mtopApiRegister:mtopApiRegisters){
            Map<String,MtopApi> mtopApiMap = mtopApiRegister.getRegisterApis();
            if (mtopApiMap == null){
                continue;
            }
            MtopApi mtopApi = mtopApiMap.get(apiName);
            if (mtopApi != null){
                return mtopApi.cloneApi();
            }
        }
        // Only version "1.0" is tried here. Other versions need the two-argument overload.
        return getMtopRequest(apiName, "1.0");
    }

    /**
     * Returns null, after logging, when init has not completed or no entry exists for the name and
     * version.
     */
    public MtopApi getMtopRequest(String apiName, String apiVer) {
        if (!isInit) {
            Log.e(TAG, "api manager has not init!");
            return null;
        }

        MtopApi api = apiMap.get(apiName + ":" + apiVer);
        if (api == null) {
            Log.e(TAG, "did you have config api in asset/mtopapi/ directory, api name=" + apiName + ",api version=" + apiVer);
            return null;
        }
        return api.cloneApi();
    }

}
