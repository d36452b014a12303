/*
 * Gives access to one list item's data, the list's whole data object and the item's position.
 */
package com.alibaba.wireless.mvvm.model;

public interface IListAdapter {

	Object getItemData();
	
	Object getData();
	
	int itemPosition();
	
}
