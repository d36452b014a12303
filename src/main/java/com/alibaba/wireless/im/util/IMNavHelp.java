/*
 * Static entry points that open IM screens: chat, friend profile, contacts, account linking,
 * search, add-friend, new-friend, friend-group and remark pages. Most build an explicit Intent
 * bound to the app package and start it on the given Context or Activity. Profile pages instead go
 * through Navn with a built URL, and the remark page starts on the top activity from ApmManager.
 * All public chat overloads funnel into one private navToChat, which can check login, fills a
 * Bundle with target, type, business and scene fields, then starts ChatActivity. Several methods
 * return silently on a null Context or Activity.
 */
package com.alibaba.wireless.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.init.RelationABTestManager;
import com.alibaba.wireless.im.init.constants.AliIMConstants;
import com.alibaba.wireless.im.ui.account.RelevanceActivity;
import com.alibaba.wireless.im.ui.contact.ContactActivity;
import com.alibaba.wireless.im.ui.contact.IMContactFriendGroupActivity;
import com.alibaba.wireless.im.ui.contact.IMSearchActivity;
import com.alibaba.wireless.im.ui.friend.IMAddFriendActivity;
import com.alibaba.wireless.im.ui.friend.IMNewFriendActivity;
import com.alibaba.wireless.im.ui.search.IMConversationSearchListActivity;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.ui2.home.WWContactsActivity;
import com.taobao.application.common.ApmManager;
import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.kit.util.AccountUtils;

/**
 * IM导航帮助类
 */
public class IMNavHelp {

    /*************************************************************************** 会话页   start *****************************************************************************/

    /**
     * 跳转到聊天页
     *
     * @param context  上下文
     * @param targetId 目标id
     * @param userId   目标用户id
     */
    public static void navToChat(Context context, String targetId, String userId, Bundle bundle) {
        // Keeps the login check on. The ccode is null, so the chat gets the default sceneParam
        // JSON instead of a ccode.
        navToChat(context, targetId, userId, null, bundle, true);
    }

    /**
     * 跳转到聊天页
     *
     * @param context 上下文
     * @param bundle  传参
     */
    public static void navToChatWithoutLogin(Context context, Bundle bundle) {
        // Skips the login check and passes no ids, so targetId and userId come only from the
        // caller's bundle. Because the targetId parameter is null here, targetType is always set
        // to "8", whatever targetId the bundle holds.
        navToChat(context, null, null, null, bundle, false);
    }

    /**
     * 跳转到聊天页（带目标id 和 目标用户id）
     *
     * @param context  上下文
     * @param targetId 目标id
     * @param userId   目标用户id
     * @param bundle   传参
     */
    public static void navToChatWithoutLogin(Context context, String targetId, String userId, Bundle bundle) {
        // Same as the bundle-only variant, but non-null ids overwrite those already in the bundle;
        // a null id leaves the bundle's own value in place.
        navToChat(context, targetId, userId, null, bundle, false);
    }

    /**
     * 跳转到聊天页
     *
     * @param context  上下文
     * @param targetId 目标id
     * @param userId   目标用户id
     * @param ccode    会话 ccode
     */
    public static void navToChat(Context context, String targetId, String userId, String ccode) {
        // With a non-null ccode the default sceneParam JSON is not written. The null bundle passed
        // on is replaced by an empty one inside navToChat.
        navToChat(context, targetId, userId, ccode, null, true);
    }

    /**
     * 跳转到聊天页
     *
     * @param context  上下文
     * @param targetId 目标
     * @param userId   目标用户id
     */
    public static void navToChat(Context context, String targetId, String userId) {
        // A fresh empty Bundle goes through the Bundle overload, so the login check still applies.
        navToChat(context, targetId, userId, new Bundle());
    }

    /**
     * 跳转到聊天页
     *
     * @param context  上下文
     * @param targetId 目标
     * @param userId   目标用户id
     * @param ccode    会话 ccode
     * @param bundle   需要传递的参数
     */
    private static void navToChat(Context context, String targetId, String userId, String ccode, Bundle bundle, Boolean needCheckLogin) {
        //检查是否登录
        if (needCheckLogin && TextUtils.isEmpty(AliMemberHelper.getService().getUserId())) {
            // Without a member user id nothing is started, unless the entry skips the login check.
            return;
        }
        // The caller's Bundle is changed in place below, so keys written here such as itemid,
        // targetId, targetType and bizType remain in the object the caller passed.
        Intent intent = new Intent(context, ChatActivity.class);

        if (bundle == null) {
            bundle = new Bundle();
        }
        //商品id同步写入 itemid
        if (!TextUtils.isEmpty(bundle.getString("offerId"))) {
            // A non-empty offerId is copied to itemid, overwriting any itemid already there; a
            // missing or empty offerId leaves itemid untouched.
            bundle.putString("itemid", bundle.getString("offerId"));
        }

        //targetId
        if (targetId != null) {
            // Only non-null ids are written, and an empty string still overwrites the bundle's
            // value.
            bundle.putString("targetId", targetId);
        }

        //userId
        if (userId != null) {
            bundle.putString("userId", userId);
        }

        //targetType
        if (!TextUtils.isEmpty(targetId)) {
            // targetType selection: a null or empty targetId gives "8", an id that
            // IMNameUtil.isInteger accepts gives "8", and otherwise the AccountUtils check picks
            // "3" when it matches and "8" when it does not.
            if (IMNameUtil.isInteger(targetId)) {
                bundle.putString("targetType", "8");
            } else if (AccountUtils.isCnTaobaoUserId(targetId)) {
                bundle.putString("targetType", "3");
            } else {
                bundle.putString("targetType", "8");
            }
        } else {
            bundle.putString("targetType", "8");
        }

        //业务线
        bundle.putInt("bizType", Integer.parseInt("11152"));
        //appkey
        bundle.putString("accessKey", AliIMConstants.ACCESS_KEY);
        //appSecret
        bundle.putString("accessSecret", AliIMConstants.ACCESS_SECRET);
        //sceneParam
        if (ccode != null) {
            // A given ccode and the default sceneParam are exclusive: with a ccode, this method
            // writes no sceneParam, although one may already be in the bundle.
            bundle.putString("ccode", ccode);
        } else {
            // Default scene data is a JSON string with scene, toRole and source set to "unknown"
            // and client set to "true".
            JSONObject temp = new JSONObject();
            temp.put("scene", "unknown");
            temp.put("toRole", "unknown");
            temp.put("source", "unknown");
            temp.put("client", "true");
            bundle.putString("sceneParam", temp.toJSONString());
        }
        // needByPass is set before putExtras, so a needByPass entry in the bundle replaces this
        // "false".
        intent.putExtra("needByPass", "false");
        intent.putExtras(bundle);
        // The intent has both the explicit ChatActivity component and a fixed data URI; the
        // component decides which activity starts, and the URI is only carried along.
        intent.setData(Uri.parse("http://tb.cn/n/im/dynamic/chat.html"));
        // NEW_TASK lets a non-Activity context start the chat. CLEAR_TOP removes activities above
        // an existing ChatActivity in its task. setFlags replaces any flags set earlier on this
        // intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    /*************************************************************************** 会话页   end *****************************************************************************/

    /**
     * 跳转好友详情页
     *
     * @param context
     * @param targetNick
     */
    public static void goFriendDetail(Context context, String targetNick, String targetUserId, String identify){
        // Context is only null-checked; navigation goes through Navn. The nick is encoded, other
        // values are appended as given, so a null argument appears as the text "null" in the query.
        if (context == null) {
            return;
        }
        // identify and targetUserId are concatenated without encoding, so characters such as & or
        // # in them change the query.
        String url = "https://flutter.m.1688.com/?un_flutter=true&flutter_path=imProfilePage&targetNick="+Uri.encode(targetNick)+"&identify="+identify+"&targetUserId="+targetUserId;
        Navn.from().to(Uri.parse(url));
    }

    /*************************************************************************** 联系人页 start *****************************************************************************/

    /**
     * 跳转好友详情页（带用户Id）
     * @param context
     * @param targetNick
     * @param targetUserId
     */
    public static void goFriendDetail(Context context, String targetNick, String targetUserId){
        if (context == null) {
            return;
        }
        // Same profile route without the identify parameter. targetUserId is appended unencoded,
        // so a null value becomes the text "null".
        String url = "https://flutter.m.1688.com/?un_flutter=true&flutter_path=imProfilePage&targetNick="+Uri.encode(targetNick)+"&targetUserId="+targetUserId;
        Navn.from().to(Uri.parse(url));
    }
    /**
     * 跳转到联系人分发页
     */
    public static void goContactDispatchActivity(Context context, String loginId, String buyerNick, String buyerType, String ccode) {
        // The implicit action is limited to the app package by setPackage, so only a component
        // inside the app can resolve it. The context is used without a null check.
        Intent intent = new Intent("android.alibaba.action.IMContactDispatchActivity");
        intent.putExtra("loginId",loginId);
        intent.putExtra("ccode", ccode);
        intent.putExtra("buyerNick", buyerNick);
        intent.putExtra("buyerType", buyerType);
        intent.setPackage(AppUtil.getPackageName());
        context.startActivity(intent);
    }

    /**
     * 跳转到联系人页
     */
    public static void goWWContactActivity(Context context){
        if (context == null) {
            return;
        }
        //命中新版实验走新版联系人页，否则走老版联系人页
        if (RelationABTestManager.getInstance().isNew()) {
            Intent intent = new Intent(context, ContactActivity.class);
            intent.setPackage(AppUtil.getPackageName());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, WWContactsActivity.class);
            intent.setPackage(AppUtil.getPackageName());
            context.startActivity(intent);
        }
    }
    /*************************************************************************** 联系人页   end *****************************************************************************/

    /*************************************************************************** 账号关联页   start ****************************************************************************/
    /**
     * 打开关联子账号页
     *
     * @param context
     */
    public static void startActivityToSubAccount(Context context, String mmId) {
        // When IMLoginHelp reports the account as not logged in, the offline dialog is shown on
        // the current top activity instead of opening the page, and the passed context is not
        // used.
        if (!IMLoginHelp.isLogin(mmId)) {
            ReloginDialogManager.getInstance().showOfflineDialog(ApmManager.getTopActivity(), mmId, null);
            return;
        }
        Intent intent = new Intent(context, RelevanceActivity.class);
        // RelevanceActivity receives the account id under the key userId.
        intent.putExtra("userId", mmId);
        // Unlike the other methods here, the package comes from context.getPackageName().
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }
    /*************************************************************************** 账号关联页   end *****************************************************************************/

    /*************************************************************************** 搜索页   start *****************************************************************************/
    public static void goConversationMoreSearch(Activity activity, String keyWord) {
        if (activity == null || TextUtils.isEmpty(keyWord)) {
            return;
        }

        // The click is logged only after the null and empty checks pass.
        UTLog.pageButtonClick("all_search_conversation_more");
        Intent intent = new Intent(activity, IMConversationSearchListActivity.class);
        intent.putExtra("key_word", keyWord);
        intent.setPackage(AppUtil.getPackageName());
        activity.startActivity(intent);
    }

    /**
     * 进入搜索页面
     * @param activity
     */
    public static void goSearch(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, IMSearchActivity.class);
        intent.setPackage(AppUtil.getPackageName());
        activity.startActivity(intent);
    }

    /**
     * 带关键词进入搜索页面
     * @param activity
     * @param keyWord
     */
    public static void goSearch(Activity activity, String keyWord) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, IMSearchActivity.class);
        // TYPE 3 together with SEARCH_KEY_WORD sets this apart from the keyword-less goSearch,
        // which sets neither extra. A null keyWord is still put.
        intent.putExtra(IMSearchActivity.TYPE, 3);
        intent.putExtra(IMSearchActivity.SEARCH_KEY_WORD, keyWord);
        intent.setPackage(AppUtil.getPackageName());
        activity.startActivity(intent);
    }
    /*************************************************************************** 搜索页   end *****************************************************************************/

    /*************************************************************************** 添加好友页   start *****************************************************************************/
    public static void goToAddFriend(Context context) {
        // Empty strings rather than null are passed for type, id and nick.
        goToAddFriend(context, "", "", "");
    }

    /**
     * 进入添加好友页面
     * @param context
     * @param userType
     * @param userId
     * @param nick
     */
    public static void goToAddFriend(Context context, String userType, String userId, String nick) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IMAddFriendActivity.class);
        intent.putExtra("add_user_id_key", userId);
        intent.putExtra("add_user_type_key", userType);
        intent.putExtra("add_user_nick_key", nick);
        intent.setPackage(AppUtil.getPackageName());
        // Starting an activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK. An Activity context keeps the new page in its own task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /*************************************************************************** 添加好友页   end *****************************************************************************/

    /*************************************************************************** 新的好友页   start *****************************************************************************/
    public static void goNewFriend(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, IMNewFriendActivity.class);
        intent.setPackage(AppUtil.getPackageName());
        activity.startActivity(intent);
    }
    /*************************************************************************** 新的好友页   end *****************************************************************************/

    /*************************************************************************** 好友分组页   start *****************************************************************************/
    public static void goFriendGroup(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, IMContactFriendGroupActivity.class);
        intent.setPackage(AppUtil.getPackageName());
        activity.startActivity(intent);
    }
    /*************************************************************************** 好友分组页   end *****************************************************************************/

    /*************************************************************************** 好友备注页   start *****************************************************************************/
    public static void goRemarkModifyActivity(String type, String id, String identify, String remark) {
        Intent intent = new Intent("com.alibaba.wireless.action.remark_activity");
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("identify", identify);
        intent.putExtra("remark", remark);
        intent.setPackage(AppUtil.getPackageName());
        // There is no context parameter: the page starts on the activity that ApmManager reports
        // as the top one.
        ApmManager.getTopActivity().startActivity(intent);
    }
    /*************************************************************************** 好友备注页   end *****************************************************************************/
}
