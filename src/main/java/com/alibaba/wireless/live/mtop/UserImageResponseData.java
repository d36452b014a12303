/*
 * BaseOutDo subclass that holds a UserImageResponse payload, read and replaced through a plain
 * getter and setter.
 */
package com.alibaba.wireless.live.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class UserImageResponseData extends BaseOutDo {
    private UserImageResponse data;

    public void setData(UserImageResponse data) {
        this.data = data;
    }

    public UserImageResponse getData() {
        return data;
    }
}
