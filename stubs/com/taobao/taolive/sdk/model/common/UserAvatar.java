// Stand-in for the live SDK (not served): a viewer in a live room.
package com.taobao.taolive.sdk.model.common;

import java.io.Serializable;

public class UserAvatar implements Serializable {
    public long id;
    public String name;
    public String headImg;
}
