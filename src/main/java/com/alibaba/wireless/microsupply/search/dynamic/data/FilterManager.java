/*
 * Holds the current search's filter state in one process-wide instance and turns it into a JSON
 * request string. Screens write the public fields; getFilterParam rebuilds filterModel from them
 * on each call. updateSearchParam wraps that string in a DataRouteEvent for listeners of
 * SEARCH_FILTER. resetFilter returns every field to its starting value and empties both maps.
 */
package com.alibaba.wireless.microsupply.search.dynamic.data;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.eventrouter.EventRouter;
import com.alibaba.wireless.eventrouter.event.model.DataRouteEvent;
import com.alibaba.wireless.eventrouter.event.type.EventModel;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;

public class FilterManager {

    public String searchContent;
    public String chooseTab = "normal";// 选中的sortType
    public boolean descendOrder = false;// 升序 or 降序
    public String chooseTabTitle = "综合";
    /**
     * Merged into the request last, so an entry here overrides keywords or sortType if it uses the
     * same key.
     */
    public HashMap<String, String> selectedFilers = new HashMap<>();

    private HashMap<String, Object> filterModel = new HashMap<>();

    private FilterManager() {
    }

    private static class InstanceHolder {
        private static final FilterManager INSTANCE = new FilterManager();
    }

    public static FilterManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public interface OnFilterParamHandleListener {
        void afterParamHandle(String param);
    }

    public String getFilterParam(Context context) {
        initFilterData(context);
        return JSONObject.toJSONString(filterModel);
    }

    public void getFilterParamAsync(final Context context, final OnFilterParamHandleListener listener) {
        // Builds the params on the calling thread and posts the result to the listener through
        // Handler_. With a null listener, nothing is built.
        if (listener == null) {
            return;
        }
        final String request = getFilterParam(context);
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                listener.afterParamHandle(request);
            }
        });
    }

    /**
     * 生成筛选条件的request
     */
    private void initFilterData(Context context) {

        // Rebuilt from scratch each time; for a non-Activity context the model stays empty and
        // serializes as an empty JSON object.
        filterModel.clear();

        if (!(context instanceof Activity)) {
            return;
        }

        // Side effect: each build overwrites the uniqfield extra of the activity's own intent with
        // an empty string.
        SearchIntentUtil.setValueToIntent(context, FilterConstants.UNIQFIELD, FilterConstants.EMPTY);

        filterModel.put(FilterConstants.KEYWORDS, searchContent);    // 搜索的关键字

        String curSortType = chooseTab;
        filterModel.put(FilterConstants.SORT_TYPE, curSortType);

        // descendOrder enters the request only while the price tab is chosen; for other tabs the
        // key is absent.
        if (chooseTabTitle.equals("价格")) { // 选中tab是价格tab，传是否降序参数
            filterModel.put(FilterConstants.DESCEND_ORDER, descendOrder);
        }

        filterModel.putAll(selectedFilers);
    }

    public void updateSearchParam(final Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        getFilterParamAsync(context, new OnFilterParamHandleListener() {
            @Override
            public void afterParamHandle(String param) {
                JSONObject obj = new JSONObject();
                obj.put("request", param);
                obj.put("isPriceChange", false);
                EventRouter.getDefault().fireEvent(new DataRouteEvent(EventModel.SEARCH_FILTER, obj));
            }
        });
    }

    public void updateDescendOrder(boolean descendOrder) {
        // Writes only the model, not the descendOrder field, so the next getFilterParam replaces
        // it with the field's value.
        filterModel.put(FilterConstants.DESCEND_ORDER, descendOrder);
    }

    public HashMap<String, Object> getFilterModel() {
        return filterModel;
    }

    public boolean getDescendOrder(){
        // Precondition: the key must be present, from updateDescendOrder or a build with the price
        // tab chosen; otherwise the cast yields null and unboxing throws NullPointerException.
        return (Boolean)filterModel.get(FilterConstants.DESCEND_ORDER);
    }

    public void resetFilter() {
        searchContent = FilterConstants.EMPTY;
        chooseTab = FilterConstants.SORT_TYPE_NORMAL;
        chooseTabTitle = "综合";
        descendOrder = false;
        filterModel.clear();
        selectedFilers.clear();
    }
}
