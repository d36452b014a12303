/*
 * Static helpers for the chat screens, all reached through the class with no instance state. Most
 * lookups start from an account held by MultiAccountServiceManager, go to its YWIMKit, and then to
 * the conversation or contact service. Contacts are found by a prefix and a bare name split from
 * an id by getPrefix and getName. Other helpers format times and counts for list rows, build
 * message previews from a ConversationModel, and show popups and dialogs. Pinned-conversation
 * state, the last wander time and the last login id live in preferences, and some callbacks post
 * their work through Handler_.
 */
package com.alibaba.wireless.wangwang.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;
import com.alibaba.mobileim.lib.presenter.conversation.ShopConversation;
import com.alibaba.mobileim.tribe.conversation.TribeConversation;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.im.init.ABConfigCenter;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.AccountConversationModel;
import com.alibaba.wireless.wangwang.model.AgooConversationModel;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.TopModel;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.callback.WWCallBack;
import com.alibaba.wireless.wangwang.service2.callback.WXHandlerCallBack;
import com.alibaba.wireless.wangwang.service2.helper.AddFriendHelper;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.detail.FriendSettingActivity;
import com.alibaba.wireless.wangwang.ui2.manager.MessageMonitorManager;
import com.alibaba.wireless.wangwang.ui2.push.utils.ShareHelper;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.ChattitlebarinfoResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.ui2.widget.WWDialog;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class WWAliUtil {
    /**
     * Name of the preference file that getTopModel and setTop read and write; inside it, each user
     * id keys a map from conversation id to TopModel. It is public and not final, so assigning it
     * elsewhere moves that storage.
     */
    public static String MULTI_ACCOUNT_TOP_STATUS = "multi_account_top_status";
    /**
     * Last directory segment of the path built by getCacheDir.
     */
    private static final String CACHEDIR_NAME = "cache";
    /**
     * Folder placed under the external storage root, or under the parent of the app cache
     * directory, by getCacheDir.
     */
    private static final String APP_PATH = "1688";

    /**
     * The four account prefixes below are checked in this order by getName, hasPrefix and
     * isWWLoginId. Only the leading match is stripped or tested.
     */
    public static final String CN_ALI_INT = "enaliint";
    public static final String CN_HHUPAN = "cnhhupan";
    public static final String CN_TAOBAO = "cntaobao";
    public static final String CN_ALI_CHN = "cnalichn";
    public static String appkey;
    public static final int BEGIN_HORT = 7;
    public static final int END_HORT = 23;
    public static final int BEGIN_MINUTE = 0;
    public static final int END_MINUTE = 0;
    /**
     * 30 * 24 * 3600 = 2,592,000 is computed as an int, then multiplied by 1000L in long, giving
     * 2,592,000,000 ms, which is 30 days. isShowWanderDialog compares against it, and the field is
     * not final, so the threshold can be changed at runtime.
     */
    public static long defautWanderDiffTime = 30 * 24 * 3600 * 1000L;


    /**
     * Builds a short label for a message time by comparing it with local midnight of the current
     * day. The bands are: after midnight; within the previous 24 h; within the 24 h before that;
     * within 6 days; and older. A time exactly at midnight falls into the yesterday band because
     * the first test is strict.
     */
    public static String formatMsgDate(long date) {
        String str = "";
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);// 时
        calendar.set(Calendar.MINUTE, 0);// 分
        calendar.set(Calendar.SECOND, 0);// 秒
        calendar.set(Calendar.MILLISECOND, 0);// 毫秒
        // Local midnight of the current day in ms. Every band below is measured back from this
        // value.
        long today = calendar.getTimeInMillis();
        // Any time after midnight, including a future one, is shown as a time of day.
        if (date > today) {
            if (DateFormat.is24HourFormat(AppUtil.getApplication())) {
                SimpleDateFormat formatter = new SimpleDateFormat("H:mm", Locale.getDefault());
                str = formatter.format(new Date(date));
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("h:mm", Locale.getDefault());
                str = formatter.format(new Date(date));
                // Times of day under 12 h past midnight get the first prefix and the rest get the
                // second. For example, 14:05 is 50,700,000 ms past midnight, which is at least
                // 43,200,000, so the result is the second prefix followed by "2:05".
                if (date - today < 12 * 3600000) {
                    str = "上午" + str;
                } else {
                    str = "下午" + str;
                }
            }
        } else if (date > today - 24 * 3600000) {
            // The pattern contains no ASCII pattern letters, so SimpleDateFormat copies it as
            // literal text and the date is ignored. The same holds for the next band.
            SimpleDateFormat formatter = new SimpleDateFormat("昨天", Locale.getDefault());
            str = formatter.format(new Date(date));
        } else if (date > today - 48 * 3600000) {
            SimpleDateFormat formatter = new SimpleDateFormat("前天", Locale.getDefault());
            str = formatter.format(new Date(date));
        } else if (date > today - 6 * 24 * 3600000L) {
            SimpleDateFormat formatter = new SimpleDateFormat("EEE", Locale.getDefault());
            str = formatter.format(new Date(date));
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd", Locale.getDefault());
            str = formatter.format(new Date(date));
        }

        return str;
    }

    /**
     * Shows a full-screen popup list of the given strings over the activity's decor view. Each
     * string goes into a one-entry map under the key "content", which SimpleAdapter binds to
     * R.id.popup_content in each row.
     */
    public static void showPopUpDialog(final Activity activity, List<String> contents, final AdapterView.OnItemClickListener onClickListener) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.wave_long_click_layout, null);
        ListView popLV = (ListView) contentView.findViewById(R.id.popup_list);
        List<Map<String, String>> lists = new ArrayList<Map<String, String>>();
        for (String content : contents) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("content", content);
            lists.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(activity, lists, R.layout.wave_long_click_item, new String[]{"content"}, new int[]{R.id.popup_content});
        popLV.setAdapter(adapter);
        // The last argument makes the window focusable. A non-null background together with
        // outside-touchable lets touches outside the window dismiss it.
        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, 0, 0);
        // The caller's listener runs before the window is dismissed, so it still sees the popup's
        // parent and row views. The listener is called without a null check, so it must be
        // non-null.
        popLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickListener.onItemClick(parent, view, position, id);
                window.dismiss();
            }
        });
        // A touch on the content view itself, outside any row, dismisses the popup and consumes
        // the event.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                window.dismiss();
                return true;
            }
        });
    }

    /**
     * Shows a WWDialog with confirm and cancel buttons. Each button runs its optional callback and
     * then dismisses the dialog. The dialog is returned so the caller can dismiss it early.
     */
    public static WWDialog showWanderTipDialog(Activity activity, String confirmText, final android.view.View.OnClickListener callback, final android.view.View.OnClickListener cancelCallback) {
        final WWDialog dialog = new WWDialog(activity);
        dialog.setContent(confirmText);
        dialog.setOnConfirmClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (callback != null) callback.onClick(arg0);
                dialog.dismiss();
            }
        });
        dialog.setOnConfirmText("确定");
        dialog.setOnConfirmTextColor("#ffffff");
        dialog.setOnConfirmBackgroundColor("#ff7301");
        dialog.setOnCancleClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (cancelCallback != null) cancelCallback.onClick(arg0);
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * True once at least defautWanderDiffTime (30 days) has passed since the time stored by
     * resetWanderTime for this user.
     */
    public static boolean isShowWanderDialog(String userId) {
        return getWanderDiffTime(userId) >= defautWanderDiffTime;
    }

    public static void resetWanderTime(String userId) {
        // Stores the current wall-clock time per user. getWanderDiffTime measures from this value.
        WXDataPreferences.setLastWanderTime(userId, System.currentTimeMillis());
    }

    /**
     * Elapsed ms from the stored time to now. If the clock is moved backwards past the stored
     * time, the result is negative and isShowWanderDialog stays false.
     */
    public static long getWanderDiffTime(String userId) {
        long lastTime = WXDataPreferences.getLastWanderTime(userId);
        long now = System.currentTimeMillis();
        return now - lastTime;
    }

    /**
     * Shows a WWDialog with only a confirm button, because the cancel button is removed. Confirm
     * runs the optional callback and then dismisses the dialog.
     */
    public static WWDialog showDeleteDialog(Activity activity, String confirmText, final android.view.View.OnClickListener callback) {
        final WWDialog dialog = new WWDialog(activity);
        dialog.setContent(confirmText);
        dialog.setOnConfirmClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (callback != null) callback.onClick(arg0);
                dialog.dismiss();
            }
        });
        dialog.setOnConfirmText("确定");
        dialog.setOnConfirmTextColor("#333333");
        dialog.dismissCancelbtn();
        dialog.show();
        return dialog;
    }

    /**
     * Callback base with empty defaults, so callers override only the button they care about.
     */
    public static class DialogCallback {
        public void onNegative() {

        }

        public void onPositive() {

        }
    }

    /**
     * Shows a modal AlibabaAlertDialog with the given message, a confirm button and a cancel
     * button; outside taps do not close it. Each button calls the matching DialogCallback method
     * before dismissing, so callback must be non-null. Any exception while building or showing the
     * dialog is logged, and null is returned, so callers must handle null.
     */
    public static final AlibabaAlertDialog showAskDialog(Activity activity, String confirm, String msg, final DialogCallback callback) {

        try {
            AlibabaAlertDialog dialog = new AlibabaAlertDialog(activity);
            dialog.setMessage(msg);
            dialog.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onPositive();
                    dialog.dismiss();
                }
            });

            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onNegative();
                    dialog.dismiss();
                }
            });
            dialog.setOutsideTouchable(false);
            dialog.show();
            return dialog;
        } catch (Exception e) {
            Log.d("AlertDialog", "showRecentContactDelete " + e.toString());
        }
        return null;
    }

    /**
     * Shows a title and message from string resources with a single button that calls
     * callback.onNegative and dismisses. Outside taps do not close it, and any exception is logged
     * and turns into a null return.
     */
    public static final AlibabaAlertDialog showNewFriendAddDelete(Activity activity, final DialogCallback callback) {

        try {
            AlibabaAlertDialog dialog = new AlibabaAlertDialog(activity);
            dialog.setTitle(R.string.new_friend_Delete);
            dialog.setMessage(R.string.new_friend_Delete_sure);
            dialog.setPositiveButton(R.string.Recent_List_Message_Delete_Sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onNegative();
                    dialog.dismiss();
                }
            });

            dialog.setOutsideTouchable(false);
            dialog.show();
            return dialog;
        } catch (Exception e) {
            Log.d("AlertDialog", "showRecentContactDelete " + e.toString());
        }
        return null;
    }

    /**
     * 获取毫秒
     */
    public static long getTimeInMillis() {
        // Returns the current time with seconds and milliseconds cleared, so every call within the
        // same minute returns the same value.
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(System.currentTimeMillis());
        //将秒和毫秒都设置为0
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);

        return date.getTimeInMillis();
    }

    /**
     * 获取毫秒
     */
    public static long getTimeInMillis(int hour, int min) {
        // Returns today's date at the given hour and minute, in the default time zone. For
        // example, (7, 0) gives today at 07:00:00.000 even if that time has already passed.
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(System.currentTimeMillis());
        date.set(Calendar.HOUR_OF_DAY, hour);
        date.set(Calendar.MINUTE, min);
        //将秒和毫秒都设置为0
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        return date.getTimeInMillis();
    }


    /**
     * Shared WXDataPreferences instance, created from the application context.
     */
    public static WXDataPreferences getWXDataPreference() {
        return WXDataPreferences.getInstance(AppUtil.getApplication());
    }

    /**
     * Strips at most one account prefix, trying them in the fixed order above, and returns "" for
     * null or empty input. For example, "cntaobaoabc" becomes "abc", and "abc" is returned
     * unchanged. replaceFirst treats the prefix as a regex, but the prefixes are plain lowercase
     * letters, so they match literally. startsWith ensures the removed occurrence is the leading
     * one.
     */
    public static String getName(String username) {
        if (TextUtils.isEmpty(username)) {
            return "";
        }
        if (username.startsWith(WWAliUtil.CN_TAOBAO)) {
            return username.replaceFirst(CN_TAOBAO, "");
        } else if (username.startsWith(WWAliUtil.CN_HHUPAN)) {
            return username.replaceFirst(CN_HHUPAN, "");
        } else if (username.startsWith(WWAliUtil.CN_ALI_CHN)) {
            return username.replaceFirst(CN_ALI_CHN, "");
        } else if (username.startsWith(WWAliUtil.CN_ALI_INT)) {
            return username.replaceFirst(CN_ALI_INT, "");
        } else {
            return username;
        }
    }

    /**
     * GroupId 对应 conversationID，带有 tribe 前缀
     *
     * @param groupId
     * @return 群 id，解析失败时为 0
     */
    public static long getTribeId(String groupId) {
        // Stays 0 when the rest of the id is not a number. For example, "tribe12345" gives 12345
        // and "tribeabc" gives 0. groupId must be non-null, because only NumberFormatException is
        // caught.
        long tribeId = 0;
        try {
            tribeId = Long.valueOf(groupId.replaceFirst("tribe", ""));
        } catch (NumberFormatException e) {
        }
        return tribeId;
    }

    /**
     * Same prefix test as isWWLoginId, but without the empty check, so name must be non-null.
     */
    public static boolean hasPrefix(String name) {
        if (name.startsWith(WWAliUtil.CN_TAOBAO)) {
            return true;
        }

        if (name.startsWith(WWAliUtil.CN_HHUPAN)) {
            return true;
        }

        if (name.startsWith(WWAliUtil.CN_ALI_CHN)) {
            return true;
        }

        if (name.startsWith(WWAliUtil.CN_ALI_INT)) {
            return true;
        }
        return false;
    }

    /**
     * Adds the cnalichn prefix unless it is already there, so repeated calls return the same
     * string. For example, "abc" becomes "cnalichnabc". null is returned as null.
     */
    public static String getNameWithAliPrefix(String username) {
        if (username == null) {
            return null;
        }
        if (username.startsWith(WWAliUtil.CN_ALI_CHN)) {
            return username;
        } else {
            return WWAliUtil.CN_ALI_CHN + username;
        }

    }

    /**
     * True only when the id starts with one of the four account prefixes. Null or empty input
     * gives false.
     */
    public static boolean isWWLoginId(String username) {
        if (TextUtils.isEmpty(username)) {
            return false;
        }
        if (username.startsWith(WWAliUtil.CN_TAOBAO)) {
            return true;
        }

        if (username.startsWith(WWAliUtil.CN_HHUPAN)) {
            return true;
        }

        if (username.startsWith(WWAliUtil.CN_ALI_CHN)) {
            return true;
        }

        if (username.startsWith(WWAliUtil.CN_ALI_INT)) {
            return true;
        }
        return false;

    }

    public static boolean isCnalichnPrefix(String username) {
        if (TextUtils.isEmpty(username)) {
            return false;
        }

        if (username.startsWith(CN_ALI_CHN)) {
            return true;
        }

        return false;
    }

    /**
     * Adds the CN_HHUPAN prefix unless it is already present. null is returned as null.
     */
    public static String getNameWithTaoBaoPrefix(String username) {
        if (username == null) {
            return null;
        }
        if (username.startsWith(WWAliUtil.CN_HHUPAN)) {
            return username;
        } else {
            return WWAliUtil.CN_HHUPAN + username;
        }

    }

    /**
     * Rewrites a leading cnhhupan prefix to cntaobao and keeps the rest. For example,
     * "cnhhupanabc" becomes "cntaobaoabc". Other input, including null and "", is returned
     * unchanged.
     */
    public static String hupanToTaobao(String username) {
        if (TextUtils.isEmpty(username)) {
            return username;
        }
        if (username.startsWith(CN_HHUPAN)) {
            return username.replaceFirst(CN_HHUPAN, CN_TAOBAO);
        } else {

            return username;
        }

    }

    /**
     * Resolves a file inside the cache directory and creates the directory first, so writing the
     * returned file does not fail for a missing parent.
     */
    public static File getCacheFile(String fileName, Context context) {
        File dir = new File(getCacheDir(context));
        dir.mkdirs();
        return new File(dir, fileName);
    }

    /**
     * Uses <external storage>/1688/cache when external storage is mounted. Otherwise it uses the
     * parent of the app's internal cache directory plus /1688/cache. The directory is created if
     * missing, and its absolute path is returned.
     */
    public static String getCacheDir(Context context) {
        String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_PATH;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = context.getCacheDir().getParent() + "/" + APP_PATH;
        }
        File dir = new File(cacheDir, CACHEDIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Takes the prefix from the user id through AccountUtils. A hupan prefix is reported as
     * "cntaobao", so contact lookups for both prefixes use the same namespace.
     */
    public static String getPrefix(String userId) {
        String prefix = AccountUtils.getPrefixFromUserId(userId);
        if (AccountUtils.isCnhHupanUserId(prefix)) {
            prefix = "cntaobao";
        }
        return prefix;
    }

    /**
     * Result comes from AccountInfoTools.getPrefix for the given app key.
     */
    public static String getPrefixByTargetAppkey(String targetAppkey) {
        if (!TextUtils.isEmpty(targetAppkey)) {
            AccountInfoTools.getPrefix(targetAppkey);
        }
        return AccountInfoTools.getPrefix(targetAppkey);
    }

    /**
     * Looks up the contact through the main account's contact service, using getPrefix for the
     * namespace and getName for the bare id. The result is true only when the contact is a Contact
     * whose type is 1. An empty id, a missing main account, no kit or contact service, or an
     * unresolved contact all give false.
     */
    public static boolean isFriend(String wxId) {
        if (TextUtils.isEmpty(wxId)) {
            return false;
        }

        WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
        if (account == null) {
            return false;
        }

        YWIMKit kit = account.getYWIMKit();
        if (null != kit && null != kit.getContactService()) {
            IYWContact contact = kit.getContactService().getWXIMContact(getPrefix(wxId), getName(wxId));
            if (contact instanceof Contact) {
                return ((Contact) contact).getType() == 1;
            }
        }
        return false;
    }

    /**
     * Same lookup as isFriend, but it tests getIsAliEmployee() == 1 instead of the contact type.
     */
    public static boolean isAliMember(String wxId) {
        if (TextUtils.isEmpty(wxId)) {
            return false;
        }

        WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
        if (account == null) {
            return false;
        }

        YWIMKit kit = account.getYWIMKit();
        if (null != kit && null != kit.getContactService()) {
            IYWContact contact = kit.getContactService().getWXIMContact(getPrefix(wxId), getName(wxId));
            if (contact instanceof Contact) {
                return ((Contact) contact).getIsAliEmployee() == 1;
            }
        }
        return false;
    }

    /**
     * Finds the account for userId, then asks its conversation service for the conversation. It
     * returns null when the account, kit, conversation service or id is missing.
     */
    public static YWConversation getConversationById(String userId, String conversationId) {
        WWAccount account = MultiAccountServiceManager.getInstance().getAccount(userId);
        if (account != null) {
            YWIMKit imKit = account.getYWIMKit();

            if (!TextUtils.isEmpty(conversationId) && null != imKit && null != imKit.getConversationService()) {
                YWConversation conversation = imKit.getConversationService().getConversationByConversationId(conversationId);
                return conversation;
            }
        }
        return null;
    }

    /**
     * Same lookup for an account already in hand. A null account or empty id gives null.
     */
    public static YWConversation getConversationById(WWAccount account, String conversationId) {
        if (account == null || TextUtils.isEmpty(conversationId)) {
            return null;
        }
        YWIMKit imKit = account.getYWIMKit();
        if (null != imKit && null != imKit.getConversationService()) {
            YWConversation conversation = imKit.getConversationService().getConversationByConversationId(conversationId);
            return conversation;
        }
        return null;
    }

    /**
     * Picks a display name by conversation type. Types 1 and 3 resolve the live conversation and
     * use getShowName, which gives the contact remark name or the tribe name. Types 4 and 5 keep
     * the stored name as is. All other types, including 2, strip an account prefix from the stored
     * name. A null account or model gives null.
     */
    public static String getConversationShowName(WWAccount account, ConversationModel model) {
        String name = null;
        if (account != null && model != null) {
            switch (model.getConversationType()) {
                case 1:
                case 3:
                    YWConversation yConversation = WWAliUtil.getConversationById(account, model.getConversationId());
                    name = WWAliUtil.getShowName(account.getUserId(), yConversation);
                    break;
                case 4:
                case 5:
                    name = model.getConversationName();
                    break;
                case 2:
                    name = WWAliUtil.getName(model.getConversationName());
                    break;
                default:
                    name = WWAliUtil.getName(model.getConversationName());
                    break;
            }

        }
        return name;
    }

    /**
     * An empty userId falls back to the current login id before the account lookup. The contact is
     * found only if the conversation exists, and its prefix and name are split from the
     * conversation's own id, not from the argument. Any missing piece gives null.
     */
    public static IYWContact getContactById(String userId, String conversationId) {
        if (TextUtils.isEmpty(userId)) {
            userId = LoginStorage.getInstance().getLoginId();
        }
        WWAccount account = MultiAccountServiceManager.getInstance().getAccount(userId);
        if (account == null) {
            return null;
        }
        if (!TextUtils.isEmpty(conversationId)) {
            YWIMKit imKit = account.getYWIMKit();
            if (null != imKit && null != imKit.getConversationService()) {
                YWConversation conversation = imKit.getConversationService().getConversationByConversationId(conversationId);
                if (conversation != null) {
                    if (imKit != null && !TextUtils.isEmpty(conversation.getConversationId())) {
                        return imKit.getContactService().getWXIMContact(getPrefix(conversation.getConversationId()), getName(conversation.getConversationId()));
                    }
                }
            }
        }
        return null;
    }

    /**
     * Unlike the overload above, this skips the conversation lookup and splits the prefix and name
     * straight from conversationId. It still needs the contact service to be present.
     */
    public static IYWContact getContactById(WWAccount account, String conversationId) {
        if (account == null) {
            return null;
        }
        YWIMKit imKit = account.getYWIMKit();
        if (!TextUtils.isEmpty(conversationId)) {
            if (null != imKit && imKit.getContactService() != null) {
                return imKit.getContactService().getWXIMContact(getPrefix(conversationId), getName(conversationId));
            }
        }
        return null;
    }

    /**
     * Sends the receive-notification flag for the contact behind convId, using the main account,
     * which must be non-null. The settings object is keyed by cnalichn plus the current login id.
     * Only on success is the cached Contact updated, in a runnable posted through Handler_. Errors
     * and progress are ignored, so a failed call leaves the cached flag as it was.
     */
    public static void setMsgNotifySettings(final String convId, final int newFlag) {
        WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
        YWIMKit kit = account.getYWIMKit();
        if (kit != null && kit.getIMCore() != null) {
            YWIMPersonalSettings.getInstance(CN_ALI_CHN + LoginStorage.getInstance().getLoginId()).configP2PMsgReceiveSettings(kit.getIMCore().getWxAccount(),
                    getPrefix(convId),
                    getName(convId), newFlag, 10, new IWxCallback() {
                        @Override
                        public void onSuccess(Object... objects) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The contact is looked up again inside the runnable, not
                                    // captured, so the update applies to whatever Contact the main
                                    // account holds when the runnable runs.
                                    IYWContact contact = getContactById(MultiAccountServiceManager.getInstance().getMainAccount(), convId);
                                    if (contact instanceof Contact) {
                                        ((Contact) contact).setMsgRecFlag(newFlag);
                                    }
                                }
                            });

                        }

                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onProgress(int i) {

                        }
                    });
        }
    }

    /**
     * Same as the overload above, for a given account, and a null account does nothing. The
     * settings are keyed by that account's id, and the success handler re-reads the contact
     * through the same account.
     */
    public static void setMsgNotifySettings(final WWAccount account, final String convId, final int newFlag) {
        if (account == null) {
            return;
        }
        YWIMKit kit = account.getYWIMKit();
        if (kit != null && kit.getIMCore() != null) {
            YWIMPersonalSettings.getInstance(CN_ALI_CHN + account.getUserId()).configP2PMsgReceiveSettings(kit.getIMCore().getWxAccount(),
                    getPrefix(convId),
                    getName(convId), newFlag, 10, new IWxCallback() {
                        @Override
                        public void onSuccess(Object... objects) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    IYWContact contact = getContactById(account, convId);
                                    if (contact instanceof Contact) {
                                        ((Contact) contact).setMsgRecFlag(newFlag);
                                    }
                                }
                            });

                        }

                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onProgress(int i) {

                        }
                    });
        }
    }


    /**
     * Reads the receive-notification flag from the contact behind the conversation. It returns 2
     * when the kit, conversation or contact cannot be resolved. account must be non-null.
     */
    public static int getMsgNotifySettings(WWAccount account, String convId) {
        YWIMKit imKit = account.getYWIMKit();
        YWConversation conversation = null;
        if (null != imKit && null != imKit.getConversationService()) {
            conversation = imKit.getConversationService().getConversationByConversationId(convId);
            if (conversation != null) {
                if (imKit != null && !TextUtils.isEmpty(conversation.getConversationId())) {
                    IYWContact contact = imKit.getContactService().getWXIMContact(
                            getPrefix(conversation.getConversationId()),
                            getName(conversation.getConversationId()));
                    if (contact instanceof Contact) {
                        return ((Contact) contact).getMsgRecFlag();
                    }
                }
            }
        }
        return 2;
    }

    public static boolean isMsgNotify(WWAccount account, String convId) {
        // True when the flag equals 2. Because 2 is also the fallback above, a conversation that
        // cannot be resolved counts as notifying.
        return (2 == getMsgNotifySettings(account, convId));
    }

    /**
     * Adds the user as a normal contact through AddFriendHelper. On success, the optional callback
     * runs before the success toast. On failure, only a toast and a log of the third error string
     * happen, and the callback is not told.
     */
    public static void addFriend(Context context, String userId, final WWUICallback callback) {
        AddFriendHelper helper = new AddFriendHelper(context);
        helper.addContact(userId, WXType.WXAddContactType.normal, new WXHandlerCallBack() {
            @Override
            public void success(Object o) {
                if (callback != null) {
                    callback.onSuccess(o);
                }
                ToastUtil.showToast("添加成功");
            }

            @Override
            public void fail(String s, String s1, String s2) {
                ToastUtil.showToast("添加失败，请重新尝试添加");
                Log.e(FriendSettingActivity.class, s2);
            }
        });
    }

    /**
     * Asks the server for the user's identity and caches a seller flag per login id. A
     * loginUserTag of 1 stores true and 2 stores false. A null response or any other tag leaves
     * the stored flag unchanged. An empty loginId sends no request.
     */
    public static void refreshSelfInfo(final String loginId) {

        if (TextUtils.isEmpty(loginId))
            return;

        WWRequestApi.getAliIdentity(loginId, 0L, new V5RequestListener<ChattitlebarinfoResponseData>() {

            @Override
            public void onUIDataArrive(Object source, final ChattitlebarinfoResponseData data) {
                if (data != null && 1 == data.loginUserTag) {// 是1688会员
                    ShareHelper.setKey1688Seller(loginId, true);
                } else if (data != null && 2 == data.loginUserTag) {//不是1688会员
                    ShareHelper.setKey1688Seller(loginId, false);
                }
            }

            @Override
            public void onUIProgress(Object source, String key, int fromCache, int progress) {

            }

        });
    }

    /**
     * Reads the flag cached by refreshSelfInfo. It does not contact the server.
     */
    public static boolean is1688Seller(String loginId) {
        return ShareHelper.is1688Seller(loginId);
    }

    /**
     * Decides by the runtime type of the live conversation, so the conversation must already be
     * known to the account's conversation service.
     */
    public static boolean isTribe(WWAccount account, String convId) {
        if (!TextUtils.isEmpty(convId) && account != null) {
            YWIMKit imKit = account.getYWIMKit();
            if (null != imKit && null != imKit.getConversationService()) {
                YWConversation conversation = imKit.getConversationService().getConversationByConversationId(convId);
                if (conversation instanceof TribeConversation) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Decides only from the "tribe" prefix of the id, without any service lookup. For example,
     * "tribe123" gives true and "cntaobaoabc" gives false.
     */
    public static boolean isTribeByConversationId(String convId) {
        if (TextUtils.isEmpty(convId)) {
            return false;
        }
        if (convId.startsWith("tribe")) {
            return true;
        }
        return false;
    }

    /**
     * Remark name of a Contact. Any other contact type, or null, gives "".
     */
    public static String getShowName(IYWContact contact) {
        if (contact != null) {
            if (contact instanceof Contact) {
                Contact con = (Contact) contact;
                return con.getRemarkName();
            }
        }
        return "";
    }

    /**
     * For P2P and shop conversations, gives the contact's remark name found through the userId
     * account, or "" if there is no Contact. For tribe conversations, gives the conversation name.
     * For null or other conversation types, gives "".
     */
    public static String getShowName(String userId, YWConversation conversation) {
        String showName = "";
        if (conversation instanceof P2PConversation || conversation instanceof ShopConversation) {
            IYWContact contact = getContactById(userId, conversation.getConversationId());
            if (contact != null && contact instanceof Contact) {
                Contact con = (Contact) contact;
                showName = con.getRemarkName();
            }
        } else if (conversation instanceof TribeConversation) {
            showName = ((TribeConversation) conversation).getConversationName();
        }
        return showName;
    }

    /**
     * Uses the main account's contact and returns its user name. The result is blanked when that
     * name is empty or equals the conversation id with its account prefix stripped, so "" means
     * there is no distinct name. Non-P2P and non-shop conversations give "".
     */
    public static String getRemarkName(YWConversation conversation) {
        String remarkName = "";
        if (conversation instanceof P2PConversation || conversation instanceof ShopConversation) {
            IYWContact contact = getContactById(MultiAccountServiceManager.getInstance().getMainAccount(), conversation.getConversationId());
            if (contact != null && contact instanceof Contact) {
                Contact con = (Contact) contact;
                remarkName = con.getUserName();
                if (TextUtils.isEmpty(remarkName) || remarkName.equals(getName(conversation.getConversationId()))) {
                    remarkName = "";
                }
            }
        }
        return remarkName;
    }

    /**
     * Same rule as above, but compared against the contact's own user id with its prefix stripped.
     */
    public static String getRemarkName(IYWContact contact) {
        String remarkName = "";
        if (contact != null && contact instanceof Contact) {
            Contact con = (Contact) contact;
            remarkName = con.getUserName();
            if (TextUtils.isEmpty(remarkName) || remarkName.equals(getName(contact.getUserId()))) {
                remarkName = "";
            }
        }
        return remarkName;
    }


    /**
     * Caps a count for badges. For example, 100 gives "99+" and 5 gives "5". Negative values pass
     * through unchanged.
     */
    public static String formatNum(int num) {
        return num > 99 ? "99+" : String.valueOf(num);
    }

    /**
     * Unparsable input, including null, which makes Integer.valueOf throw NumberFormatException,
     * leaves the count at 0, so the result is "0".
     */
    public static String formatNum(String num) {
        int numTmp = 0;
        try {
            numTmp = Integer.valueOf(num);
        } catch (NumberFormatException e) {
            Log.e("talkbusinesswangwang", "NumberFormatException");
        } catch (Exception e) {
            Log.e("talkbusinesswangwang", "Exception", e);
        }

        return numTmp > 99 ? "99+" : String.valueOf(numTmp);
    }

    /**
     * Divides by 100 in double and prints the result with String.valueOf. For example, "1999"
     * gives "19.99" and "100" gives "1.0". Non-numeric text gives "".
     */
    public static String fenToYuan(String fen) {
        String resuString = "";
        try {
            double temp = Double.parseDouble(fen);
            double result = temp / 100;
            resuString = String.valueOf(result);
        } catch (NumberFormatException e) {
            android.util.Log.e("talkbusinesswangwang", "NumberFormatException");
        }

        return resuString;
    }

    /**
     * Pushes the stored "notify on phone while PC is online" preference to the server, but only
     * when it is on; a stored false is never sent. It returns early when the main account's IM
     * core or its wx account is missing. The callback only delegates to WWCallBack.
     */
    public static void setPcAndPhoneNotify() {
        boolean notify = WXDataPreferences.getInstance(AppUtil.getApplication()).isPrefsPcAndPhoneReceiveNotify();
        if (notify) {
            if (MultiAccountServiceManager.getInstance().getMainAccount().getIMCore() == null || MultiAccountServiceManager.getInstance().getMainAccount().getIMCore().getWxAccount() == null) {
                return;
            }
            HttpChannel.getInstance().setNotifyMsgWhenPCOnline(MultiAccountServiceManager.getInstance().getMainAccount().getIMCore().getWxAccount().getWXContext(),
                    true, new WWCallBack() {
                        @Override
                        public void onSuccess(Object... arg0) {
                            super.onSuccess(arg0);
                        }
                    });
        }
    }

    /**
     * Stores the current login id with the cnalichn prefix added once. An empty login id leaves
     * the stored value unchanged.
     */
    public static void setLastUserId() {
        String userId = LoginStorage.getInstance().getLoginId();
        if (!TextUtils.isEmpty(userId)) {
            WXDataPreferences.setLastUserLoginId(getNameWithAliPrefix(userId));
        }
    }

    public static String getLastUserId() {
        return WXDataPreferences.getLastUserLoginId();
    }

    /**
     * Returns "" when the main account has no IM core yet. The main account itself must be
     * non-null.
     */
    public static String getCurrentUserId() {
        if (MultiAccountServiceManager.getInstance().getMainAccount().getIMCore() == null) {
            return "";
        }
        return MultiAccountServiceManager.getInstance().getMainAccount().getIMCore().getLoginUserId();
    }

    /**
     * Defaults to true when there is no main account or IM core, so callers treat notifications as
     * on until the core can report.
     */
    public static boolean isNotifyMsgWhenPCWWOnline() {
        if (MultiAccountServiceManager.getInstance().getMainAccount() == null || MultiAccountServiceManager.getInstance().getMainAccount().getIMCore() == null) {
            return true;
        }
        return MultiAccountServiceManager.getInstance().getMainAccount().getIMCore().isNotifyMsgWhenPCWWOnline();
    }

    /**
     * Does nothing when ABConfigCenter.isNewIM() is true, or when the IM core or wx account is
     * missing. In those cases wwCallBack is never called.
     */
    public static void setNotifyMsgWhenPCWWOnline(boolean notify, final WWCallBack wwCallBack) {
        if (ABConfigCenter.isNewIM()) {
            return;
        }
        if (MultiAccountServiceManager.getInstance().getMainAccount().getIMCore() == null || MultiAccountServiceManager.getInstance().getMainAccount().getIMCore().getWxAccount() == null) {
            return;
        }
        HttpChannel.getInstance().setNotifyMsgWhenPCOnline(MultiAccountServiceManager.getInstance().getMainAccount().getIMCore().getWxAccount().getWXContext(), notify, wwCallBack);
    }

    /**
     * Looks up the tribe by id in the main account's tribe manager and asks it to receive messages
     * without alerts. The main account and its IM core must exist.
     */
    public static void receiveTribeMsgNoAlert(long tribeId, IWxCallback callback) {
        YWTribe tribe = MultiAccountServiceManager.getInstance().getMainAccount().getIMCore().getWXTribeManager().getTribe(tribeId);
        MultiAccountServiceManager.getInstance().getMainAccount().getIMCore().getWXTribeManager().receiveNotAlertTribeMsg(tribe, callback);
    }

    /**
     * Same tribe lookup, then unblocks the tribe so its messages alert again.
     */
    public static void receiveTribeMsgAlert(long tribeId, IWxCallback callback) {
        YWTribe tribe = MultiAccountServiceManager.getInstance().getMainAccount().getIMCore().getWXTribeManager().getTribe(tribeId);
        MultiAccountServiceManager.getInstance().getMainAccount().getIMCore().getWXTribeManager().unblockTribe(tribe, callback);
    }

    /**
     * Returns null when the main account has no IM core, wx account or online state. The main
     * account itself must be non-null.
     */
    public static WXType.WXOnlineState getOnlineStat() {
        YWIMCore imCore = MultiAccountServiceManager.getInstance().getMainAccount().getIMCore();
        if (imCore == null || imCore.getWxAccount() == null) {
            return null;
        }

        WXType.WXOnlineState wxOnlineState = imCore.getWxAccount().getOnLineState();
        if (wxOnlineState == null) {
            return null;
        }
        return wxOnlineState;
    }

    /**
     * Sets the state on the wx account and then drives the session to match. Offline logs the
     * account out, and any other state logs it in. A null account, IM core or wx account does
     * nothing.
     */
    public static void setOnlineStat(WWAccount account, WXType.WXOnlineState onlineState) {
        if (account == null) {
            return;
        }
        YWIMCore imCore = account.getIMCore();
        if (imCore == null || imCore.getWxAccount() == null) {
            return;
        }

        Account wxAccount = imCore.getWxAccount();
        if (wxAccount != null) {
            wxAccount.setOnLineState(onlineState);
            if (onlineState == WXType.WXOnlineState.offline) {
                account.logout(null, true);
            } else {
                account.login(null);
            }
        }

    }

    /**
     * Starts from idle and keeps it when there is no main account, IM core or wx account.
     * Otherwise it returns the wx account's login state.
     */
    public static WXType.WXLoginState getLoginStat() {
        WXType.WXLoginState wxLoginStat = WXType.WXLoginState.idle;
        if (MultiAccountServiceManager.getInstance().getMainAccount() != null) {
            YWIMCore imCore = MultiAccountServiceManager.getInstance().getMainAccount().getIMCore();
            if (imCore == null || imCore.getWxAccount() == null) {
                return wxLoginStat;
            }
            wxLoginStat = imCore.getWxAccount().getLoginState();
        }

        return wxLoginStat;
    }

    /**
     * True when any network reported by ConnectivityManager is in the CONNECTED state. It returns
     * false when the service is unavailable or no networks are listed.
     */
    public static boolean isHasNetWork() {
        ConnectivityManager connectMgr = (ConnectivityManager) AppUtil.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectMgr == null) {
            return false;
        }

        NetworkInfo[] infos = connectMgr.getAllNetworkInfo();
        if (infos != null && infos.length > 0) {
            for (int i = 0; i < infos.length; i++) {
                if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares the account's user id with the current login id. A null account gives false. The
     * account's user id must be non-null when the account is given.
     */
    public static boolean isMainAccount(WWAccount account)
    {
        boolean bFlag = false;
        if(null != account)
        {
            bFlag = account.getUserId().equals(LoginStorage.getInstance().getLoginId());
        }
        return bFlag;
    }
    /**
     * Returns the latest content of the conversation whose latest message is newest. An entry
     * without a latest message counts as time 0, and ties keep the earlier entry. The result is ""
     * for a null account, no conversation service, or an empty list.
     */
    public static String getLastMessageContentFromConversaions(WWAccount account)
    {
        String strRet = "";

        if(null != account )
        {
            if(null != account.getYWConversationService())
            {
                List<YWConversation> conversationList = account.getYWConversationService().getConversationList();
                if( !CollectionUtil.isEmpty(conversationList)) {

                    YWConversation recentYWConversation = null;
                    if (conversationList.size() > 0)
                    {
                        for (int i = 0; i < conversationList.size(); i++) {
                            // Both times are recomputed on each pass, and a missing latest message
                            // counts as 0.
                            long mIndex = 0;
                            long mOutIndex = 0;
                            if (recentYWConversation != null && recentYWConversation.getLastestMessage() != null)
                                mIndex = recentYWConversation.getLastestMessage().getTime();
                            if (conversationList.get(i).getLastestMessage() != null) {
                                mOutIndex = conversationList.get(i).getLastestMessage().getTime();
                            }
                            // The first entry is always taken. After that, an entry replaces the
                            // current pick only when its time is strictly greater. For example,
                            // times 5, 9, 9 pick the second entry.
                            if (recentYWConversation == null || mIndex < mOutIndex) {
                                recentYWConversation = conversationList.get(i);
                            }
                        }
                    }

                    if(null != recentYWConversation)
                    {
                        strRet = recentYWConversation.getLatestContent();
                    }
                }
            }
        }

        return strRet;
    }
    /**
     * Returns the model's conversation id for every model type, or "" for a null model.
     */
    public static String getConversationId(ConversationModel model) {
        if (model == null)
            return "";
        if (model instanceof AccountConversationModel || model instanceof AgooConversationModel) {
            return model.getConversationId();
        } else {
            return model.getConversationId();
        }

    }
    /**
     * Builds the preview line for a conversation row. A friend-request system entry shows the
     * author plus a fixed phrase, and the tribe system entry stays "". Types 1, 2 and 3 build text
     * from the latest message. Any other type uses the model's stored content. mMainAccount must
     * be non-null when the message is an image, audio or location message with a non-empty author.
     */
    public static String getConversationContent(WWAccount mMainAccount, ConversationModel model) {
        String content = "";
        if (model != null) {
            if ("sysfrdreq".equals(model.getConversationId())) {
                content = model.getLatestMessageAuthorId() + "申请成为你的好友";
            } else if (!"sysTribe".equals(model.getConversationId())) {
                if (1 == model.getConversationType() || 3 == model.getConversationType() || 2 == model.getConversationType()) {
                    String preStr = "";
                    // Group conversations (type 2) start with the author id and a full-width
                    // colon, so readers can tell who spoke.
                    if (2 == model.getConversationType() && !TextUtils.isEmpty(model.getLatestMessageAuthorId())) {
                        preStr = model.getLatestMessageAuthorId() + "：";
                    }
                    switch (model.getMessageType()) {
                        case 1:
                        case 4:
                            // Image, audio and location previews get an extra marker after the
                            // prefix when the author is someone other than the main account. For
                            // example, in a group, author "bob" and main account "alice" give
                            // "bob：" plus the marker plus the audio string.
                            if (!TextUtils.isEmpty(model.getLatestMessageAuthorId()) && !model.getLatestMessageAuthorId().equals(mMainAccount.getUserId())) {
                                preStr = preStr + "给";
                            }
                            content = preStr + AppUtil.getApplication().getString(R.string.Recent_List_Message_Image);
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(model.getLatestMessageAuthorId()) && !model.getLatestMessageAuthorId().equals(mMainAccount.getUserId())) {
                                preStr = preStr + "给";
                            }
                            content = preStr + AppUtil.getApplication().getString(R.string.Recent_List_Message_AUDIO);
                            break;
                        case 8:
                            if (!TextUtils.isEmpty(model.getLatestMessageAuthorId()) && !model.getLatestMessageAuthorId().equals(mMainAccount.getUserId())) {
                                preStr = preStr + "给";
                            }
                            content = preStr + AppUtil.getApplication().getString(R.string.Recent_List_Message_GEO);
                            break;
                        // Card messages show header.summary from the JSON content. A missing
                        // message, non-JSON content or a missing header falls back to the
                        // not-supported string. An empty summary falls back to the prefix plus a
                        // fixed card phrase.
                        case 65:
                        case 211:
                        //卡片消息
                            String text = "";
                            YWMessage msg = model.getLatestMessage();
                            if (msg != null) {
                                String messageContent = msg.getContent();
                                JSONObject jsonObject = (JSONObject) JSON.parse(messageContent);
                                if (jsonObject != null) {
                                    JSONObject headerObject = (JSONObject)jsonObject.get("header");
                                    if (headerObject != null) {
                                        text = (String)headerObject.get("summary");
                                    } else {
                                        text = AppUtil.getApplication().getResources().getString(R.string.message_not_support);
                                    }

                                } else {
                                    text = AppUtil.getApplication().getResources().getString(R.string.message_not_support);
                                }
                            } else {
                                text = AppUtil.getApplication().getResources().getString(R.string.message_not_support);
                            }
                            if(TextUtils.isEmpty(text)){
                                text = preStr + "发送了卡片消息";
                            }
                            content = text;
                            break;
                        // This card type shows the JSON "title" through getCardTitle. The fallback
                        // phrase is used when there is no message or the title is empty.
                        case 112:
                            // 卡片标题
                            YWMessage titleMsg = model.getLatestMessage();
                            if (titleMsg != null) {
                                content = getCardTitle(titleMsg.getContent());
                            }
                            if (TextUtils.isEmpty(content)) {
                                content = preStr + "发送了卡片消息";
                            }
                            break;
                        // Other message types show the raw latest message content with the prefix,
                        // or the model's stored latest content when there is no message object.
                        default:
                            if (model.getLatestMessage() != null) {
                                content = preStr + model.getLatestMessage().getContent();
                            } else {
                                content = preStr + model.getLatestContent();
                            }
                            break;
                    }
                } else {

                    content = model.getContent();
                }

            }
        }
        return content;
    }
    /**
     * Returns the stored TopModel for the conversation, or a new default TopModel when the ids are
     * empty, nothing is stored for the user, or the entry is missing. Callers therefore never get
     * null.
     */
    public static TopModel getTopModel(String userId, String conversationId) {
        TopModel model = new TopModel();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(conversationId)) {
            return model;
        }
        Object value = SharePreferenceHelper.getObjectWithFileName(WWAliUtil.MULTI_ACCOUNT_TOP_STATUS, userId);
        if (value instanceof Map) {
            Map<String, TopModel> topMap = (Map<String, TopModel>) value;
            TopModel tmpModel = topMap.get(conversationId);
            if (tmpModel != null)
                return tmpModel;
        }

        return model;
    }
    /**
     * Does a read-modify-write of the user's whole map: it loads it, puts or overwrites the
     * conversation's entry, and saves the map back. Empty ids or a null model do nothing. Two
     * callers interleaving can lose one write, since the map is saved whole.
     */
    public static void setTop(String userId, String conversationId, TopModel model) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(conversationId) || model == null) {
            return;
        }

        Object value = SharePreferenceHelper.getObjectWithFileName(WWAliUtil.MULTI_ACCOUNT_TOP_STATUS, userId);
        Map<String, TopModel> topMap = new HashMap<String, TopModel>();
        if (value == null) {
            topMap.put(conversationId, model);
        } else {
            topMap = (Map<String, TopModel>) value;
            topMap.put(conversationId, model);
        }
        SharePreferenceHelper.setObjectWithFileName(WWAliUtil.MULTI_ACCOUNT_TOP_STATUS, userId, topMap);
    }


    /**
     * Builds a notification-style line from the latest message. A null message gives "". Types 1
     * and 3 use the author with its prefix stripped, and type 2 uses a group tag plus the model
     * name. Any other conversation type gives "". model and mMainAccount must be non-null.
     */
    public static String getContentByMessage(WWAccount mMainAccount, ConversationModel model) {
        String content = "";
        int type = model.getConversationType();
        YWMessage msg = model.getLatestMessage();
        int messageType = model.getMessageType();

        if (msg == null) {
            return "";
        }
        switch (type) {
            case 1:
            case 3:
                switch (messageType) {
                    case 1:
                    case 4:
                        // The author id is prefix-stripped before comparison, because the main
                        // account's user id has no prefix.
                        if (!mMainAccount.getUserId().equals(WWAliUtil.getName(msg.getAuthorId()))) {
                            content = WWAliUtil.getName(msg.getAuthorId()) + "给" + AppUtil.getApplication().getString(R.string.Recent_List_Message_Image);
                        } else {
                            content = AppUtil.getApplication().getString(R.string.Recent_List_Message_Image);
                        }
                        break;
                    case 2:
                        if (!mMainAccount.getUserId().equals(WWAliUtil.getName(msg.getAuthorId()))) {
                            content = WWAliUtil.getName(msg.getAuthorId()) + "给" + AppUtil.getApplication().getString(R.string.Recent_List_Message_AUDIO);
                        } else {
                            content = AppUtil.getApplication().getString(R.string.Recent_List_Message_AUDIO);
                        }
                        break;
                    case 8:
                        if (!mMainAccount.getUserId().equals(WWAliUtil.getName(msg.getAuthorId()))) {
                            content = WWAliUtil.getName(msg.getAuthorId()) + "给" + AppUtil.getApplication().getString(R.string.Recent_List_Message_GEO);
                        } else {
                            content = AppUtil.getApplication().getString(R.string.Recent_List_Message_GEO);
                        }
                        break;
                    case 65:
                    case 211:
                        String text = "";
                        if (msg != null) {
                            String _content = msg.getContent();
                            JSONObject jsonObject = (JSONObject) JSON.parse(_content);
                            if (jsonObject != null) {
                                JSONObject headerObject = (JSONObject)jsonObject.get("header");
                                if (headerObject != null) {
                                    text = (String)headerObject.get("summary");
                                } else {
                                    text = AppUtil.getApplication().getResources().getString(R.string.message_not_support);
                                }

                            } else {
                                text = AppUtil.getApplication().getResources().getString(R.string.message_not_support);
                            }
                        } else {
                            text = AppUtil.getApplication().getResources().getString(R.string.message_not_support);
                        }
                        if(TextUtils.isEmpty(text)){
                            text = "卡片消息";
                        }
                        content = text;
                        break;
                    case 112:
                        YWMessage titleMsg = model.getLatestMessage();
                        if (titleMsg != null) {
                            content = getCardTitle(titleMsg.getContent());
                        }
                        if(TextUtils.isEmpty(content)){
                            content = "卡片消息";
                        }
                        break;
                    default:
                        // Plain messages are shown as the conversation id with its prefix
                        // stripped, then ":" and the raw content.
                        content = getName(msg.getConversationId()) + ":" + msg.getContent();
                        break;
                }
                break;
            // Group lines never name the author, only the group tag and model name. Both branches
            // of the author check below produce the same text.
            case 2:
                switch (messageType) {
                    case 1:
                    case 4:
                        content = "[群消息]" + model.getName() + ":图片消息";
                        break;
                    case 2:
                        content = "[群消息]" + model.getName() + ":语音消息";
                        break;
                    case 8:
                        content = "[群消息]" + model.getName() + ":位置消息";
                        break;
                    case 65:
                    case 211:
                        String text = "";
                        if (msg != null) {
                            String _content = msg.getContent();
                            JSONObject jsonObject = (JSONObject) JSON.parse(_content);
                            if (jsonObject != null) {
                                JSONObject headerObject = (JSONObject)jsonObject.get("header");
                                if (headerObject != null) {
                                    text = (String)headerObject.get("summary");
                                } else {
                                    text = AppUtil.getApplication().getResources().getString(R.string.message_not_support);
                                }

                            } else {
                                text = AppUtil.getApplication().getResources().getString(R.string.message_not_support);
                            }
                        } else {
                            text = AppUtil.getApplication().getResources().getString(R.string.message_not_support);
                        }
                        if(TextUtils.isEmpty(text)){
                            text = "卡片消息";
                        }

                        if (!mMainAccount.getUserId().equals(WWAliUtil.getName(msg.getAuthorId()))) {
                            content = "[群消息]" + model.getName() + ":" + text;
                        } else {
                            content = "[群消息]" + model.getName() + ":" + text;
                        }
                        break;
                    default:
                        content = "[群消息]" + model.getName() + ":" + msg.getContent();
                        break;
                }
                break;
            default:
                break;
        }
        return content;
    }
    /**
     * Finds the account and the conversation with buyerNickName, then sends a locally created
     * system message with the content. The send has a 2 * 60 = 120 timeout value. Empty arguments
     * or an unknown account return at once, and a missing conversation or message skips the send.
     * In all these cases callback is never called, so callers cannot rely on hearing back.
     */
    public static void sendMessageWithDispatch(String userId, final String buyerNickName, final String content, final MessageMonitorManager.Callback callback) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(buyerNickName) || TextUtils.isEmpty(content)) {
            return;
        }
        final WWAccount account = MultiAccountServiceManager.getInstance().getAccount(userId);
        if (account == null) {
            return;
        }
        // The lookup and send run later in a runnable posted through Handler_, so this method
        // returns before the message is sent.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                //直接发系统消息
                YWConversation conversation = account.getYWConversationService().getConversationByUserId(buyerNickName);
                YWMessage message = YWMessageChannel.createLocalSystemMessage(content);
                if (conversation != null && message != null) {
                    conversation.getMessageSender().sendMessage(message, 2 * 60L, new WWCallBack() {
                        @Override
                        public void onSuccess(Object... arg0) {
                            super.onSuccess(arg0);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onError(int errCode, String description) {
                            super.onError(errCode, description);
                            if (callback != null) {
                                callback.onFailed(description);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Returns the "title" string of a JSON object. Non-object JSON, and content that fails to
     * parse (which is logged), give null.
     */
    private static String getCardTitle(String messageContent) {
        try {
            Object parsed = JSON.parse(messageContent);
            if (parsed instanceof JSONObject) {
                return ((JSONObject) parsed).getString("title");
            }
        } catch (Exception e) {
            Log.e("talkbusinesswangwang", "Exception", e);
        }
        return null;
    }

    /**
     * True when the user id contains ":". Null or empty input gives false.
     */
    public static boolean isChildAccount(String userId) {
        if (TextUtils.isEmpty(userId))
            return false;
        return userId.contains(":");
    }
}
