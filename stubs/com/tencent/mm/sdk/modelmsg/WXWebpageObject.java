// Stand-in for the old WeChat SDK com.tencent.mm.sdk (not served in that version): a web page link to share.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
