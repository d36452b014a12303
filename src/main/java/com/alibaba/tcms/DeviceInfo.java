package com.alibaba.tcms;

/**
 * Device registration result: the device id and its security key.
 */
public class DeviceInfo {
	public String deviceId;
	public String deviceSecrityKey;

	@Override
	public String toString() {
		return "DeviceInfo [deviceId=" + deviceId + "]";
	}
}
