package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the chat title bar info: the other user's tag (1: 1688 member, 2: not a member).
 */
public class ChattitlebarinfoResponseData implements IMTOPDataObject {
    public int loginUserTag;

    public int getLoginUserTag() {
        return loginUserTag;
    }

    public void setLoginUserTag(int loginUserTag) {
        this.loginUserTag = loginUserTag;
    }
}
