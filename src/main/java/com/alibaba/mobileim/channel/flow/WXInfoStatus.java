/*
 * Answers PhoneInfoStatus from Android's connectivity service, the build SDK level and IMChannel's
 * version. Each network query reads the active network afresh, so answers reflect the moment of
 * the call.
 */
package com.alibaba.mobileim.channel.flow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.alibaba.mobileim.channel.IMChannel;

/**
 * 通过IMChannel抽取相应的属性值给log处理链中的processor使用
 *
 */
public class WXInfoStatus implements PhoneInfoStatus {

    private Context context;

    public WXInfoStatus(Context context) {
        this.context = context;
    }

    @Override
    public boolean isNetworkAvailable() {
        // True only when an active network exists, reports itself available and is in the
        // CONNECTED state; no active network gives false.
        boolean networkEnable = false;
        NetworkInfo info = getNetworkInfo(context);
        if (info != null) {
            NetworkInfo.State moblieState = info.getState();
            if (info.isAvailable() && moblieState == NetworkInfo.State.CONNECTED) {
                networkEnable = true;
            }
        }
        return networkEnable;
    }

	@Override
	public String getNetworkType() {
        NetworkInfo info = getNetworkInfo(context);
        // Null when there is no active network, otherwise the platform's type name for it.
        String typeName = info != null ? info.getTypeName() : null;
		return typeName;
	}

	@Override
	public String getAppVersion() {
		// May still be null or blank after the check below, since the same call is repeated.
		String sdkVersion = IMChannel.getIMVersion();
		if (sdkVersion == null || sdkVersion.trim().equals("")) {
			sdkVersion = IMChannel.getIMVersion();
		}
		return sdkVersion;
	}

	@Override
	public int getOSVersion() {
		return Build.VERSION.SDK_INT;
	}

    /**
     * Needs a non-null context; returns null when the device has no active network.
     */
    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info;
    }

}
