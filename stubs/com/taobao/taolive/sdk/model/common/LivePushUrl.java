// Stand-in for the live SDK (not served): one play address of a live stream.
package com.taobao.taolive.sdk.model.common;

import java.io.Serializable;

public class LivePushUrl implements Serializable {
    public String name;
    public String flvUrl;
    public String hlsUrl;
}
