/*
 * Holds one live list entry as parsed from the MTOP response and exposes the display values that
 * the MVVM binding reads through @UIField methods keyed by bindKey. The status code picks the row
 * layout, the live and replay badges and the target of navUrl. remindText is an observable label
 * that remindType refreshes from isSubscribed. remind runs the subscribe flow: it starts login
 * when there is no valid session, otherwise it sends the remind request and, on success, sets
 * isSubscribed and updates the label.
 */
package com.alibaba.wireless.live.business.player.model;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.business.player.mtop.list.LiveRemindParams;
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

public class LiveListItem implements IMTOPDataObject {
    public String id;
    @UIField
    public String title;
    @UIField
    public String iconImage;
    @UIField
    public String firstName;
    @UIField
    public String coverImg;
    public String userId;
    public String feedId;
    public int status;
    public String feedDesc;
    public String channelId;
    public String viewNum;
    public String storeUrl;
    public String anchorUrl;
    public long startTime;
    public String bizType;
    public String advertUrl;
    public boolean isSubscribed;
    public String onlineNum;
    /**
     * Stays empty until remindType runs, which LiveListPOJO.build does for each item before
     * binding.
     */
    public OBField<String> remindText = new OBField<>();
    /**
     * 时间格式：MM月dd日HH:mm
     * */
    private DateFormat sdf = new SimpleDateFormat("MM月dd日HH:mm", Locale.CHINA);

    /**
     * Derives the label only from isSubscribed, so call it again after isSubscribed changes or the
     * bound view keeps the old text.
     */
    public void remindType() {
        if (isSubscribed) {
            remindText.set("已订阅");
        } else {
            remindText.set("提醒我");
        }
    }

    @UIField(bindKey = "startTime")
    public CharSequence time() {
        // startTime is read as epoch milliseconds, and the fixed pattern gives month, day and
        // 24-hour time after the preview prefix.
        Date d = new Date(startTime);
        return "预告|" + sdf.format(d);
    }

    @UIField(bindKey = "onlineNum")
    public CharSequence onlineNum() {
        // Reads viewNum rather than the onlineNum field, and a null or empty value shows as zero.
        return !TextUtils.isEmpty(viewNum) ? "人气 " + viewNum : "人气 0";
    }

    @UIField(bindKey = "name")
    public CharSequence name() {
        return "主播 " + firstName;
    }

    @UIField(bindKey = "living")
    public Integer living() {
        // GONE rather than INVISIBLE, so the badge takes no space on rows that are not status 2.
        return status == 2 ? View.VISIBLE : View.GONE;
    }

    @UIField(bindKey = "replay")
    public Integer replay() {
        return status == 3 ? View.VISIBLE : View.GONE;
    }

    // status: 1 预告, 9 更多, 其余为普通条目
    @UIField(bindKey = "layout")
    public Integer layout() {
        // Status 2 and 3 both fall through to the normal layout and are told apart only by the
        // badges above.
        return status == 1 ? R.layout.live_list_item_advance :
                status == 9 ? R.layout.live_list_item_more : R.layout.live_list_item_normal;
    }

    public boolean isMoreItem() {
        return status == 9;
    }

    public Uri navUrl() {
        Uri uri;
        // A preview item opens its advertUrl as given, and every other status goes to the player
        // page.
        if (status == 1) {
            uri = Uri.parse(advertUrl);
        } else {
            StringBuilder liveUrl = new StringBuilder("https://live.demo.example/page/playview.html");
            liveUrl.append("?").append("hostId").append("=").append(userId);
            liveUrl.append("&").append("liveId").append("=").append(feedId);
            // Only status 3 opens the player with living=false, and any other non-preview status
            // passes true.
            if (status == 3) {
                liveUrl.append("&").append("living").append("=").append("false");
            } else {
                liveUrl.append("&").append("living").append("=").append("true");
            }
            uri = Uri.parse(liveUrl.toString());
        }
        return uri;
    }

    public void remind() {
        // Without a valid session this only starts login and returns, so the user has to trigger
        // remind again after logging in.
        if (!SessionManager.getInstance(AppUtil.getApplication()).checkSessionValid()) {
            AliMemberService aliMemberService = ServiceManager.get(AliMemberService.class);
            aliMemberService.login(true);
            return;
        }
        if (!isSubscribed) {
            LiveBusiness.remind(id, bizType, new LiveRemindParams(channelId, anchorUrl), startTime, new NetDataListener() {
                @Override
                public void onDataArrive(NetResult data) {
                    // Success needs a body, transport success, API success and a payload that
                    // reports success itself. Any failure leaves isSubscribed false so a later
                    // call can retry.
                    if (data.getData() != null && data.isSuccess() && data.isApiSuccess() && ((LiveRemindResponse) data
                            .getData()).getData().isSuccess()) {
                        ToastUtil.showToast("订阅成功");
                        isSubscribed = true;
                        remindType();
                    } else {
                        ToastUtil.showToast("订阅失败");
                    }
                }

                @Override
                public void onProgress(String desc, int size, int total) {

                }
            });
        }
    }
}
