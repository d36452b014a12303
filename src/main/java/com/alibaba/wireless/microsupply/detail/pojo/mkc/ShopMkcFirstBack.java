/*
 * Data object for a shop first-order return activity, exposing its texts and visibility for
 * binding and formatting its time window.
 */
package com.alibaba.wireless.microsupply.detail.pojo.mkc;

import android.view.View;

import com.alibaba.wireless.microsupply.detail.R;
import com.alibaba.wireless.mvvm.util.UIField;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShopMkcFirstBack implements Serializable, IMTOPDataObject {
    public long startTime;
    public long endTime;
    
    @UIField(bindKey = "itemLayout")
    public int getLayout(){
        return R.layout.detail_mkc_first_item;
    }

    /**
     * Starts invisible, which keeps the bound view's layout space.
     */
    @UIField(bindKey = "visibility")
    public int visible = View.INVISIBLE;
    @UIField(bindKey = "activityTitle")
    public String activityTitle;
    @UIField(bindKey = "description")
    public String description;
    @UIField(bindKey = "activityName")
    public String activityName;

    /**
     * Rebuilt on every call with no caching. A zero startTime yields only the label prefix;
     * otherwise both ends are formatted in GMT+08:00.
     */
    @UIField(bindKey = "time")
    public String activityTime() {
        StringBuffer sBuffer = new StringBuffer("活动时间: ");
        if (startTime != 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            String sTime = sdf.format(new Date(startTime));
            String eTime = sdf.format(new Date(endTime));
            sBuffer.append(sTime).append("~").append(eTime);
        }
        return sBuffer.toString();
    }
}
