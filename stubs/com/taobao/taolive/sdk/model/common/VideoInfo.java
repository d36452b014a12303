// Stand-in for the live SDK (not served): a live room's data (the detail answer's bean extends it).
package com.taobao.taolive.sdk.model.common;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoInfo implements Serializable {
    public String liveId;
    public String title;
    public String topic;
    public int status;
    public String replayUrl;
    public String coverImg169;
    public String roomNum;
    public String location;
    public boolean landScape;
    public AccountInfo broadCaster;
    public ArrayList<LivePushUrl> liveUrlList;
}
