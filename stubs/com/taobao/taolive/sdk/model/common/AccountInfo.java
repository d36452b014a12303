// Stand-in for the live SDK (not served): the broadcaster's account in a live room's data.
package com.taobao.taolive.sdk.model.common;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    public String accountId;
    public String accountName;
    public String headImg;
}
