package com.alibaba.mobileim.gingko.presenter.tribe;

/**
 * Text shown for the error code of a tribe (group) request: the channel's network codes (as the chat's own
 * callbacks group them) read as a network failure, any other code as a failed group operation.
 */
public class TribeErrInfo {

    public static String codeToInfo(int code) {
        switch (code) {
            case 2:
            case 3:
            case 8:
            case 9:
            case 11:
            case 12:
            case 13:
            case 255:
                return "网络异常，请稍后再试";
            default:
                return "群操作失败（" + code + "）";
        }
    }
}
