// Stand-in for the video recorder SDK (not served): what an uploaded video is stored as.
package com.taobao.taopai.business.share.model;

public class ShareVideoInfo {
    public String fileId;
    public String fileUrl;
    public String coverUrl;
}
