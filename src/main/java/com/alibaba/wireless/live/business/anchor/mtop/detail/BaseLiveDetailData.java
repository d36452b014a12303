/*
 * Shared response payload describing a live room: its identity, stream and replay addresses,
 * timing, viewer counts, location and chat numbers, plus nested lists of quality options and
 * preset messages. Response types subclass it to add their own fields.
 */
package com.alibaba.wireless.live.business.anchor.mtop.detail;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseLiveDetailData implements IMTOPDataObject {

    public String id; // 直播间ID
    public String accountId; // 主播ID
    public String title; // 直播间标题
    public String coverImg; // 直播间封面
    public String replayUrl; // 重播地址
    public String liveUrl;
    public long startTime;
    public long endTime;
    public long timeLength;

    /**
     * Starts at -1, so it stays -1 when the response omits status, unlike the zero defaults of the
     * other primitive fields.
     */
    public int status = -1;

    public long joinCount;
    public long totalJoinCount;
    public long parseCount;

    public String location;
    public String longAndLat;

    public String channelId;
    public ArrayList<QualitySelectItem> liveUrlList;
    
    public String inputStreamUrl;
    public int type;
    
    public String groupChatNum;
    public String roomNum;
    
    public ArrayList<ConventionItem> conventionList;
    
    public long appointmentTime;

    public int inputCodeLevel; // 码率等级

    /**
     * One stream choice, pairing a display name with its FLV address.
     */
    public static class QualitySelectItem implements IMTOPDataObject {
        public String name;
        public String flvUrl;
    }
    
    public static class ConventionItem implements IMTOPDataObject {
        public String content;
        public String mockNick;
    }

}
