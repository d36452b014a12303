/*
 * Holds the definition of one message channel, which Java serialization can persist as a whole.
 * The definition has an id, a name, an icon, a description, a notify type, a store type and a
 * free-form extra map. Pipeline stages look up a channel's definition by id and branch on it:
 * MessageTimePipeline reads the store type and SilencePushMessagePipeline reads the notify type.
 * The display mode has no field of its own and is read from the extra map.
 */
package com.alibaba.wireless.msg.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ChannelDefine implements Serializable {
    /**
     * These are the store-type values; MessageTimePipeline passes PERSIST and storeType to
     * TypeUtil.isContainType to decide whether to restamp a message's time.
     */
    public static final String PERSIST = "PERSIST";
    public static final String CACHE = "CACHE";
    public static final String NONE = "NONE";
    private String channelDefineId;        //频道id
    private String channelDefineName;      //频道名称
    private String channelIconUrl;         //频道图标
    private String description;            //描述
    /**
     * SilencePushMessagePipeline compares this value with the string form of
     * NotifyPositionManager.NotifyType.NONE.
     */
    private String notifyType;              // 角标和红点
    private String storeType;              //存储类型
    /**
     * This starts as an empty map, but setExtra can replace it with null, which is why
     * getDisplayMode checks for null.
     */
    private Map<String, Object> extra = new HashMap<String, Object>();    //扩展

    public static String DISPLAY_MODE_NUMBER = "number";

    public static String DISPLAY_MODE_POINT = "point";

    /**
     * 计数类型还是通知类型
     */
    public String getDisplayMode() {
        // Point is the default when extra is null or has no display_mode key.
        String displayMode = DISPLAY_MODE_POINT;
        if (null != this.extra) {
            if (this.extra.containsKey("display_mode")) {
                // If the key is present with a null value, the method returns null rather than the
                // default; the value is cast to String.
                displayMode = (String) this.extra.get("display_mode");
            }
        }
        return displayMode;
    }

    public String getChannelDefineId() {
        return channelDefineId;
    }

    public void setChannelDefineId(String channelDefineId) {
        this.channelDefineId = channelDefineId;
    }

    public String getChannelDefineName() {
        return channelDefineName;
    }

    public void setChannelDefineName(String channelDefineName) {
        this.channelDefineName = channelDefineName;
    }

    public String getChannelIconUrl() {
        return channelIconUrl;
    }

    public void setChannelIconUrl(String channelIconUrl) {
        this.channelIconUrl = channelIconUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }
}
