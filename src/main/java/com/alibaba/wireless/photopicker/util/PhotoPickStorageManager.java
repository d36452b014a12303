/*
 * Holds process-wide picking state in one eagerly created instance: the maximum selectable count
 * (9 until changed), the original-image flag read and reset by the broadcast helpers, and two
 * keyed maps for URL lists and arbitrary objects handed between screens.
 */
package com.alibaba.wireless.photopicker.util;

import java.util.HashMap;
import java.util.List;

public class PhotoPickStorageManager {

    private static PhotoPickStorageManager INSTANCE = new PhotoPickStorageManager();

    private int mLastNum  = 9;

    private boolean mIsOriginal = false;

    public static synchronized PhotoPickStorageManager getInstance() {
        return INSTANCE;
    }
    private PhotoPickStorageManager(){}

    /**
     * Unlike the other accessors, the count is read and written without synchronization.
     */
    public void setLastNum(int lastNum){
        mLastNum = lastNum;
    }

    public int getLastNum(){
        return mLastNum;
    }

    public synchronized boolean getIsOriginal() {
        return mIsOriginal;
    }

    public synchronized void setIsOriginal(boolean isOriginal) {
        mIsOriginal = isOriginal;
    }


    private HashMap<String, List<String>> mData = new HashMap<String, List<String>>();
    public synchronized void setData(String keyName, List<String> m) {
        mData.put(keyName, m);
    }

    public synchronized List<String> getData(String keyName) {
        return mData.get(keyName);
    }

    /**
     * 临时存储
     */
    private HashMap<String, Object> mTempData = new HashMap<String, Object>();
    public synchronized void setTempData(String keyName, Object o) {
        mTempData.put(keyName, o);
    }

    public synchronized Object getTempData(String keyName) {
        return mTempData.get(keyName);
    }

    /**
     * Removes the key from both maps.
     */
    public synchronized void clearData(String keyName) {
        if(mData != null) {
        	mData.remove(keyName);
        	if(mTempData != null)
        		mTempData.remove(keyName);
        }
    }

    /**
     * Only the URL lists are cleared; entries in the temporary map stay until removed by key.
     */
    public synchronized void clearAllData(){
        if(mData != null)
            mData.clear();
    }
}
