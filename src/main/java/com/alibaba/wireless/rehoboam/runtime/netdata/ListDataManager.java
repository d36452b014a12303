/*
 * Keeps the fetched activity lists by id and starts their nodes. fetchData asks the server for the
 * lists. On success it stores each usable list with putListData, then hands that list's runnable
 * nodes, in order, to the callback. A node is registered with ResourceManager before the callback
 * sees it. A failed fetch is only logged, and the stored lists stay as they were.
 */
package com.alibaba.wireless.rehoboam.runtime.netdata;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.rehoboam.runtime.resource.ResourceManager;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The activity lists the runtime runs, by list id, as fetched from the server or pushed to it.
 */
public class ListDataManager {

    /**
     * The taskStatus of a node that is done. Such nodes are skipped.
     */
    public static final String NODE_FINISH = "FINISH";

    /**
     * Keeps insertion order. A list fetched again under the same id replaces the old one in its
     * old position.
     */
    private final Map<String, ListData> lists = new LinkedHashMap<>();

    public interface fetchDataCallback {
        void onCallBack(ListData.TaskDefineBean bean);
    }

    /**
     * Fetches the lists; each node that is not finished is handed to the callback (a GRAY node, and
     * the rest of its list, only in debug mode), with its list's id and bizCode set.
     */
    public void fetchData(final fetchDataCallback callback) {
        RhbBussiness.fetchActivityList(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // A response without a data object or a "data" array stores nothing, and the
                // callback is never called.
                if (!(baseOutDo instanceof POJOResponse) || ((POJOResponse) baseOutDo).getData() == null) {
                    return;
                }
                JSONArray array = ((POJOResponse) baseOutDo).getData().getJSONArray("data");
                if (array == null) {
                    return;
                }
                for (int j = 0; j < array.size(); j++) {
                    JSONObject json = array.getJSONObject(j);
                    ListData listData = json == null ? null : json.toJavaObject(ListData.class);
                    // Entries without an id or a node list are skipped. The rest of the array is
                    // still read.
                    if (listData == null || listData.getId() == null || listData.getTaskInstanceList() == null) {
                        continue;
                    }
                    // The list is stored before its nodes start, so the callback can already find
                    // it through getListData.
                    putListData(listData.getId(), listData);
                    startNodes(listData, callback);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                Log.e("ListDataManager", "activity list: " + mtopResponse.getRetCode());
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                Log.e("ListDataManager", "activity list: " + mtopResponse.getRetCode());
            }
        });
    }

    private void startNodes(ListData listData, fetchDataCallback callback) {
        List<ListData.TaskDefineBean> nodes = listData.getTaskInstanceList();
        for (int i = 0; i < nodes.size(); i++) {
            ListData.TaskDefineBean bean = nodes.get(i);
            // Null and finished nodes are passed over, and the later nodes are still looked at.
            if (bean == null || NODE_FINISH.equals(bean.getTaskStatus())) {
                continue;
            }
            // Outside debug mode, the first unfinished GRAY node ends the whole list. With nodes
            // [FINISH, A, GRAY B, C], only A is handed on. A finished GRAY node does not stop the
            // list, since it was skipped above.
            if (!InitDataPre.getInstance().getBoolean("rehoboamDebugModel", false) && "GRAY".equals(bean.taskDefinitionStatus)) {
                return;
            }
            bean.setBizCode(listData.getBizCode());
            bean.setListId(listData.getId());
            // "Last" means the last position in the full node list, counting skipped nodes. With 3
            // nodes, only index 2 is last.
            bean.isLastNode = i == nodes.size() - 1;
            ResourceManager.getInstance().add(bean);
            callback.onCallBack(bean);
        }
    }

    public synchronized void putListData(String listId, ListData listData) {
        lists.put(listId, listData);
    }

    public synchronized ListData getListData(String listId) {
        return lists.get(listId);
    }

    public synchronized List<ListData> getOriginalList() {
        // A snapshot copy, so callers can iterate it while lists are stored.
        return new ArrayList<>(lists.values());
    }
}
