/*
 * Friend-relationship helpers over the IM SDK. isFriend looks up a contact in the main WWAccount's
 * contact service and treats a Contact of type 1 as a friend; a missing account, kit or service
 * yields false. Both addFriend variants require the request to come from the main account. The
 * deprecated one compares the main account's user id with that of the AccountContainer account for
 * accountId, then calls AddFriendHelper. The other compares an identifier derived from the current
 * member id and hands off to ContactService.
 */
package com.alibaba.wireless.im.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.callback.WXHandlerCallBack;
import com.alibaba.wireless.wangwang.service2.helper.AddFriendHelper;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.detail.FriendSettingActivity;
import com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.launcher.TaoIdentifierProvider;

/**
 * 关系管理工具类
 */
public class IMRelationHelp {
    /**
     * 是否好友
     * @param userId
     * @return
     */
    public static boolean isFriend(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        //获取主账号
        WWAccount wwAccount = MultiAccountServiceManager.getInstance().getMainAccount();
        if (wwAccount == null) {
            return false;
        }

        YWIMKit kit = wwAccount.getYWIMKit();
        if(kit == null || kit.getContactService() == null) {
            return false;
        }
        // WWAliUtil splits userId into a prefix and a name, and both are used for the lookup.
        IYWContact contact = kit.getContactService().getWXIMContact(WWAliUtil.getPrefix(userId), WWAliUtil.getName(userId));
        if (contact instanceof Contact) {
            Contact c = (Contact) contact;
            // Only a Contact implementation whose type is 1 counts as a friend. Another IYWContact
            // implementation, or a null lookup result, returns false.
            return 1 == c.getType();
        } else {
            return false;
        }
    }

    /**
     * 添加好友
     * targetUserId 代表加好友的对象id
     * accountId 代表加好友的账号id
     */
    @Deprecated
    public static void addFriend(final Context context, String targetUserId, String accountId, final WWUICallback callback) {
        IAccount targetAccount = AccountContainer.getInstance().getAccount(accountId);

        // An empty main-account user id ends the call with no toast and no callback.
        String myId = MultiAccountManager.getInstance().getMainAccount().getUserId();

        if (TextUtils.isEmpty(myId)) {
            return;
        }
        //当加好友的账号id不是主账号id，则不支持加好友
        if (! myId.equals(String.valueOf(targetAccount.getUserId()))) {
            ToastUtil.showToast("请使用主账号添加好友");
            return;
        }
        AddFriendHelper addFriendHelper = new AddFriendHelper(context);
        // The caller's callback is notified only in success. A failure shows a toast and logs
        // errDetail under the FriendSettingActivity tag.
        addFriendHelper.addContact(targetUserId, WXType.WXAddContactType.normal, new WXHandlerCallBack() {
            @Override
            public void success(Object o) {
                if (callback != null) {
                    callback.onSuccess(o);
                }
                ToastUtil.showToast("添加成功");
            }

            @Override
            public void fail(String errCode, String errMsg, String errDetail) {
                ToastUtil.showToast("添加失败，请重新尝试添加");
                Log.e(FriendSettingActivity.class, errDetail);
            }
        });
    }

    /**
     * 添加好友
     *
     * @param uid         对方id
     * @param nick        对方昵称
     * @param remark      备注
     * @param identifier  发起添加的账号标识，非空时须为主账号
     * @param callback    回调
     */
    public static void addFriend(String uid, String nick, String remark, String identifier, ContactService.AddContactCallBack callback) {
        String currentUserId = AliMemberHelper.getService().getUserId();
        String currentUid = TaoIdentifierProvider.getIdentifier(currentUserId);
        // An empty or null identifier skips the main-account check. Otherwise it must equal the
        // identifier that TaoIdentifierProvider derives from the current member user id, or only
        // the toast is shown.
        if (TextUtils.isEmpty(identifier) || currentUid.equals(identifier)) {
            ContactService.getInstance().addContact(uid, nick, remark, "", identifier, callback);
        } else {
            ToastUtil.showToast("请使用主账号添加好友");
        }
    }
}
