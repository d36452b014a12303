/*
 * Asks the shared StrategyCenter for the connection strategies of a fixed list of hosts when the
 * job runs. It drops every returned list, so the calls matter only for what they leave inside
 * StrategyCenter.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import anet.channel.strategy.StrategyCenter;

import com.alibaba.wireless.microsupply.common.init.BaseInitJob;

public class HttpdnsTask extends BaseInitJob {

    public HttpdnsTask() {
        super("httpdns");
    }

    @Override
    public void onExecute(String action) {
        // The action argument is unused. Each call looks up one host, so covering another host
        // takes one more such call.
        StrategyCenter.getInstance().getConnStrategyListByHost("view.1688.com");
        StrategyCenter.getInstance().getConnStrategyListByHost("astyle.alicdn.com");
        StrategyCenter.getInstance().getConnStrategyListByHost("dcms.1688.com");
        StrategyCenter.getInstance().getConnStrategyListByHost("www.1688.com");
        StrategyCenter.getInstance().getConnStrategyListByHost("view.m.1688.com");
        StrategyCenter.getInstance().getConnStrategyListByHost("astyle-src.alicdn.com");
        StrategyCenter.getInstance().getConnStrategyListByHost("gm.mmstat.com");

        StrategyCenter.getInstance().getConnStrategyListByHost("img.china.alibaba.com");
        StrategyCenter.getInstance().getConnStrategyListByHost("style.c.aliimg.com");
    }
}
