/*
 * Holds the member lookup result as a status code and an optional UserModel, and answers whether a
 * payment login id is present and what it is.
 */
package com.alibaba.wireless.pay.support.bind.response;

import android.text.TextUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class FindMemberByUserIdResponseData implements IMTOPDataObject {
    /**
     * http响应的状态码，成功的都是200，其余都是异常情况
     */
    public int httpStatusCode;

    /**
     * 业务数据
     */
    public UserModel model;


    /**
     * 是否绑定有支付宝账号
     */
    public boolean hasBindAlipayAccount() {Exist.b(Exist.a() ? 1 : 0);
        return model != null && !TextUtils.isEmpty(model.alipayLoginId);
    }

    /**
     * 绑定的支付宝账号
     */
    public String getAlipayAccount() {Exist.b(Exist.a() ? 1 : 0);
        // Returns an empty string rather than null when there is no model or the login id is null
        // or empty; the status code is not consulted.
        if (hasBindAlipayAccount()) {
            return model.alipayLoginId;
        }
        return "";
    }


    public static class UserModel implements IMTOPDataObject {

        public String loginId;
        public String email;
        public String name;
        public String userId;
        public String memberId;
        public String nick;
        public String companyName;
        public String alipayLoginId;
    }
}
