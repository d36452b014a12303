// Stand-in for the message-kit SDK (not served): the push-channel connection; the app sends data packages through it.
package com.taobao.tao.messagekit.base.network;

import com.taobao.tao.messagekit.base.model.BaseConnection;

public abstract class AccsConnection extends BaseConnection {

    public static class DataPackage {
        public String serviceId;
        public String dataId;
        public String host;
        private final byte[] bytes;
        private final String target;

        public DataPackage(String serviceId, String dataId, String target, byte[] bytes) {
            this.serviceId = serviceId;
            this.dataId = dataId;
            this.target = target;
            this.bytes = bytes;
        }

        public byte[] getBytes() {
            return bytes;
        }

        public String getTarget() {
            return target;
        }
    }

    public abstract void sendData(DataPackage dataPackage);

    @Override
    public int type() {
        return 0;
    }
}
