/*
 * Holds the bind result as a status code plus an optional BandModel. Success depends on both
 * values, and BandModel turns its first error message into a short text for the user.
 */
package com.alibaba.wireless.pay.support.bind.response;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

/**
 * 绑定接口的返回的结果，如果绑定成功的话，返回的业务数据是空的，失败的话会有业务的错误提示信息，
 * <p>
 * 这一点是比较特别的，业务的结果数据并不是一个MtopOutput来标识的
 *
 */
public class BandAlipayBindResponseData implements IMTOPDataObject {

    /**
     * http响应的状态码，200表示绑定成功,其余都是异常情况
     */
    public int httpStatusCode;


    /**
     * 业务数据
     */
    public BandModel model;

    /**
     * 是否绑定成功，成功的话httpStatusCode=200，而且model为空
     */
    public boolean isSuccess() {Exist.b(Exist.a() ? 1 : 0);
        // A 200 reply that still carries a model, such as one holding error messages, counts as
        // failed.
        return httpStatusCode == 200 && model == null;
    }

    /**
     * 绑定支付宝账号失败的结果
     */
    public static class BandModel implements IMTOPDataObject {
        public List<String> errorMessage;//给用户看的最好是第0项
        public List<String> warnMessage;

        public String getErrorMessage() {Exist.b(Exist.a() ? 1 : 0);
            String result = "绑定失败";

            if (errorMessage != null && errorMessage.size() > 0) {
                result = errorMessage.get(0);
            }else{
                return result;
            }

            //如果有分隔符号的话，只取前面一段作为用户的提示
            if(result.indexOf("<br>")!=-1){
                result = result.substring(0,result.indexOf("<br>"));
            }else if(result.indexOf("&nbsp;")!=-1){//空格
                result = result.substring(0,result.indexOf("&nbsp;"));
            }else if(result.indexOf("<a href")!=-1){//网址
                result = result.substring(0,result.indexOf("<a href"));
            }
            return result;
        }
    }
}
