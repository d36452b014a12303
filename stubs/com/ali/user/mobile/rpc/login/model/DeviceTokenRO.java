// Stand-in for the sign-in SDK (not served): the device token the server hands out for a trusted device.
package com.ali.user.mobile.rpc.login.model;

public class DeviceTokenRO {
}
