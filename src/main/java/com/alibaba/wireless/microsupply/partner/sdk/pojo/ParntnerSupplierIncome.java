/*
 * Holds one income tab for a single supplier. Unlike ParntnerMainIncome, realIncome here is a
 * float, and originAgentGmv sits beside agentGmv.
 */
package com.alibaba.wireless.microsupply.partner.sdk.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ParntnerSupplierIncome implements IMTOPDataObject {
    /**收益tab标题，本月，上月，月收益
     */
    public String tabTitle;
    /**代销佣金
     * */
    public float realIncome;
    /**
     * 我与供应商合作的货源总数
     */
    public long offerCount;
    /**
     * 代理总数
     */
    public long agentCount;
    /**
     * 代理总成交额
     */
    public double agentGmv;
    /**
     * 原始代理总成交额
     */
    public double originAgentGmv;
}
