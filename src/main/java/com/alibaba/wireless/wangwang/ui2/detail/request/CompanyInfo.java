/*
 * Empty MTOP data object that serves as CompanyInfoResponse's payload type.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CompanyInfo implements IMTOPDataObject {
}
