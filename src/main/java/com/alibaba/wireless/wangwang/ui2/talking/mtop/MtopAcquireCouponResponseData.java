package com.alibaba.wireless.wangwang.ui2.talking.mtop;

/**
 * Data of applying for a coupon: success, or the kind (usual / unusual) and text of the error.
 */
public class MtopAcquireCouponResponseData implements mtopsdk.mtop.domain.IMTOPDataObject {
    private boolean success;
    private String errorType;
    private String errorMsg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
