/*
 * Wraps the network reply for the tabbed list, returning its payload as LiveListTabData through
 * getData.
 */
package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveListTabResponse extends BaseOutDo{
    private LiveListTabData data;

    public void setData(LiveListTabData data) {
        this.data = data;
    }

    @Override
    public LiveListTabData getData() {
        return data;
    }
}
