/*
 * Holds one income tab of the collected income reply. It pairs the tab title with the commission
 * and the goods, agent and turnover totals behind it.
 */
package com.alibaba.wireless.microsupply.partner.sdk.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ParntnerMainIncome implements IMTOPDataObject {

    /**收益tab标题，本月，上月，月收益
     */
    public String tabTitle;
    /**年化佣金
     * */
    public double realIncome;
    /**
     * 我名下的货源总数
     */
    public long offerCount;
    /**
     * 我名下的代理总数
     */
    public long agentCount;
    /**
     * 我名下的代理总成交额
     */
    public double agentGmv;
}
