/*
 * Builds and fires the Intents that open the IM screens: chats, contact and group details, search
 * and share flows, system messages, photo picking and preview, location, QR code and settings.
 * Most methods do nothing when given a null context. Otherwise they start either an explicit
 * Activity class or an implicit action string that some registered component must resolve. Extras
 * are keyed by the constants declared here or by literal strings the target screens read, so a key
 * renamed on one side must be renamed on the other. A few entries check login first and start the
 * member login flow instead of navigating.
 */
package com.alibaba.wireless.wangwang.ui2.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.util.TopicLocaL;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.ui2.ForceLogoutDialogActivity;
import com.alibaba.wireless.wangwang.ui2.QrActivity;
import com.alibaba.wireless.wangwang.ui2.WWPCLoginSettingActivity;
import com.alibaba.wireless.wangwang.ui2.detail.FriendDetailActivity;
import com.alibaba.wireless.wangwang.ui2.group.AddGroupActivity;
import com.alibaba.wireless.wangwang.ui2.group.ContactFriendGroupActivity;
import com.alibaba.wireless.wangwang.ui2.newfriend.MobileContactActivity;
import com.alibaba.wireless.wangwang.ui2.newfriend.NewFriendActivity;
import com.alibaba.wireless.wangwang.ui2.search.GotoDetailSearchClickCallBack;
import com.alibaba.wireless.wangwang.ui2.search.SearchActivity;
import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.share.ShareSearchActivity;
import com.alibaba.wireless.wangwang.ui2.share.WWShareCallBack;
import com.alibaba.wireless.wangwang.ui2.sharecontact.ShareContactActivity;
import com.alibaba.wireless.wangwang.ui2.stranger.StrangerActivity;
import com.alibaba.wireless.wangwang.ui2.talking.CloudMessageAuthActivity;
import com.alibaba.wireless.wangwang.ui2.talking.PositionActivity;
import com.alibaba.wireless.wangwang.ui2.talking.PositionSearchActivity;
import com.alibaba.wireless.wangwang.ui2.tribe.TribeListForDetailActivity;
import com.alibaba.wireless.wangwang.ui2.tribe.TribeListForShareActivity;
import com.alibaba.wireless.wangwang.ui2.wwsysmsg.FriendSysMsgActivity;
import com.alibaba.wireless.wangwang.ui2.wwsysmsg.TribeSysMsgActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 旺旺相关的导航类型封装
 */
public class WWNavUtil {

    /**
     * 云消息唯一REQUEST_CODE
     */
    public static final int CLOUDMESSAGE_REQUEST_CODE = 1;

    /**
     * KEY_USER_INFO_MODEL and KEY_GROUP_CONTACT_ID share the value id, which is also the literal
     * key used for the tribe detail extra. All three therefore name the same extra.
     */
    public static final String KEY_USER_INFO_MODEL = "id";
    public static final String KEY_GROUP_CONTACT_ID = "id";
    /**
     * ADD_USER_KEY carries the user id for the add-friend action. VERTIFY_CODE and VERTIFY_CONTENT
     * are both the keys read from the verification map and the extra names their values are copied
     * under.
     */
    public static final String ADD_USER_KEY = "add_user_id_key";
    public static final String VERTIFY_CODE = "status";
    public static final String VERTIFY_CONTENT = "question";

    /**
     * The generic system-message screen reads these; the two dedicated system-message screens are
     * started without them.
     */
    public static final String SYSTEM_MSG_NAME = "key_systemmsg_name";
    public static final String SYSTEM_MSG_ID = "key_systemmsg_id";


    //公开方法
    // ==================================================================

    /**
     * 跳转到陌生人页面
     *
     * @param context
     */
    public static void goStarnger(Activity context) {
        if (context != null) {
            Intent intent = new Intent(context, StrangerActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到好友请求
     *
     * @param context
     */
    public static void goNewFriend(Activity context) {
        if (context != null) {
            // A logged-out user gets the member login flow instead of the friend-request screen.
            if (WXAliContext.isLogin()) {
                Intent intent = new Intent(context, NewFriendActivity.class);
                context.startActivity(intent);
            } else {
                AliMemberHelper.getService().login(true);
            }

        }
    }

    /**
     * 跳转到全局搜索页
     *
     * @param context
     */
    public static void goSearch(Activity context) {
        if (context != null) {
            Intent intent = new Intent(context, SearchActivity.class);
            // A Class object is Serializable, so the click-handler class itself travels as the
            // extra. goSearchTribeForDetail passes the same handler, while the share variants pass
            // WWShareCallBack.
            intent.putExtra("call_back",
                    GotoDetailSearchClickCallBack.class);
            context.startActivity(intent);
        }
    }


    /**
     * 跳转到好友群
     *
     * @param context
     */
    public static void goFriendGroup(Activity context) {
        if (context != null) {
            Intent intent = new Intent(context, ContactFriendGroupActivity.class);
            context.startActivity(intent);
        }
    }


    /**
     * 跳转到扫码页面
     *
     * @param context
     */
    public static void goMaActivity(Activity context) {
        if (context != null) {
            // The system resolves this implicit action to whichever component registers it, and
            // startActivity throws ActivityNotFoundException if none does.
            Intent intent = new Intent("android.alibaba.action.capturecode");
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到二维码页面
     *
     * @param context
     */
    public static void goQrActivity(Activity context) {
        if (context != null) {
            if (WXAliContext.isLogin()) {
                Intent intent = new Intent(context, QrActivity.class);
                String userId = WXAliContext.getPrefixUserId();
                String headUrl = WXAliContext.getHeadPath();

                // Covers the case where the login flag is set but no user id is available: a
                // not-logged-in toast is shown and nothing starts.
                if (userId == null) {
                    Toast.makeText(context, "尚未登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("titlebar_title", "我的二维码");
                intent.putExtra("profile_name", userId);
                intent.putExtra("profile_pic", headUrl);

                // The QR payload is built by nesting. The encoded user id goes into a
                // contact-detail URL, that URL is encoded into the entry_url parameter of a
                // wrapper page, and the whole wrapper URL is encoded again as the text of a
                // 420×420 QR-image request. Encoding each level keeps its ?, & and = intact inside
                // the outer query. If UTF-8 encoding fails, profile_qr is never set, but the
                // activity still opens.
                String encodeUrl;
                try {
                    encodeUrl = URLEncoder.encode(userId, "UTF-8");
                    String tribe_ma = URLEncoder.encode("http://wangwang.m.1688.com/contact/detail.html?id=" + encodeUrl, "UTF-8");
                    intent.putExtra("profile_qr", "http://gqrcode.alicdn.com/img?type=ali&w=420&h=420&el=m&text=" + URLEncoder.encode("http://ma.m.1688.com/wap.html?entry_url=" + tribe_ma, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                context.startActivity(intent);
            } else {
                AliMemberHelper.getService().login(true);
            }
        }
    }


    /**
     * 通过action跳转到聊天界面
     *
     * @param context
     */
    public static void startActivityToTalking(Activity context, String id, String nickName, boolean isTribe) {
        if (context != null) {
            // The chat screen gets conversationId and nickName from getTalkingIntent, plus
            // isGroupTalking to tell a group chat from a one-to-one chat.
            Intent intent = getTalkingIntent(id, nickName);
            intent.putExtra("isGroupTalking", isTribe);
            context.startActivity(intent);
        }
    }


    public static void goTribeList(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, TribeListForDetailActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * 跳转到群详情页面
     *
     * @param activity
     * @param conversationId
     */
    public static void startActivityToTribeDetail(Activity activity, String conversationId) {
        if (activity != null) {
            Intent intent = new Intent("android.alibaba.action.TribeDetailActivity");
            intent.putExtra("id", conversationId);
            activity.startActivity(intent);
        }
    }

    /**
     * The intent names no component, so the chat action must be registered for the chat screen to
     * open.
     */
    private static Intent getTalkingIntent(String id, String nickName) {
        Intent intent = new Intent("android.alibaba.action.TalkingActivity");
        intent.putExtra("conversationId", id);
        intent.putExtra("nickName", nickName);
        return intent;
    }

    public static void startActivityToUserInfo(Context context, String id) {
        if (context != null) {
            // An empty id shows a toast instead of opening a detail page with nothing to load.
            if(TextUtils.isEmpty(id)){
                ToastUtil.showToast("无法打开详情页");
                return;
            }
            Intent intent = new Intent("android.alibaba.action.FriendDetailActivity");
            intent.putExtra(KEY_USER_INFO_MODEL, id);
            context.startActivity(intent);
        }
    }

    public static void startActivityToAddFriend(Context context, String id, HashMap<String, String> data) {
        if (context != null) {
            Intent intentAction = new Intent("com.alibaba.wireless.action.addfriend_activity");
            // Without a data map only the user id is sent; with one, a key missing from the map
            // becomes a null extra.
            if (data != null) {
                String vertiCode = data.get(VERTIFY_CODE);
                String vertiContent = data.get(VERTIFY_CONTENT);
                intentAction.putExtra(VERTIFY_CODE, vertiCode);
                intentAction.putExtra(VERTIFY_CONTENT, vertiContent);
            }
            intentAction.putExtra(ADD_USER_KEY, id);
            context.startActivity(intentAction);
        }
    }

    /**
     * 跳转到系统消息列表
     */
    public static void startActivityToSystemMsg(Activity context, String systemMsgId, String systemMsgName) {
        // context must be non-null, because it is used for every id. The ids sysfrdreq and
        // sysTribe open their dedicated screens with no extras. Any other id, null included, goes
        // to the generic screen by action, with id and name attached.
        Intent intent;
        if ("sysfrdreq".equals(systemMsgId)) {
            intent = new Intent(context, FriendSysMsgActivity.class);
        } else if ("sysTribe".equals(systemMsgId)){
            intent = new Intent(context, TribeSysMsgActivity.class);
        }else {
            intent = new Intent("android.alibaba.action.SystemMessageActivity");
            intent.putExtra(SYSTEM_MSG_ID, systemMsgId);
            intent.putExtra(SYSTEM_MSG_NAME, systemMsgName);
        }
        context.startActivity(intent);
    }

    /**
     * go图片选择界面
     *
     * @param context
     */
    public static void goPhotoChooseActivity(Context context) {
        PhotoNav.goPhotoPickActivity(context, 1);
    }

    /**
     * 跳转到图片预览界面
     *
     * @param context
     */
    public static void goPhotoPreViewActivity(Context context, ArrayList<String> photoList, int position) {
        // Passing null sizes makes this the size-less form of the overload below; both pass the
        // same trailing argument to PhotoNav.
        PhotoNav.goPhotoPreViewActivity(context, photoList, null, position, 2);
    }

    /**
     * 跳转到图片预览界面（带图片尺寸）
     *
     * @param context
     * @param photoList
     * @param imageSizes
     * @param position
     */
    public static void goPhotoPreViewActivity(Context context, ArrayList<String> photoList, ArrayList<TopicLocaL.TargetSize> imageSizes, int position) {
        PhotoNav.goPhotoPreViewActivity(context, photoList, imageSizes, position, 2);
    }


    /**
     * 跳转手机联系人
     *
     * @param context
     */
    public static void goMobileContactActivity(Activity context) {
        if (context != null) {
            Intent intent = new Intent(context, MobileContactActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到位置详情界面
     *
     * @param context   context
     * @param latitude  当前位置纬度
     * @param longitude 当前位置经度
     */
    public static void goPositionActivity(final Context context, double latitude, double longitude) {
        if (context != null) {
            Intent intent = new Intent(context, PositionActivity.class);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到位置搜索界面
     *
     * @param context 此处必须是Activity
     */
    public static void goSearchPositionActivity(Activity context, double latitude, double longitude, int requestCode) {
        if (context != null) {
            Intent intent = new Intent(context, PositionSearchActivity.class);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            // Any result returns to the calling Activity's onActivityResult under requestCode,
            // which is why an Activity rather than a plain Context is required.
            context.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 跳转到ForceLogoutDialogActivity
     *
     * @param context
     */
    public static void goForceLogoutActivity(final Context context) {
        if (context != null) {
            // Navigation is deferred by 1200 ms on the shared handler. context is captured final
            // and must still be usable when the runnable fires.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, ForceLogoutDialogActivity.class);
                    // NEW_TASK is needed because context may be a non-Activity Context, and
                    // starting an activity from one throws without this flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }, 1200);
        }
    }

    public static void goShareByWW(Context context, ExecuteOriginalData data) {
        if (context != null) {
            Intent intent = new Intent(context, ShareSearchActivity.class);
            intent.putExtra("original_data", data);
            // SearchActivity.TYPE selects the search mode: goSearchForShare passes 0, this method
            // 1 and both tribe searches 2, while goSearch sends none.
            intent.putExtra(SearchActivity.TYPE, 1);
            intent.putExtra("call_back",
                    WWShareCallBack.class);
            context.startActivity(intent);
        }
    }

    public static void goShareByWWContact(Context context, ExecuteOriginalData data) {
        if (context != null) {
            Intent intent = new Intent(context, ShareContactActivity.class);
            intent.putExtra("original_data", data);
            intent.putExtra("call_back",
                    WWShareCallBack.class);
            context.startActivity(intent);
        }
    }

    /**
     * 消息异常检测: the system's notification settings of this app, where blocked message
     * notifications are let through.
     */
    public static void goWWMsgException(Activity context) {
        if (context != null) {
            Intent intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // EXTRA_APP_PACKAGE tells the settings screen which app to show, here the caller's own
            // package.
            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            context.startActivity(intent);
        }
    }

    public static void goAddGroup(Activity context, String uid) {
        if (context != null) {
            Intent intent = new Intent(context, AddGroupActivity.class);
            // The target screen reads the user id under user_id, a different key from the id used
            // by the detail screens.
            intent.putExtra("user_id", uid);
            context.startActivity(intent);
        }
    }


    /**
     * 跳转到全局搜索页
     *
     * @param context
     */
    public static void goSearchForShare(Activity context, ExecuteOriginalData data) {
        if (context != null) {
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("original_data", data);
            intent.putExtra(SearchActivity.TYPE, 0);
            intent.putExtra("call_back",
                    WWShareCallBack.class);
            context.startActivity(intent);
        }
    }


    /**
     * 跳转到搜索群
     *
     * @param context
     */
    public static void goSearchTribeForDetail(Activity context) {
        if (context != null) {
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra(SearchActivity.TYPE, 2);
            intent.putExtra("call_back",
                    GotoDetailSearchClickCallBack.class);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到搜索群
     *
     * @param context
     */
    public static void goSearchTribeForShare(Activity context, ExecuteOriginalData data) {
        if (context != null) {
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("original_data", data);
            intent.putExtra(SearchActivity.TYPE,
                    2);
            intent.putExtra("call_back",
                    WWShareCallBack.class);
            context.startActivity(intent);
        }
    }

    public static void goShareByTribleContact(Activity context,
                                              ExecuteOriginalData data) {
        if (context != null) {
            // Unlike the other share entries, this one adds no call_back extra.
            Intent intent = new Intent(context, TribeListForShareActivity.class);
            intent.putExtra("original_data", data);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到云消息授权
     *
     * @param context
     */
    public static void goCloudMessageAuthForResult(Activity context) {
        if (context != null) {
            Intent intent = new Intent(context, CloudMessageAuthActivity.class);
            // Results return to the caller's onActivityResult under CLOUDMESSAGE_REQUEST_CODE,
            // which is 1.
            context.startActivityForResult(intent,CLOUDMESSAGE_REQUEST_CODE);
        }
    }

    public static void goFriendDetail(Context context, String userId) {
        if (context != null) {
            // Opens the detail screen by class, with no empty-id check. startActivityToUserInfo
            // uses an action string instead and does check; both put the id under
            // KEY_USER_INFO_MODEL.
            Intent intent = new Intent(context, FriendDetailActivity.class);
            intent.putExtra(KEY_USER_INFO_MODEL, userId);
            context.startActivity(intent);
        }
    }

    public static void goWWEggshell(Context context) {
        if (context != null) {
            // An implicit action with no extras, so it opens only if some component registers the
            // action.
            Intent intent = new Intent("android.alibaba.action.ConversationTestActivity");
            context.startActivity(intent);
        }
    }

    public static void goWWPCLoginSetting(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, WWPCLoginSettingActivity.class);
            context.startActivity(intent);
        }
    }
}
