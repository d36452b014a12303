/*
 * Serializable description of an online group whose natural order is by requestGroup, descending,
 * so sorting puts the highest requestGroup first.
 */
package com.alibaba.wireless.spacex.mtop.strategy;

import com.pnf.dex2jar2;

import java.io.Serializable;

public class OnlineGroupModel implements Serializable, Comparable<OnlineGroupModel> {

    public String type = "";
    public String url = "";
    public String mtop = "";
    public String version = "";
    public String bizGroup;

    public int requestGroup;

    public String timeStamp;

    @Override
    public int compareTo(OnlineGroupModel another) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // Explicit comparisons instead of subtraction; e.g. 5 against 3 returns -1, placing 5
        // first, and equal groups return 0.
        if(this.requestGroup>another.requestGroup)
        {
            return -1;
        }else if(this.requestGroup<another.requestGroup){
            return 1;
        }
        return 0;
    }
}
