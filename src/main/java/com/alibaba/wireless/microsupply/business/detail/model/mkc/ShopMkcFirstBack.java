/*
 * Carries one shop activity entry for a list item, exposing its name, title and description as
 * bound fields and formatting its start and end times into a GMT+8 range label.
 */
package com.alibaba.wireless.microsupply.business.detail.model.mkc;

import android.view.View;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.mvvm.util.UIField;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShopMkcFirstBack implements Serializable, IMTOPDataObject {
	@UIField(bindKey = "activityName")
    public String activityName;
	@UIField(bindKey = "activityTitle")
    public String activityTitle;
	@UIField(bindKey = "description")
    public String description;
	public long endTime;
	public long startTime;

	/**
	 * Bound to the item's visibility under the key visibility.
	 */
	@UIField(bindKey = "visibility")
	public int visible;

	public ShopMkcFirstBack() {
		// The view starts as View.INVISIBLE.
		visible = View.INVISIBLE;
	}

	@UIField(bindKey = "itemLayout")
	public int getLayout() {
		return R.layout.detail_mkc_first_item;
	}

	/**
	 * Unlike the other models, this label is rebuilt on every call and not cached. When startTime
	 * is 0 only the label prefix is returned. Otherwise endTime is formatted without its own zero
	 * check.
	 */
	@UIField(bindKey = "time")
	public String activityTime() {
		StringBuffer time = new StringBuffer("活动时间: ");
		if (startTime != 0) {
			SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm:ss");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			String start = formatter.format(new Date(startTime));

			String end = formatter.format(new Date(endTime));

			time.append(start).append("~").append(end);
		}
		return time.toString();
	}
}
