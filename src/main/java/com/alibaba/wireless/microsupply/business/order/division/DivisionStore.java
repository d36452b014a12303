/*
 * Supplies the division tree to a listener. It prefers a fresh network result and falls back to
 * the division.json asset bundled with the app when the request fails or returns an empty tree.
 * The last tree delivered is cached in a static field and handed over at once on later calls. A
 * network request is still sent on every call, so the same listener can be called twice.
 */
package com.alibaba.wireless.microsupply.business.order.division;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.business.order.mtop.division.Division;
import com.alibaba.wireless.microsupply.business.order.mtop.division.DivisionRequest;
import com.alibaba.wireless.microsupply.business.order.mtop.division.DivisionResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 本地离线化
 */
public class DivisionStore {

    public interface DivisionListener {
        void onDataArrive(Division division);
    }

    /**
     * Parses the bundled asset with fastjson into a root Division.
     */
    private static Division getDivisionLocal() {
        String divisionJson = getJsonString("division.json");
        return JSON.parseObject(divisionJson, Division.class);
    }

    /**
     * Last tree delivered, shared by all callers. Only the network callback writes it.
     */
    private static Division tmp;

    public static void getDivision(final DivisionListener listener) {
        if (listener == null) {
            return;
        }
        // Gives the cached tree at once; the request below still runs and calls the listener
        // again.
        if (tmp != null) {
            listener.onDataArrive(tmp);
        }

        DivisionRequest request = new DivisionRequest();
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(request, DivisionResponse.class);
        // The network cache is skipped, so the answer comes from the server.
        netRequest.setUseCacheBeforeNetRequest(false);
        service.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                if (result.isSuccess() && result.isApiSuccess() && result.getData() != null) {
                    DivisionResponse response = (DivisionResponse) result.getData();
                    Division division = response.getData();
                    // A null root, or a root without child divisions, counts as empty, and the
                    // local copy is used instead.
                    if (division == null || division.childDivisionList == null || division.childDivisionList.size() == 0) {
                        tmp = getDivisionLocal();
                        listener.onDataArrive(tmp);
                    } else {
                        tmp = division;
                        listener.onDataArrive(tmp);
                    }
                } else {
                    // Network or API failure also falls back to the local asset, so the listener
                    // always gets a tree.
                    tmp = getDivisionLocal();
                    listener.onDataArrive(tmp);
                }
            }

            @Override
            public void onProgress(String finished, int total, int current) {

            }
        });

    }

    @NonNull
    private static String getJsonString(String jsonFile) {
        String Result = "";
        try {
            InputStream inputStream = AppUtil.getApplication()
                    .getAssets().open(jsonFile);
            int lenght = inputStream.available();
            byte[] buffer = new byte[lenght];
            inputStream.read(buffer);
            inputStream.close();
            Result = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Result;
    }

}
