/*
 * Gives the tribe search the tribe list stored locally by the tribe service, swapping in an empty
 * list when that list is null or empty. It offers no default list, so the presenter starts with an
 * empty result and skips its initial refresh.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class TribeSearchModel implements ISearchModel {
    @Override
    public List<IBaseData> getData() {
        List triblelist=WWServiceManager.getTribeService().getTribeListFromLocal();
        if(CollectionUtil.isEmpty(triblelist)){
            triblelist=new ArrayList<>();
        }
        return triblelist;
    }

    @Override
    public List<IBaseData> getDefaultData() {
        return null;
    }
}
