/*
 * Builds the extra parameters sent with a subscribe request.
 */
package com.alibaba.wireless.live.business.list.mtop;

import com.alibaba.wireless.live.R;
import com.alibaba.wireless.util.AppUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveRemindParams implements IMTOPDataObject{
    public String channelId = "huodongzhongxin";
    /**
     * Read from app resources when the object is created, so the application must already be
     * available.
     */
    public String title = AppUtil.getApplication().getResources().getString(R.string.live_remind_title);
    public String url = "";

    public LiveRemindParams(String channelId, String url){
        this.channelId = channelId;
        this.url = url;
    }
}
