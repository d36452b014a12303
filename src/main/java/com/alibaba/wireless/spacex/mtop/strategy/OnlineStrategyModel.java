/*
 * Serializable online strategy that keeps isAll as a string, defaulting to "false", and shows it
 * in toString.
 */
package com.alibaba.wireless.spacex.mtop.strategy;

import com.pnf.dex2jar2;

import java.io.Serializable;

public class OnlineStrategyModel  implements Serializable {

    public String isAll = "false";

    @Override
    public String toString() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        return "OnlineStrategyModel{" + "isAll='" + isAll + '\'' + '}';
    }
}
