/*
 * Contract for search-result fragments: store a query, then run it.
 */
package com.alibaba.wireless.microsupply.business.search;

public interface SearchInterface {
	public void setSearchKey(String key);
	public void search();
}
