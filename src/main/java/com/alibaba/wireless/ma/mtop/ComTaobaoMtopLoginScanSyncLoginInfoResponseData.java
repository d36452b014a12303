package com.alibaba.wireless.ma.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

// 此处没有要返回的数据
public class ComTaobaoMtopLoginScanSyncLoginInfoResponseData implements IMTOPDataObject{

}
