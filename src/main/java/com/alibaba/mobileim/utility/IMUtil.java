/*
 * Static helpers for an IM client. The larger groups turn timestamps into short Chinese labels on
 * a UTC+8 day basis, turn a message into a one-line conversation summary, pick online-status
 * polling intervals from the network state, and fetch per-appkey prefixes from a server. Smaller
 * groups cover device state, storage, unit conversion and rendering a view to a bitmap. Both time
 * formatters measure distance from getDayBeginTime and share static SimpleDateFormat instances.
 * The item-URL helpers share two marker constants appended to URLs. Toasts are posted through a
 * main-looper handler, so they can be requested from any thread.
 */
package com.alibaba.mobileim.utility;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.profilecard.ProfileCardMessagePacker;
import com.alibaba.mobileim.channel.message.share.ShareMsgPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.httpmodel.NetWorkState;
import com.alibaba.mobileim.lib.model.message.ProfileCardMessage;
import com.alibaba.mobileim.lib.model.message.ShareMessage;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.mobileim.lib.presenter.account.IIMConfig;
import com.alibaba.tcms.env.YWEnvManager;
import com.alibaba.tcms.env.YWEnvType;
import com.alibaba.wxlib.util.SysUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMUtil {

    public final static String TAG = "IMUtil";
    private static String ttid;
    /**
     * Created once at class load and bound to the main looper, so anything posted here runs on the
     * UI thread whichever thread posts it.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Wraps the toast in a Runnable because a Toast must be built on a looper thread, while
     * callers such as getPrefixFromServer may run on a worker thread.
     */
    private static void showToast(final String info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(YWChannel.getApplication(), info,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 将毫秒时间戳格式化为yyyyMMdd格式的短时间
     *
     * @param millisInterval 毫秒时间戳
     */
    private static String getShortTime(long millisInterval) {
        Date dt = new Date(millisInterval);
        // A fresh formatter is built on each call and uses the device's default time zone and
        // locale. SDF_FORMAT is a compile-time constant, so referencing it above its declaration
        // is legal.
        SimpleDateFormat sdf = new SimpleDateFormat(SDF_FORMAT, Locale.getDefault());
        return sdf.format(dt);
    }

    /**
     * This marker and the next one are appended to item URLs to record whether the item is the
     * user's own. getRawItemUrl strips both, and isSelfItemUrl looks for the self marker.
     */
    private static final String ITEM_URL_PREFIX_OTHER = "&!@#wxSelfFlag_OTHER";
    private static final String ITEM_URL_PREFIX_SELF = "&!@#wxSelfFlag_SELF";
    private static final String DATE_FORMAT = "MM月dd日";
    private static final String YEAR_FORMAT = "yyyy年MM月dd日";
    private static final String HOUR_FORMAT = "HH:mm";
    /**
     * The UTC+8 offset, 28,800,000 ms, that getFormatTime adds before deriving hours and minutes
     * from epoch millis.
     */
    private static final long EIGHT_HOUR_IN_MILLIS = 8 * 60 * 60 * 1000;
    /**
     * These shared formatters render in the device's default time zone, unlike the manual hour and
     * minute arithmetic in getFormatTime.
     */
    private static SimpleDateFormat dateDf = new SimpleDateFormat(
            DATE_FORMAT, Locale.getDefault());
    private static SimpleDateFormat yearDf = new SimpleDateFormat(
            YEAR_FORMAT, Locale.getDefault());
    private static SimpleDateFormat hourDfNew = new SimpleDateFormat(
            HOUR_FORMAT, Locale.getDefault());

    private static SimpleDateFormat dfNew = new SimpleDateFormat("MM-dd HH:mm",Locale.getDefault());

    /**
     * 格式化时间：在t所在日的前天至次日范围内显示为"今天/昨天/前天HH:mm"，
     * 否则显示为"MM-dd HH:mm"
     *
     * @param time 会话时间戳
     * @param t    当前（服务器）时间戳
     */
    public static String getFormatTimeNew(long time, long t){
        String timeStr = "";
        if(time > 0){
            Date today = new Date(time);
            // The difference is measured against the start of t's day, not against t itself. Zero
            // or negative means time falls on or after the start of today; up to one day means
            // yesterday; up to two days means the day before yesterday.
            long dif = IMUtil.getDayBeginTime(t) - time;
            // Anything more than two days before today's start, or at least one full day after it,
            // gets a month-day-time label with no relative prefix.
            if (dif > 2 * 24 * 60 * 60 * 1000 || dif <= -24 * 60 * 60 * 1000) {
                timeStr = dfNew.format(new Date(time));
            } else {
                timeStr = hourDfNew.format(today);
                // Example: if time is three hours before today's start, then dif is 10,800,000,
                // which is at most one day, so the yesterday prefix is used.
                if(dif <= 0)
                    timeStr = "今天" + timeStr;
                else if (dif <= 24 * 60 * 60 * 1000)
                    timeStr = "昨天" + timeStr;
                else if (dif <= 2 * 24 * 60 * 60 * 1000)
                    timeStr = "前天" + timeStr;
            }
        }
        return timeStr;
    }

    /**
     * @param time 会话时间戳
     * @param t    当前（服务器）时间戳
     */
    public static String getFormatTime(long time, long t) {
        String timeStr = "";
        if (time > 0) {
            // Uses the same day-start distance rules as getFormatTimeNew, but the near branch
            // builds the clock text by hand in UTC+8.
            long dif = IMUtil.getDayBeginTime(t) - time;
            if (dif > 2 * 24 * 60 * 60 * 1000 || dif <= -24 * 60 * 60 * 1000) {
                // Replaces t with the current GMT time-of-day on the day before January 1 of the
                // current year. Calendar is lenient, so month 0 with day 0 rolls back to December
                // 31. Timestamps after that point get a month-day label; older ones also get the
                // year.
                Calendar cd = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                if (cd != null) {
                    cd.set(Calendar.DATE, 0);
                    cd.set(Calendar.MONTH, 0);
                    t = cd.getTimeInMillis();
                }
                Date today = new Date(time);
                if (t - time < 0) {
                    timeStr = dateDf.format(today);
                } else {
                    timeStr = yearDf.format(today);
                }
            } else {
                // Derives the UTC+8 hour and minute arithmetically, so the result does not depend
                // on the device time zone. Hours are not zero-padded: 09:05 in UTC+8 becomes
                // "9:05".
                long hours = (EIGHT_HOUR_IN_MILLIS + time)
                        % (24 * 60 * 60 * 1000) / (1000 * 60 * 60);
                long minutes = ((EIGHT_HOUR_IN_MILLIS + time)
                        % (60 * 60 * 1000) / (1000 * 60));
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(hours);
                stringBuilder.append(":");
                if (minutes < 10)
                    stringBuilder.append("0").append(minutes);
                else
                    stringBuilder.append(minutes);
                timeStr = stringBuilder.toString();
                // A zero or negative dif (today) gets no prefix here, unlike getFormatTimeNew.
                if (dif > 0) {
                    if (dif <= 24 * 60 * 60 * 1000)
                        timeStr = "昨天" + timeStr;
                    else if (dif <= 2 * 24 * 60 * 60 * 1000)
                        timeStr = "前天" + timeStr;
                }
            }

        }
        return timeStr;
    }

    /**
     * 获得旺信的搜索在线状态的时间间隔，如果当前未连接网络，不能多搜索
     * wifi下10秒一次，移动网络10分钟一次。
     */
    public static long getWWOnlineInterval() {
        // Returns milliseconds: 10,000 on Wi-Fi, 600,000 on any other network, and
        // Integer.MAX_VALUE when there is no network at all, which effectively stops polling.
        final long searchInterval = 10 * 1000;
        final long maxSearchInterval = Integer.MAX_VALUE;
        final long disSearchInterval = 60 * searchInterval;
        long interval = maxSearchInterval;
        NetWorkState nws = YWChannel.getInstance().getNetWorkState();
        if (!nws.isNetWorkNull()) {
            if (nws.isWifiNetWork())
                interval = searchInterval;
            else
                interval = disSearchInterval;

        }
        return interval;
    }

    /**
     * 获得旺信的搜索在线状态的时间间隔，如果当前未连接网络，不能多搜索
     * 聊天界面与消息列表的间隔（秒）分别从配置中读取。
     *
     * @param isChatting 当前组件是否在聊天界面中
     */
    public static long getWWOnlineInterval(boolean isChatting, IIMConfig iimConfig) {
        // With no network the interval is Integer.MAX_VALUE ms. Otherwise the config value is read
        // in seconds and multiplied by 1000, using the chat-screen key or the message-list key.
        long interval = Integer.MAX_VALUE;
        NetWorkState nws = YWChannel.getInstance().getNetWorkState();
        if (!nws.isNetWorkNull()) {
            if (isChatting)
                interval = iimConfig.getCommonIntPrefs(IMChannel.getApplication(), "StatusInChattingDlgInterval") * 1000;
            else
                interval = iimConfig.getCommonIntPrefs(IMChannel.getApplication(), "StatusInMsgListInterval") * 1000;
        }
        return interval;

    }

    /**
     * Returns the start of the UTC+8 calendar day containing t. The offset is added, the whole
     * hours, minutes and seconds of that day are subtracted, and the offset is removed. Example: t
     * = 0 gives 28,800,000 with hours = 8, so the result is -28,800,000, which is 00:00 in UTC+8.
     */
    private static long getDayBeginTime(long t) {
        final long eightHourInMillis = 28800000;
        t += eightHourInMillis;
        long hours = t % (24 * 60 * 60 * 1000) / (1000 * 60 * 60);
        long minutes = t % (60 * 60 * 1000) / (1000 * 60);
        long seconds = t % (60 * 1000) / (1000);
        return t - hours * 60 * 60 * 1000 - minutes * 60 * 1000 - seconds
                * 1000 - eightHourInMillis;
    }

    /**
     * Trims the set to maxsize by removing the first elements in iteration order. For a
     * LinkedHashSet these are the oldest insertions. Example: size 5 with maxsize 3 removes the
     * first 2. Victims are collected first and removed afterwards, because removing while
     * iterating with for-each would throw ConcurrentModificationException. A null set, or one
     * already within the limit, is left unchanged.
     */
    public static void removeLinkedHashSet(Set linkedhashset, int maxsize) {
        if (linkedhashset != null && linkedhashset.size() > maxsize) {
            int iDelCount = linkedhashset.size() - maxsize;
            int iCurIndex = 0;
            Object[] keyDelList = new Object[iDelCount];
            for (Object msgId : linkedhashset) {
                if (iCurIndex < iDelCount) {
                    keyDelList[iCurIndex++] = msgId;
                } else {
                    break;
                }
            }
            for (Object delKey : keyDelList) {
                linkedhashset.remove(delKey);
            }
        }
    }

    /**
     * Maps the message sub-type to a one-line summary for conversation lists. A null message
     * yields an empty string. Unrecognised sub-types yield an upgrade-required notice.
     */
    public static String getContent(YWMessage ywMessage, String myAccountId, YWConversationType cvsType) {
        String msgCnt = "";
        if (ywMessage != null) {
            int msgSubType = ywMessage.getSubType();
            if ((msgSubType == 0) ||
                    (msgSubType == -1) ||
                    (msgSubType == 66) ||
                    (msgSubType == 17)) {
                msgCnt = ywMessage.getMessageBody().getSummary();
            } else if (msgSubType == 1 ||
                    msgSubType == 6 ||
                    msgSubType == 4) {
                msgCnt = "[图片]";
            } else if (msgSubType == 2) {
                msgCnt = "[语音]";
            } else if (msgSubType == 8) {
                msgCnt = "[位置]";
            } else if (msgSubType == 9) {
                msgCnt = "[宝贝信息]";
            } else if (msgSubType == 56) {
                msgCnt = "[订单信息]";
            } else if (msgSubType == 20) {
                msgCnt = "[贺卡]";
            } else if (msgSubType == 65) {
                // If the message is not a TemplateMessage, the summary stays empty. Otherwise the
                // template summary is used, with the title as a fallback when the summary is
                // empty.
                if (ywMessage instanceof TemplateMessage) {
                    TemplateMessage template = (TemplateMessage) ywMessage;
                    msgCnt = template.getSummary();
                    if (TextUtils.isEmpty(msgCnt)) {
                        String title = template.getTitle();
                        if (!TextUtils.isEmpty(title))
                            msgCnt = title;
                    }
                }
            } else if (msgSubType == 52) {
                ProfileCardMessage card = new ProfileCardMessage();
                // A plain message carrying a profile card is turned into a ProfileCardMessage by
                // unpacking its JSON body, so the same accessors work in both cases.
                if (ywMessage instanceof ProfileCardMessage) {
                    card = (ProfileCardMessage) ywMessage;
                } else {
                    card.setContent(ywMessage.getMessageBody().getContent());
                    JsonPacker pack = new ProfileCardMessagePacker(card);
                    pack.unpackData(ywMessage.getMessageBody().getContent());
                }
                String name;
                // Profile type 1 shows the card's display name. Every other type shows the short
                // form of the card's user id.
                if (card.getProfileType() == 1) {
                    name = card.getProfileCardShowName();
                } else {
                    name = AccountUtils.getShortUserID(card.getProfileCardUserId());
                }
                String soucreID = "";
                String format;
                // When the current account sent the card, a tribe conversation names the
                // recommended account. Any other conversation names the peer, taken from the
                // conversation id, followed by the recommended name.
                if(TextUtils.equals(ywMessage.getAuthorUserId(),myAccountId))
                {

                    format = "你向%1$s推荐了%2$s"; //send to one
                    if(cvsType == YWConversationType.Tribe)
                    {
                        format = "你向该群推荐了%1$s";  //  send to a tribe conversation
                        soucreID = AccountUtils.getShortUserID(card.getProfileCardUserId());
                        msgCnt = String.format(format, soucreID);
                    }
                    else{
                        soucreID = AccountUtils.getShortUserID(ywMessage.getConversationId());
                        msgCnt = String.format(format, soucreID, name);
                    }
                }
                else{
                    format = "%1$s向你推荐了%2$s";
                    soucreID = ywMessage.getAuthorUserName();
                    // If the author has no display name, the current account id is shown in its
                    // place.
                    if (TextUtils.isEmpty(soucreID)) {
                        soucreID = myAccountId;
                    }
                    msgCnt = String.format(format, soucreID, name);
                }
            } else if (msgSubType == 55) {
                ShareMessage msg = new ShareMessage();
                if (ywMessage instanceof ShareMessage) {
                    msg = (ShareMessage) ywMessage;
                } else {
                    msg.setContent(ywMessage.getMessageBody().getContent());
                    JsonPacker pack = new ShareMsgPacker(msg);
                    pack.unpackData(ywMessage.getMessageBody().getContent());
                }
                long snsId = msg.getSnsId();
                long shareId = msg.getFeedId();
                // The bracketed prefix is added only when both the SNS id and the feed id are
                // non-zero. It is then followed by the text (share subtype 9) or the title
                // (subtypes 10 and 11).
                if (snsId != 0 && shareId != 0) {
                    msgCnt = "[微淘]";
                }
                // 微淘系统消息中，type=9是文本内容
                int type = msg.getShareMsgSubtype();
                if (type == 9) {
                    msgCnt += msg.getText();
                } else if (type == 10) {
                    msgCnt += msg.getTitle();
                }  else if (type == 11) {
                    msgCnt += msg.getTitle();

                } else {
                    // For any other share subtype, this assignment overwrites the prefix built
                    // above.
                    msgCnt = "您的软件版本较老，不支持对方发送的消息，请升级后查看该消息。";
                }

            } else if (msgSubType == -4) {
                String content = ywMessage.getMessageBody().getContent();
                StringBuilder sb = new StringBuilder();
                try {
                    // Both the "drawed_num" and the "has_drawable_ticket" keys are required. If
                    // either is missing, or the body is not valid JSON, the exception is logged
                    // and the summary becomes empty. Example: drawed_num 3 with a ticket available
                    // produces the claimed-count text for 3, then a comma, then the new-coupon
                    // text, then "!".
                    JSONObject jsonObject = new JSONObject(content);
                    Integer drawedNum = jsonObject.getInt("drawed_num");
                    boolean has_new_coupon = jsonObject.getBoolean("has_drawable_ticket");
                    if (drawedNum > 0 && has_new_coupon == true) {
                        String str = String.format("已领%d张优惠券", drawedNum);
                        sb.append(str).append(",").append("有新优惠券可领").append("!");
                    } else if (drawedNum <= 0 && has_new_coupon == true) {
                        sb.append("有新优惠券可领");
                    } else if (drawedNum > 0 && has_new_coupon == false) {
                        String str = String.format("已领%d张优惠券", drawedNum);
                        sb.append(str);
                    } else {
                        sb.append("当前无优惠券信息");
                    }
                } catch (JSONException e) {
                    WxLog.w(TAG, e);
                }
                msgCnt = sb.toString();
            } else {
                msgCnt = "您的软件版本较老，不支持对方发送的消息，请升级后查看该消息。";
            }
        }
        return msgCnt;
    }

    /**
     * 获取可用的data空间大小（byte）
     */
    public static long getDataAvailable(Context contect) {

        // Multiplies block size by available block count, giving free space on the data partition
        // in bytes.
        File data = Environment.getDataDirectory();
        StatFs data_stat = new StatFs(data.getPath());
        long data_blockSize = data_stat.getBlockSize();
        long data_availableBlocks = data_stat.getAvailableBlocks();
        long data_availableSize = data_blockSize * data_availableBlocks;
        return data_availableSize;

    }

    // 检查进程
    public static void checkProcess() {
        // Enforced only in debug builds. On Android a process name containing ':' denotes a
        // secondary process of the app, so calling from one throws.
        if (IMChannel.DEBUG) {
            String processName = SysUtil.getCurProcessName(SysUtil.sApp);
            if (processName != null) {
                if (processName.contains(":")) {
                    throw new RuntimeException("不能在其他进程调用:" + processName);
                }
            }
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Returns free external storage in whole megabytes, rounded down by the integer division.
     * Returns 0 when external storage is not mounted.
     */
    public static long getSDFreeSize() {
        long freeSpace = 0;
        if (android.os.Environment.MEDIA_MOUNTED.equals(
                android.os.Environment.getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            freeSpace = availableBlocks * blockSize / 1024 / 1024;
        } else {
            freeSpace = 0;
        }

        return freeSpace;
    }

    public static String getMobileNumFromString(String mSrc) {
        String sRet = null;
        // Matches 11 digits beginning with 1 followed by 3, 5 or 8, optionally preceded by 86. The
        // lookarounds reject matches embedded in a longer run of digits. Example: "a13800000000b"
        // yields "13800000000". Only the first match is returned; with no match the result is
        // null.
        String regex = "(?<!\\d)(?:(?:1[358]\\d{9})|(?:861[358]\\d{9}))(?!\\d)";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mSrc);
        if (m.find()) {
            sRet = m.group();
        }
        return sRet;
    }

    /**
     * The same page name is returned for every conversation type.
     */
    public static String getPageName(int cnvsType) {
        String pageName = "WangXin_Chat";
        return pageName;
    }

    /**
     * Captures the full stack trace as text by printing it into a StringWriter. If anything fails
     * along the way, it returns null.
     */
    public static String getErrorInfoFromException(Throwable e) {
        String err = null;
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            err = sw.toString();
        } catch (Throwable ex) {
        }
        return err;
    }

    /**
     * 根据后台返回的商品信息添加，添加自己、他人的标识
     *
     * @param url    原url
     * @param isSelf 商品是否是自己的
     */
    public static String getSpecialItemUrl(String url, boolean isSelf) {
        // The URL is first stripped of any existing marker, so repeated calls replace the marker
        // rather than stacking them. An empty or null URL yields an empty string.
        String value = "";
        if (!TextUtils.isEmpty(url)) {
            value = getRawItemUrl(url);
            if (isSelf) {
                value += ITEM_URL_PREFIX_SELF;
            } else {
                value += ITEM_URL_PREFIX_OTHER;
            }
        }
        return value;
    }

    /**
     * 根据后台返回的商品信息，返回不带标识的原始的商品url
     */
    private static String getRawItemUrl(String url) {
        String value = "";
        if (!TextUtils.isEmpty(url)) {
            value = url.replace(ITEM_URL_PREFIX_SELF, "").replace(
                    ITEM_URL_PREFIX_OTHER, "");
        }
        return value;
    }

    /**
     * 根据店铺/宝贝信息，判断是否是自己的店铺/宝贝信息
     */
    public static boolean isSelfItemUrl(String url) {
        // True only when the self marker appears somewhere in the URL. An empty, null or
        // other-marked URL gives false.
        boolean value = false;
        if (!TextUtils.isEmpty(url)) {
            int index = url.indexOf(ITEM_URL_PREFIX_SELF);
            if (index != -1) {
                value = true;
            }
        }
        return value;
    }



    /**
     * Performs a synchronous HTTP GET for the appkey's rules, so the call blocks until the request
     * returns. The base address is chosen from the current environment type.
     */
    public static Map<String, String> getPrefixFromServer(String appkey) {
        String url;

        //获取环境(日常、预发、沙盒、测试)
        YWEnvType kEnv = YWEnvManager.getEnv(YWChannel.getApplication());

        String prefixDomain = "http://prefix-service.example/";
        if (kEnv == YWEnvType.DAILY) {
            prefixDomain = "http://10.125.198.31:7011/";
        } else if (kEnv == YWEnvType.PRE) {
            prefixDomain = "http://prefix-service.example/";
        } else if (kEnv == YWEnvType.SANDBOX) {
            prefixDomain = "http://203.0.113.10/";
        } else if (kEnv == YWEnvType.TEST) {
            prefixDomain = "http://10.125.58.107:7011/";
        }

        url = prefixDomain + "getapprule?";
        url += "appkey=" + appkey;

        WxLog.i(TAG, "start getPrefix appkey=" + appkey + " url=" + url);
        String prefix = "";
        byte[] result = HttpChannel.getInstance().syncGetRequest(url, null);
        // The returned map pairs the requested appkey with its prefix when that prefix is
        // non-empty. It also holds the server app id under "APPID_FROM_SRV" and one
        // appkey-to-prefix entry per element of the "rules" array.
        Map<String, String> map = new HashMap<String, String>();
        try {
            // A null response means the request failed. An empty map is returned, with a toast in
            // debug builds.
            if (result == null) {
                WxLog.e(TAG, "get prefix http fail " + url
                        + " ---请确认网络是否正常，比如有无设置代理");
                if (IMChannel.DEBUG) {
                    showToast("获取前缀失败"+url);
                }
                return map;
            }
            JSONObject jsonObject = new JSONObject(new String(result, "utf-8"));
            if (jsonObject.has("prefix"))
                prefix = jsonObject.getString("prefix");
            if(!TextUtils.isEmpty(prefix))
                map.put(appkey, prefix);

            if(jsonObject.has("appid")){
                String appId = jsonObject.getString("appid");
                map.put("APPID_FROM_SRV", appId);
            }
            else{
                WxLog.e(TAG, "get appid http fail " + url);
                if (IMChannel.DEBUG) {
                    showToast("获取appid失败"+url);
                }
            }

            JSONArray jsonArray = null;
            // getString throws if "rules" is absent. The handlers below then log it and return the
            // map with whatever entries were added before that point.
            String rules = jsonObject.getString("rules");
            // A rules value that is empty or the literal text "null" is treated as having no
            // rules.
            if (!TextUtils.isEmpty(rules) && !rules.equals("null"))
                jsonArray = jsonObject.getJSONArray("rules");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i =0; i<jsonArray.length(); i++){
                    JSONObject tempObj = jsonArray.getJSONObject(i);
                    if(tempObj != null && tempObj.getString("appkey") != null){
                        map.put(tempObj.getString("appkey"), tempObj.getString("prefix"));
                    }
                }
            }
            WxLog.i(TAG,  " end getPrefix prefix=" + prefix);
            return map;
        } catch (UnsupportedEncodingException e) {
            WxLog.w(TAG, e);
        } catch (JSONException e) {
            WxLog.w(TAG, e);
        } finally {
            // Runs on every exit path, including the early returns above.
            WxLog.i(TAG, " end getPrefix appKey=" + appkey);
        }
        // 仅在解析失败时到达这里
        WxLog.w(TAG, "prefix is emptry :" + url);
        return map;
    }

    /**
     * 前台运行返回true 后台运行返回false
     */
    public static boolean isForegroud(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top running task is inspected. The app counts as foreground when that task's
        // top activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (!list.isEmpty()) {
            ComponentName cn = list.get(0).topActivity;
            WxLog.d("ForegroundCheck","topactivity:"+cn.getPackageName() + " packagename:"+context.getPackageName());
            if (cn.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断屏幕是否是开启状态
     */
    public static boolean isScreenOn() {
        boolean screenState = false;
        if (IMChannel.getApplication() != null) {
            Method mReflectScreenState;
            try {
                // Calls isScreenOn through reflection. Any exception, and a missing application
                // object, leave the result false.
                mReflectScreenState = PowerManager.class.getMethod("isScreenOn");
                PowerManager pm = (PowerManager) IMChannel.getApplication().getSystemService(Context.POWER_SERVICE);
                screenState = (Boolean) mReflectScreenState.invoke(pm);
            } catch (Exception nsme) {
                WxLog.d(TAG, "API < 7," + nsme);
            }//不够7时
        }
        return screenState;
    }

    /**
    * 判断屏幕是否锁屏中
    */

    public static final boolean isScreenLocked() {
        // With no application object the screen is reported as locked. Otherwise the keyguard's
        // restricted-input state decides.
        if (IMChannel.getApplication() == null)
        return true;
        KeyguardManager mKeyguardManager = (KeyguardManager) IMChannel.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }


    private static final String SDF_FORMAT = "yyyyMMdd";

    public static final boolean isEnglishOnly(char c) {
        // Only the ASCII letters a-z and A-Z count. Digits, accented letters and CJK characters
        // return false.
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return true;
        }
        return false;
    }

    public static Bitmap convertViewToBitmap(View view, int lineCnt) {
        // Measuring with UNSPECIFIED specs lets the view take its natural size, which the layout
        // call then applies before the drawing cache is built. The returned bitmap is the view's
        // own drawing cache.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        int height = 40 * lineCnt;
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    public static Drawable generateDrawableByText(String startStr, String endStr, String displayContent,
                                                  TextView tempTextView) {
        // The character count of the content is what gets passed on as the line count.
        int lines = displayContent.length();
        StringBuilder sb = new StringBuilder(startStr);
        sb.append(displayContent).append(endStr);
        tempTextView.setText(sb.toString());
        // Setting a ColorDrawable with color 0 gives the rendered text a transparent background.
        tempTextView.setBackgroundDrawable(new ColorDrawable(0));
        Bitmap tempBm = convertViewToBitmap(tempTextView, lines);
        Drawable entrance = new BitmapDrawable(tempBm);
        return entrance;
    }

    public static Drawable generateDrawableByText(String startStr,
                                                  String endStr, String itemTitle, TextView tempTextView, int maxWidth) {
        int lines = itemTitle.length();
        StringBuilder sb = new StringBuilder(startStr);
        sb.append(itemTitle).append(endStr);
        tempTextView.setText(sb.toString());
        // This variant keeps the text on one line within maxWidth, eliding the middle of over-long
        // text before it is rendered to a bitmap.
        tempTextView.setMaxWidth(maxWidth);
        tempTextView.setSingleLine(true);
        tempTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        Bitmap tempBm = convertViewToBitmap(tempTextView, lines);
        Drawable entrance = new BitmapDrawable(tempBm);
        return entrance;
    }

    public static String bytes2KOrM(long byteSize) {
        String filesize = "";
        BigDecimal filesizeT = new BigDecimal(byteSize);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        // Divides with two decimals, rounding up. Megabytes are used only when the result exceeds
        // 1; otherwise kilobytes are used. Example: 3,000,000 bytes is 2.861..., so "2.87M".
        // Exactly 1,048,576 bytes gives 1.00, which is not greater than 1, so the result is
        // "1024.0K".
        float returnValue = filesizeT.divide(megabyte, 2, BigDecimal.ROUND_UP).floatValue();
        if (returnValue > 1) {
            filesize = (returnValue + "M");
            return filesize;
        }
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesizeT.divide(kilobyte, 2, BigDecimal.ROUND_UP).floatValue();
        filesize = (returnValue + "K");
        return filesize;
    }

    public static int sp2px(Context context, float spValue) {
        final float sf = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. Example:
        // scaled density 1.5 with 15 sp gives 22.5 + 0.5, so 23.
        return (int) (sf * spValue + 0.5f);
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same half-up rounding as dip2px, but divides by density. Example: 30 px at
        // density 2.0 gives 15.0 + 0.5, which truncates to 15.
        return (int) (pxValue / scale + 0.5f);
    }

}
