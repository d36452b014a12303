/*
 * Payload of the barrage query response: the item list that BarrageComponent copies into its
 * display queue.
 */
package com.alibaba.wireless.microsupply.home.component.barrage;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class BarrageData implements ComponentData {

    private List<BarrageItemData> list;

    public List<BarrageItemData> getList() {
        return list;
    }

    public void setList(List<BarrageItemData> list) {
        this.list = list;
    }
}
