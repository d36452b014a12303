package com.alibaba.wireless.live.view.wheelview;

/**
 * String-based wheel adapter. Callers must accept a null item text, as the getItem contract
 * allows.
 */
public interface WheelAdapter {
	/**
	 * Gets items count
	 * @return the items count
	 */
	int getItemsCount();
	
	/**
	 * Gets a wheel item by index.
	 *
     * @param index the item index
	 * @return the wheel item text or null
    */
	String getItem(int index);
	
	/**
	 * Gets maximum item length.
	 * 
	 * @return the maximum item length
	 */
	int getMaximumLength();
}
