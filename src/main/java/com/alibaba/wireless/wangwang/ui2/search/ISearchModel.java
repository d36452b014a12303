/*
 * Contract for a search data source: getData gives the items searched over, and getDefaultData
 * gives a separate default list.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import com.alibaba.wireless.wangwang.ui2.share.IBaseData;

import java.util.List;

/**
 * 搜索数据应当实现该接口
 * 
 * @param <T>
 *            最终会以该类型的形式提取
 */
public interface ISearchModel<T extends IBaseData> {

	/**
	 * 获取基础数据，参与查询的数据
	 */
	public abstract List<T> getData();

	public abstract List<T> getDefaultData();
}
