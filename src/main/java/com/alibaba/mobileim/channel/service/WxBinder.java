/*
 * Binds an app id and an account to a channel listener and records which message collection types
 * are marked hot for that binding.
 */
package com.alibaba.mobileim.channel.service;

import java.util.ArrayList;
import java.util.List;

public class WxBinder {
    private List<Integer> mHotOfMsgCollectionType = new ArrayList<Integer>(5);
    private int mAppId;
    private String mLaccount;
    private IChannelListener mChannelListener;

    public WxBinder(int appId, String account, IChannelListener listener) {
        this.mAppId = appId;
        this.mChannelListener = listener;
        this.mLaccount = account;
    }

    public void setChannelListener(IChannelListener channelListener) {
         
        this.mChannelListener = channelListener;
    }

    public int getAppId() {
         
        return mAppId;
    }

    public boolean isHot(int msgCollectionType) {
         
        return mHotOfMsgCollectionType.contains(msgCollectionType);
    }

    public void setHot(int msgCollectionType, boolean hot) {
         
        if (hot) {
            // ArrayList accepts duplicates, so marking a type hot twice and then clearing it once
            // leaves it still hot.
            mHotOfMsgCollectionType.add(msgCollectionType);
        } else {
            // The cast selects remove(Object), which drops one matching value; passing the int
            // would select remove(int) and treat it as a list index.
            mHotOfMsgCollectionType.remove((Integer) msgCollectionType);
        }
    }

    public IChannelListener getChannelListener() {
         
        return mChannelListener;
    }

    public String getLaccount() {
         
        return mLaccount;
    }

    public void setLaccount(String laccount) {
         
        this.mLaccount = laccount;
    }

}
