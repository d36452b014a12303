/*
 * Carries one pushed system message through the pipeline stages and across Android Parcel
 * boundaries. The Parcel constructor reads fields in the same order that writeToParcel writes
 * them. After the fields come an entry count and then string key/value pairs for extra, so the two
 * methods must always change together. Two label methods read timeModified as epoch milliseconds
 * and turn it into day and time strings relative to the device clock and default locale.
 */
package com.alibaba.wireless.msg.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class SystemMessage implements Parcelable {

    /**
     * Android locates this by name to rebuild instances, and each instance is built by the
     * protected Parcel constructor.
     */
    public static final Creator<SystemMessage> CREATOR = new Creator<SystemMessage>() {

        @Override

        public SystemMessage createFromParcel(Parcel source) {
            return new SystemMessage(source);
        }

        @Override
        public SystemMessage[] newArray(int size) {
            return new SystemMessage[size];
        }
    };

    public static final String STATUS_UNREAD = "unread";

    public static final String STATUS_READ = "read";

    private String channelId;           //频道id

    private String channelName;        //频道名称

    private long messageId;          //消息id

    /**
     * A new message starts as unread; the Parcel constructor overwrites this with whatever value
     * was written.
     */
    private String status = STATUS_UNREAD;             //消息状态

    private String title;             //标题

    private String content;           //内容

    private String detailUrl;            //详情跳转地址

    /**
     * InvalidCheckPushMessagePipeline treats 0 as never expiring; any other value is compared
     * against System.currentTimeMillis().
     */
    private long expired;            //过期时间

    /**
     * MessageTimePipeline stamps this with the arrival time for PERSIST channels, and
     * AlarmPushMessagePipeline sets it to the scheduled show time.
     */
    private long timeModified;        //最后修改时间

    private String notifyIconUrl;

    /**定时通知展示时间**/
    private long clientShowTime;

    /**消息可见的版本区间**/
    private String appVersionRegion;

    /**
     * With the default constructor this can be null; after a Parcel round trip it is never null,
     * because a null map is written as count 0 and read back as an empty map.
     */
    private Map<String, String> extra;                //扩展

    public SystemMessage() {

    }

    /**
     * Every read must match writeToParcel in type and order, or later fields will be read from the
     * wrong bytes.
     */
    protected SystemMessage(Parcel by) {
        this.channelId = by.readString();
        this.channelName = by.readString();
        this.messageId = by.readLong();
        this.title = by.readString();
        this.content = by.readString();
        this.detailUrl = by.readString();
        this.expired = by.readLong();
        this.status = by.readString();
        this.notifyIconUrl = by.readString();
        this.clientShowTime = by.readLong();
        this.appVersionRegion = by.readString();
        this.timeModified = by.readLong();
        int kvCount = by.readInt();
        // The count is used as the initial capacity, so a written count of 0 yields an empty map.
        this.extra = new HashMap<String, String>(kvCount);
        for (int i = 0; i < kvCount; i++) {
            String key = by.readString();
            String value = by.readString();
            this.extra.put(key, value);
        }
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public long getExpired() {
        return expired;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }

    public long getTimeModified() {
        return timeModified;
    }

    public void setTimeModified(long timeModified) {
        this.timeModified = timeModified;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public String getNotifyIconUrl() {
        return notifyIconUrl;
    }

    public void setNotifyIconUrl(String notifyIconUrl) {
        this.notifyIconUrl = notifyIconUrl;
    }

    public String getAppVersionRegion() {
        return appVersionRegion;
    }

    public void setAppVersionRegion(String appVersionRegion) {
        this.appVersionRegion = appVersionRegion;
    }

    public long getClientShowTime() {
        return clientShowTime;
    }

    public void setClientShowTime(long clientShowTime) {
        this.clientShowTime = clientShowTime;
    }

    /**
     * The method returns 今天 or 昨天 when timeModified falls on today or yesterday. Otherwise it
     * returns M月d日 when the year is the current one, and yyyy年M月d日 for any other year.
     */
    public String getMessageDateTag() {
        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarYesterday = Calendar.getInstance();
        // Calendar rolls across month and year ends, so on January 1 yesterday becomes December 31
        // of the previous year.
        calendarYesterday.add(Calendar.DAY_OF_MONTH, -1);
        int todayYear = calendarNow.get(Calendar.YEAR);
        int todayMonth = calendarNow.get(Calendar.MONTH);
        int todayDate = calendarNow.get(Calendar.DAY_OF_YEAR);

        int yesYear = calendarYesterday.get(Calendar.YEAR);
        int yesMonth = calendarYesterday.get(Calendar.MONTH);
        int yesDate = calendarYesterday.get(Calendar.DAY_OF_YEAR);

        Calendar calendarModified = Calendar.getInstance();
        calendarModified.setTimeInMillis(timeModified);

        int msgYear = calendarModified.get(Calendar.YEAR);
        int msgMonth = calendarModified.get(Calendar.MONTH);
        int msgDate = calendarModified.get(Calendar.DAY_OF_YEAR);

        // These values pack the year, the zero-based month and the day of year into one number.
        // For example, 5 March 2024 is 2024*10000 + 2*100 + 65 = 20240265. Month*100 + day-of-year
        // is at most 1466, so distinct days never collide.
        int todayVal = todayYear * 10000 + todayMonth * 100 + todayDate;
        int yesVal = yesYear * 10000 + yesMonth * 100 + yesDate;
        int msgVal = msgYear * 10000 + msgMonth * 100 + msgDate;
        if (todayVal == msgVal) {
            return "今天";
        } else if (yesVal == msgVal) {
            return "昨天";
        } else {
            // This branch runs for the same year when the date is neither today nor yesterday, so
            // the year is left out.
            if (todayYear == msgYear) {
                DateFormat formatter = new SimpleDateFormat("M月d日", Locale.getDefault());
                return formatter.format(calendarModified.getTime());
            } else {
                DateFormat formatter = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault());
                return formatter.format(calendarModified.getTime());
            }
        }
    }

    /**
     * This method has no yesterday case. It returns HH:mm for today and MM月dd日 HH:mm, zero-padded
     * and without a year, for any other day.
     */
    public String getMessageTimeTag() {
        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarYesterday = Calendar.getInstance();
        calendarYesterday.add(Calendar.DAY_OF_MONTH, -1);
        int todayYear = calendarNow.get(Calendar.YEAR);
        int todayMonth = calendarNow.get(Calendar.MONTH);
        int todayDate = calendarNow.get(Calendar.DAY_OF_YEAR);
        Calendar calendarModified = Calendar.getInstance();
        // This label reads timeModified as milliseconds, like the day label.
        calendarModified.setTimeInMillis(timeModified);
        int msgYear = calendarModified.get(Calendar.YEAR);
        int msgMonth = calendarModified.get(Calendar.MONTH);
        int msgDate = calendarModified.get(Calendar.DAY_OF_YEAR);
        int todayVal = todayYear * 10000 + todayMonth * 100 + todayDate;
        int msgVal = msgYear * 10000 + msgMonth * 100 + msgDate;
        if (todayVal == msgVal) {
            DateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
            return formatter.format(calendarModified.getTime());
        } else {
            DateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
            return formatter.format(calendarModified.getTime());
        }
    }

    @Override
    public int describeContents() {
        // The message holds no file descriptors, so there are no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channelId);
        dest.writeString(this.channelName);
        dest.writeLong(this.messageId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.detailUrl);
        dest.writeLong(this.expired);
        dest.writeString(this.status);
        dest.writeString(this.notifyIconUrl);
        dest.writeLong(this.clientShowTime);
        dest.writeString(this.appVersionRegion);
        dest.writeLong(this.timeModified);

        // The count must come before the pairs, because the reader loops exactly that many times.
        // Pair order follows the map's iteration, and that order does not matter because the
        // reader puts the pairs back into a HashMap.
        if (null != this.extra) {
            int kvSize = this.extra.size();
            dest.writeInt(kvSize);
            Set<Entry<String, String>> set = this.extra.entrySet();
            Iterator<Entry<String, String>> it = set.iterator();
            while (it.hasNext()) {
                Entry<String, String> entry = it.next();
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        } else {
            // the reader always expects the entry count
            dest.writeInt(0);
        }
    }
}
