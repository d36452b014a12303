/*
 * Carries one page of live list items; the list starts empty and later pages are appended to it.
 */
package com.alibaba.wireless.live.business.list.mtop;

import com.alibaba.wireless.live.business.list.model.LiveListItem;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveListData implements IMTOPDataObject {
    public List<LiveListItem> feedList = new ArrayList<>();
}
