/*
 * Request parameters for a remind subscription: channel, title and the url to open. The title is
 * loaded from the app's string resources each time an instance is built, so the application must
 * already be available. The only constructor always overwrites the channelId and url defaults,
 * even with null.
 */
package com.alibaba.wireless.live.business.player.mtop.list;

import com.alibaba.wireless.live.R;
import com.alibaba.wireless.util.AppUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveRemindParams implements IMTOPDataObject {
    public String channelId = "huodongzhongxin";
    public String title = AppUtil.getApplication().getResources().getString(R.string.live_remind_title);
    public String url = "";

    public LiveRemindParams(String channelId, String url) {
        this.channelId = channelId;
        this.url = url;
    }
}
