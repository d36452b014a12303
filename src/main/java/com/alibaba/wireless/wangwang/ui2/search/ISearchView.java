/*
 * Implemented by SearchActivity, which shows setData's list with the key highlighted and supplies
 * a Context and the click command callback.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.content.Context;

import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;

import java.util.List;

public interface ISearchView {
	public void setData(List<IBaseData> list, String key);

	public Context getContext();

	public ICommandCallBack getCallBack();

}
