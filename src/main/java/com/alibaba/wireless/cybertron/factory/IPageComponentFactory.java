package com.alibaba.wireless.cybertron.factory;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;

import java.util.Map;

/**
 * Makes the page component of a protocol (pages choose their own kind).
 */
public interface IPageComponentFactory {

    CTPageComponent create(CTSDKInstance instance, CTPageProtocol protocol, Map<String, String> params);
}
