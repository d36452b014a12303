/*
 * A list item model for a followed live feed, filled from network data or a Parcel, that turns its
 * raw fields into observable UI fields and a navigation Uri. Callers set or copy the raw fields,
 * then call init to push the status-dependent visibility, background and label values and the
 * name, title and cover into the OBFields the view binds to. navUrl picks a target from status,
 * and writeToParcel together with the Parcel constructor carry the raw fields, not the OBFields,
 * between components.
 */
package com.alibaba.wireless.live.business.list.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.alibaba.wireless.live.R;
import com.alibaba.wireless.mvvm.OBField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveFollowListItem implements Parcelable, IMTOPDataObject {
    public String tags = "";
    public String feedId;

    public OBField<String> firstNameUI = new OBField<>();
    public OBField<String> titleUI = new OBField<>();
    public OBField<String> coverImgUI = new OBField<>();
    public OBField<Integer> liveVisibility = new OBField<>();
    public OBField<Integer> replayVisibility = new OBField<>();
    public OBField<Integer> replayBg = new OBField<>();
    public OBField<String> replayText = new OBField<>();
    /**
     * The only OBField with a starting value, 1000L; init does not change it and it is not
     * parcelled.
     */
    public OBField<Long> duration = new OBField<>(1000L);

    /**
     * Must run after the raw fields are set, since set and parcel restore do not update the
     * OBFields. Status 2 alone shows the live marker; status 3 and status 1 both show the replay
     * marker with different backgrounds and label texts, and every other status hides it.
     */
    public void init() {
        if (status == 2) {
            liveVisibility.set(View.VISIBLE);
        } else {
            liveVisibility.set(View.GONE);
        }

        if (status == 3) {
            replayVisibility.set(View.VISIBLE);
            replayBg.set(R.drawable.list_replay_bg);
            replayText.set("回放");
        } else if (status == 1) {
            replayVisibility.set(View.VISIBLE);
            replayBg.set(R.drawable.list_follow_pre_bg);
            replayText.set("预告");
        } else {
            replayVisibility.set(View.GONE);
        }
        firstNameUI.set(firstName);
        titleUI.set(title);
        coverImgUI.set(coverImg);
    }

    /**
     * Status 1 returns advertUrl as is. Any other status builds a play page URL from userId and
     * feedId, with living=false only for status 3; e.g. userId u1, feedId f9 and status 2 give
     * ...?hostId=u1&liveId=f9&living=true.
     */
    public Uri navUrl() {
        if (status == 1) {
            return Uri.parse(advertUrl);
        }

        StringBuilder stringBuilder = new StringBuilder("https://live.m.marketplace.example/page/playview.html");
        stringBuilder.append("?");
        stringBuilder.append("hostId");
        stringBuilder.append("=");
        stringBuilder.append(userId);
        stringBuilder.append("&");
        stringBuilder.append("liveId");
        stringBuilder.append("=");
        stringBuilder.append(feedId);
        if (status == 3) {
            stringBuilder.append("&");
            stringBuilder.append("living");
            stringBuilder.append("=");
            stringBuilder.append("false");
        } else {
            stringBuilder.append("&");
            stringBuilder.append("living");
            stringBuilder.append("=");
            stringBuilder.append("true");
        }
        return Uri.parse(stringBuilder.toString());
    }

    /**
     * Copies every raw field from anotherItem but no OBField, so init must be called again to
     * refresh the bound UI.
     */
    public void set(LiveFollowListItem anotherItem) {
        feedId = anotherItem.feedId;
        startTime = anotherItem.startTime;
        startTimeString = anotherItem.startTimeString;
        title = anotherItem.title;
        tags = anotherItem.tags;
        location = anotherItem.location;
        feedDesc = anotherItem.feedDesc;
        advertUrl = anotherItem.advertUrl;
        coverImg = anotherItem.coverImg;
        status = anotherItem.status;
        id = anotherItem.id;
        storeUrl = anotherItem.storeUrl;
        userId = anotherItem.userId;
        iconImage = anotherItem.iconImage;
        firstName = anotherItem.firstName;
        onlineNum = anotherItem.onlineNum;
        viewNum = anotherItem.viewNum;
        isSubscribed = anotherItem.isSubscribed;
        subscribed = anotherItem.subscribed;
        channelId = anotherItem.channelId;
        anchorUrl = anotherItem.anchorUrl;
        bizType = anotherItem.bizType;
    }

    public String location;
    public String feedDesc;
    public String advertUrl;
    public String coverImg;
    /**
     * Drives both init and navUrl; the values 1, 2 and 3 select different markers and targets.
     */
    public int status;
    public String id;
    public String storeUrl;
    public String userId;
    public String iconImage;
    public String firstName;
    public String onlineNum;
    public String viewNum;
    /**
     * A string isSubscribed and a boolean subscribed are kept separately; both are copied and
     * parcelled.
     */
    public String isSubscribed;
    public boolean subscribed;
    public String channelId;
    public String anchorUrl;
    public String bizType;
    public String title;
    public long startTime;
    public String startTimeString;

    public LiveFollowListItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * without the other misaligns every later value.
     */
    protected LiveFollowListItem(Parcel in) {
        feedId = in.readString();
        startTime = in.readLong();
        startTimeString = in.readString();
        title = in.readString();
        tags = in.readString();
        location = in.readString();
        feedDesc = in.readString();
        advertUrl = in.readString();
        coverImg = in.readString();
        status = in.readInt();
        id = in.readString();
        storeUrl = in.readString();
        userId = in.readString();
        iconImage = in.readString();
        firstName = in.readString();
        onlineNum = in.readString();
        viewNum = in.readString();
        isSubscribed = in.readString();
        // The boolean travels as a byte, with any non-zero value meaning true.
        subscribed = in.readByte() != 0;
        channelId = in.readString();
        anchorUrl = in.readString();
        bizType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(feedId);
        dest.writeLong(startTime);
        dest.writeString(startTimeString);
        dest.writeString(title);
        dest.writeString(tags);
        dest.writeString(location);
        dest.writeString(feedDesc);
        dest.writeString(advertUrl);
        dest.writeString(coverImg);
        dest.writeInt(status);
        dest.writeString(id);
        dest.writeString(storeUrl);
        dest.writeString(userId);
        dest.writeString(iconImage);
        dest.writeString(firstName);
        dest.writeString(onlineNum);
        dest.writeString(viewNum);
        dest.writeString(isSubscribed);
        // Writes 1 or 0, matching the readByte check in the Parcel constructor.
        dest.writeByte((byte) (subscribed ? 1 : 0));
        dest.writeString(channelId);
        dest.writeString(anchorUrl);
        dest.writeString(bizType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild items from a Parcel and to size arrays of them.
     */
    public static final Creator<LiveFollowListItem> CREATOR = new Creator<LiveFollowListItem>() {
        @Override
        public LiveFollowListItem createFromParcel(Parcel in) {
            return new LiveFollowListItem(in);
        }

        @Override
        public LiveFollowListItem[] newArray(int size) {
            return new LiveFollowListItem[size];
        }
    };
}
