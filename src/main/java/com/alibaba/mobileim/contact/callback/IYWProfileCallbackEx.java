package com.alibaba.mobileim.contact.callback;

import com.alibaba.mobileim.contact.IYWContact;

/**
 * Lets the app supply contact profiles, with the parameters of the request.
 */
public interface IYWProfileCallbackEx {

    IYWContact onFetchContactInfo(YWProfileCallbackParam param);
}
