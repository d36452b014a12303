// Stand-in for the ACCS push-channel SDK (not served): a service that receives the data of one ACCS service id; with no push channel here, only data handed to it directly arrives.
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class TaoBaseService extends Service {

    public enum ExtHeaderType {
        TYPE_TAG,
        TYPE_BUSINESS
    }

    public static class ExtraInfo {
        public java.util.Map<ExtHeaderType, String> extHeader;
    }

    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo);

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] data, ExtraInfo extraInfo);

    public void onAntiBrush(boolean antiBrush, ExtraInfo extraInfo) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
