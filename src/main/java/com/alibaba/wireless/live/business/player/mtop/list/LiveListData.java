/*
 * Payload of the live list request, holding the feed items in server order and starting as an
 * empty list.
 */
package com.alibaba.wireless.live.business.player.mtop.list;

import com.alibaba.wireless.live.business.player.model.LiveListItem;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveListData implements IMTOPDataObject {
    public List<LiveListItem> feedList = new ArrayList<>();
}
