// Stand-in for the live SDK (not served): a product shown in a live room; the app only holds a list
// of them (AnchorInfo.curItemList), so it has no members of its own.
package com.taobao.taolive.sdk.model.common;

import java.io.Serializable;

public class Product implements Serializable {
}
