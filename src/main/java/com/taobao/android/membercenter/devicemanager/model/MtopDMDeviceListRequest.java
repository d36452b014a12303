package com.taobao.android.membercenter.devicemanager.model;

import com.ali.user.mobile.rpc.login.model.LoginRequestBase;
import com.ali.user.mobile.rpc.login.model.WSecurityData;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 用来拉取授信Device列表的mtop信息
 */
public class MtopDMDeviceListRequest implements IMTOPDataObject {

    /*****************************************mtop初始化************************************************************/

    /**
     * @see "API_NAME": "deviceList getTrustDeviceList"
     */
    public String API_NAME = "mtop.taobao.havana.mdevice.list";

    // 接口版本
    public String VERSION = "1.0";

    // 是否需要ECODE
    public boolean NEED_ECODE = true;

    //是否需要session
    public boolean NEED_SESSION = true;

    //内部request
    public LoginRequestBase baseInfo = null;


    /**
     * 风控字段
     */
    public WSecurityData riskControlInfo = null;

    /********************************基类扩展******************************************/
    public Map<String, String> ext;

    /**
     * paginator like pageSize:20 page:0,1,2,3,4...->pageNo
     */
    public Map<String, Integer> paginator;

}
