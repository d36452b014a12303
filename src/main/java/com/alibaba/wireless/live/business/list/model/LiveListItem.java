/*
 * Describes one entry of the live video list and derives the values its bound views show: start
 * time text, popularity text, anchor name, live and replay badge visibility, and which layout to
 * inflate, all chosen by status. The same status decides where a tap goes through navUrl. remind
 * subscribes the item once a session is valid and, on success, sets isSubscribed and refreshes
 * remindText through remindType. Items also travel as a Parcelable, whose write and read order
 * must match field for field.
 */
package com.alibaba.wireless.live.business.list.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.business.list.mtop.LiveRemindParams;
import com.alibaba.wireless.live.business.list.mtop.LiveRemindResponse;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.login4android.session.SessionManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 直播视频列表中的 item 对象
 */
public class LiveListItem implements Parcelable, IMTOPDataObject {
    public String feedId; // 视频Id
    public long startTime;// 开播时间
    @UIField
    public String title;// 标题
    public String feedDesc;// 描述
    public String advertUrl; // 点击广告后直接跳走的Url
    @UIField
    public String coverImg;// 视频封面图
    /**
     * Status drives layout(), living(), replay(), isMoreItem() and navUrl(); any code other than
     * 1, 2, 3 or 9 gets the normal layout and a link with living=true.
     */
    public int status;// 1广告位,2直播,3回播,9更多
    public String id;// ItemID
    public String storeUrl;
    public String userId;// 主播ID
    @UIField
    public String iconImage;// 主播头像
    @UIField
    public String firstName;// 主播名称
    public String onlineNum;// 在线人数
    public String viewNum;// 观看次数
    public boolean isSubscribed;// 是否被订阅
    public String channelId;// 订阅活动需要的发布id
    public String anchorUrl; //发布订阅时显示的封面
    public String bizType; //订阅业务标识

    /**
     * Observable label for the subscribe button; it is only set by remindType, which
     * LiveListPOJO.build calls for each item it wraps.
     */
    public OBField<String> remindText = new OBField<>();
    /**
     * Uses the device's default time zone; a start time on 5 March at 14:30 formats as
     * "03月05日14:30". The formatter is also written into the parcel.
     */
    private DateFormat sdf = new SimpleDateFormat("MM月dd日HH:mm", Locale.CHINA);

    public LiveListItem() {
    }

    /**
     * Must be called again whenever isSubscribed changes, since remindText does not follow it on
     * its own; remind does so after a successful subscription.
     */
    public void remindType(){
        if(isSubscribed){
            remindText.set("已订阅");
        } else {
            remindText.set("提醒我");
        }
    }

    @UIField(bindKey = "startTime")
    public CharSequence time() {
        // startTime is read as epoch milliseconds.
        Date date = new Date(startTime);
        return "预告|" + sdf.format(date);
    }

    @UIField(bindKey = "onlineNum")
    public CharSequence onlineNum() {
        // Reads viewNum, not onlineNum; a null or empty viewNum yields "人气 0".
        if(!TextUtils.isEmpty(viewNum)) {
            return "人气 " + viewNum;
        }
        return "人气 0";
    }

    @UIField(bindKey = "name")
    public CharSequence name() {
        // A null firstName is joined as the text "null".
        return "主播 " + firstName;
    }

    @UIField(bindKey = "living")
    public Integer living() {
        // Only status 2 shows the badge; any other status returns GONE, so the view takes no
        // space.
        return status == 2 ? View.VISIBLE : View.GONE;
    }

    @UIField(bindKey = "replay")
    public Integer replay() {
        return status == 3 ? View.VISIBLE : View.GONE;
    }

    @UIField(bindKey = "layout")
    public Integer layout() {
        // Example: status 1 uses the advance layout, 9 the more layout, and 2 or 3 the normal one.
        if(status == 1){
            return R.layout.live_list_item_advance;
        } else if(status == 9){
            return R.layout.live_list_item_more;
        } else {
            return R.layout.live_list_item_normal;
        }
    }

    public boolean isMoreItem(){
        return status == 9;
    }

    public Uri navUrl(){
        Uri uri = null;
        // Status 1 opens advertUrl as given; every other status builds a player link from userId
        // and feedId.
        if(status == 1){
            uri = Uri.parse(advertUrl);
        } else {
            StringBuilder liveUrl = new StringBuilder("https://live.m.example/page/playview.html");
            liveUrl.append("?").append("hostId").append("=").append(userId);
            liveUrl.append("&").append("liveId").append("=").append(feedId);
            // Only status 3 sets living=false; e.g. userId u1, feedId f1, status 3 gives
            // hostId=u1&liveId=f1&living=false.
            if (status == 3) {
                liveUrl.append("&").append("living").append("=").append("false");
            } else {
                liveUrl.append("&").append("living").append("=").append("true");
            }
            uri = Uri.parse(liveUrl.toString());
        }
        return uri;
    }

    public void remind(){
        // Without a valid session the user is sent to login and nothing is subscribed, so the tap
        // must be repeated after logging in.
        if(!SessionManager.getInstance(AppUtil.getApplication()).checkSessionValid()){
            ServiceManager.get(AliMemberService.class).login(true);
        } else {
            // An already subscribed item does nothing here; there is no unsubscribe path.
            if(!isSubscribed) {
                // Sends the item id, business type, channel, cover address and start time; the
                // outcome arrives only through onDataArrive.
                LiveBusiness.remind(id, bizType, new LiveRemindParams(channelId, anchorUrl), startTime, new NetDataListener() {
                    @Override
                    public void onProgress(String key, int current, int total) {

                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // Success needs a non-null body, transport success, API success and a
                        // result of exactly "success"; the body is cast to LiveRemindResponse.
                        if (netResult.getData() != null && netResult.isSuccess() && netResult.isApiSuccess() && ((LiveRemindResponse) netResult.getData()).getData().isSuccess()) {
                            ToastUtil.showToast("订阅成功");
                            // The flag changes only in memory; remindType then pushes the new
                            // label to the bound view.
                            isSubscribed = true;
                            remindType();
                        } else {
                            ToastUtil.showToast("订阅失败");
                        }
                    }
                });
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: the Parcel constructor must read the same types in the
        // same order, or every later field is misread.
        dest.writeString(this.feedId);
        dest.writeLong(this.startTime);
        dest.writeString(this.title);
        dest.writeString(this.feedDesc);
        dest.writeString(this.advertUrl);
        dest.writeString(this.coverImg);
        dest.writeInt(this.status);
        dest.writeString(this.id);
        dest.writeString(this.storeUrl);
        dest.writeString(this.userId);
        dest.writeString(this.iconImage);
        dest.writeString(this.firstName);
        dest.writeString(this.onlineNum);
        dest.writeString(this.viewNum);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isSubscribed ? (byte) 1 : (byte) 0);
        dest.writeString(this.channelId);
        dest.writeString(this.anchorUrl);
        dest.writeString(this.bizType);
        dest.writeSerializable(this.sdf);
    }

    /**
     * Mirrors writeToParcel step by step; remindText is not parcelled, so a restored item needs
     * remindType before its label is set.
     */
    protected LiveListItem(Parcel in) {
        this.feedId = in.readString();
        this.startTime = in.readLong();
        this.title = in.readString();
        this.feedDesc = in.readString();
        this.advertUrl = in.readString();
        this.coverImg = in.readString();
        this.status = in.readInt();
        this.id = in.readString();
        this.storeUrl = in.readString();
        this.userId = in.readString();
        this.iconImage = in.readString();
        this.firstName = in.readString();
        this.onlineNum = in.readString();
        this.viewNum = in.readString();
        this.isSubscribed = in.readByte() != 0;
        this.channelId = in.readString();
        this.anchorUrl = in.readString();
        this.bizType = in.readString();
        this.sdf = (DateFormat) in.readSerializable();
    }

    /**
     * Lets Android rebuild single items and item arrays from a Parcel.
     */
    public static final Parcelable.Creator<LiveListItem> CREATOR = new Parcelable.Creator<LiveListItem>() {
        @Override
        public LiveListItem createFromParcel(Parcel source) {
            return new LiveListItem(source);
        }

        @Override
        public LiveListItem[] newArray(int size) {
            return new LiveListItem[size];
        }
    };
}
