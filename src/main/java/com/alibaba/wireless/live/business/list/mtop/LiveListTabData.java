/*
 * Carries the tab screen's payload: feed items, tab sections and a resource id, with both lists
 * starting empty.
 */
package com.alibaba.wireless.live.business.list.mtop;

import com.alibaba.wireless.live.business.list.model.LiveListItem;
import com.alibaba.wireless.live.business.list.model.LiveTabItem;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveListTabData implements IMTOPDataObject{
    public List<LiveListItem> feedList = new ArrayList<>();
    public List<LiveTabItem> sectionList = new ArrayList<>();
    public String resourceId;

    /**
     * True only when the feed list is non-null and holds at least one item.
     */
    public boolean hasFeedList(){
        return feedList != null && feedList.size() > 0;
    }
}
