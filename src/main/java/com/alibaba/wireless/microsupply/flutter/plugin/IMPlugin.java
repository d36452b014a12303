/*
 * Exposes instant-messaging actions to plugin callers under the name "IM" with global scope. Each
 * @Action method takes its named parameters, calls ContactService, IMMessageHelp, IMRelationHelp
 * or WWNavUtil, and reports the outcome on the given callback through PluginCallBackUtil.
 * isFriend, isInBlacklist, isNewRelation and callPhone answer at once, while adding friends and
 * changing remarks or the blacklist answer from the service's own callback.
 * RelationABTestManager.isNew chooses which add-friend flow runs, and isNewRelation reports the
 * same flag back. onCreate and onDestroy do nothing.
 */
package com.alibaba.wireless.microsupply.flutter.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.im.init.RelationABTestManager;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.message.IMMessageHelp;
import com.alibaba.wireless.im.util.IMRelationHelp;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.uikit.model.card.PurchaseBusinessCard;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

public class IMPlugin implements IPlugin {

    public static final String NAME = "IM";

    @Action(action = "sendCard")
    public void sendCard(@Param("targetNick") String targetNick,@Param("identifier") String identifier,@Param("cardType") String cardType,@CallbackParam final IPluginCallback callback){
        // Only cardType "purchase" is handled. It sends an empty PurchaseBusinessCard and reports
        // success right after the send call, without waiting for any result. Every other type
        // fails with a message saying the card type is unsupported.
        if (cardType.equals("purchase")){//采购单
            IMMessageHelp.sendCard(targetNick,identifier,new PurchaseBusinessCard());
            PluginCallBackUtil.callSuccess(callback);
        }else {
            PluginCallBackUtil.callFailed(callback,"不支持的卡片类型");
        }
    }

    @Action(action = "isFriend")
    public void isFriend(@Param("targetType") String targetType,@Param("userId")String userId,@Param("identifier")String identifier,@CallbackParam final IPluginCallback callback){
        JSONObject obj=new JSONObject();
        // Answers with one key, for example {"isFriend":true}, holding whatever ContactService
        // returns for the type, id and identifier.
        obj.put("isFriend",ContactService.getInstance().isFriend(targetType,userId,identifier));
        PluginCallBackUtil.callSuccess(callback,obj);
    }

    @Action(action = "callPhone")
    public void callPhone(@Param("phoneNumber") String phoneNumber, @ContextParam Context context, @CallbackParam final IPluginCallback callback){
        JSONObject obj=new JSONObject();
        // Opens the dial screen for the number and reports success with an empty object; nothing
        // about whether a call was placed comes back.
        WWNavUtil.goDailActivity(context,phoneNumber);
        PluginCallBackUtil.callSuccess(callback,obj);
    }

    @Action(action = "addFriend")
    public void addFriend(@Param("targetType") String targetType, @Param("userId")String userId, @Param("nickName")final String nickName, @Param("identifier")String identifier, @ContextParam Context context, @CallbackParam final IPluginCallback callback){
        // The new flow passes the type, id and nick straight to ContactService's callback. The old
        // flow instead builds a prefixed nick: type "8" gives "cnalichn" plus nickName, and any
        // other type gives "cntaobao" plus nickName. For example, nick "abc" with type "8" becomes
        // "cnalichnabc".
        if(RelationABTestManager.getInstance().isNew()) {
            IMRelationHelp.addFriend(targetType, userId, nickName, identifier, new ContactService.AddContactCallBack() {
                @Override
                public void onResult(boolean success) {
                    if(success){
                        PluginCallBackUtil.callSuccess(callback);
                    }else {
                        PluginCallBackUtil.callFailed(callback);
                    }
                }
            });
        }else{
            IMRelationHelp.addFriend(context,"8".equals(targetType)?"cnalichn"+nickName:"cntaobao"+nickName,identifier, new WWUICallback(){

                @Override
                public void onStart(Object o) {

                }

                @Override
                public void onSuccess(Object o) {
                    PluginCallBackUtil.callSuccess(callback);
                }

                @Override
                public void onFail(Object o, int i, String s) {
                    PluginCallBackUtil.callFailed(callback);
                }
            });
        }
    }

    @Action(action = "getRemarkName")
    public void getRemarkName(@Param("targetType") String targetType, @Param("userId") String userId, @Param("identifier") String identifier, @CallbackParam final IPluginCallback callback){
        ContactService.getInstance().getRemarkName(targetType, userId, identifier,new ContactService.ContactRemarkNameCallBack(){

            @Override
            public void onResult(String remarkName) {
                // An empty or null remark name is reported as a failure, so callers cannot tell a
                // missing remark from a failed lookup.
                if(!TextUtils.isEmpty(remarkName)){
                    JSONObject obj=new JSONObject();
                    obj.put("remarkName",remarkName);
                    PluginCallBackUtil.callSuccess(callback,obj);
                }else{
                    PluginCallBackUtil.callFailed(callback);
                }
            }
        });
    }

    @Action(action = "setRemarkName")
    public void setRemarkName(@Param("targetType") String targetType, @Param("userId")String userId, @Param("remarkName")String remarkName, @Param("identifier")String identifier,  @CallbackParam final IPluginCallback callback){
        ContactService.getInstance().updateRemarkName(targetType, userId, remarkName, identifier, new DataCallback<Boolean>() {
            // Individual data values are ignored. The result depends only on whether onComplete or
            // onError fires, and each shows a toast before answering the caller.
            @Override
            public void onData(Boolean aBoolean) {
            }

            @Override
            public void onComplete() {
                ToastUtil.showToast("修改成功");
                PluginCallBackUtil.callSuccess(callback);
            }

            @Override
            public void onError(String s, String s1, Object o) {
                ToastUtil.showToast("修改失败");
                PluginCallBackUtil.callFailed(callback);
            }
        });
    }

    @Action(action = "addBlacklist")
    public void addBlacklist(@Param("targetType") String targetType, @Param("userId") String userId,@Param("identifier") String identifier,@CallbackParam final IPluginCallback callback){
        ContactService.getInstance().addBlackList(targetType, userId,identifier, new ContactService.RelationDataCallback() {
            // The boolean result maps directly to success or to a failure with no message;
            // removeBlacklist below works the same way.
            @Override
            public void onResult(boolean success) {
                if(success){
                    PluginCallBackUtil.callSuccess(callback);
                }else {
                    PluginCallBackUtil.callFailed(callback);
                }
            }
        });
    }

    @Action(action = "removeBlacklist")
    public void removeBlacklist(@Param("targetType") String targetType, @Param("userId")String userId, @Param("identifier") String identifier,@CallbackParam final IPluginCallback callback){
        ContactService.getInstance().removeBlackList(targetType, userId,identifier, new ContactService.RelationDataCallback() {
            @Override
            public void onResult(boolean success) {
                if(success){
                    PluginCallBackUtil.callSuccess(callback);
                }else {
                    PluginCallBackUtil.callFailed(callback);
                }
            }
        });
    }

    @Action(action = "isInBlacklist")
    public void isInBlacklist(@Param("targetType") String targetType, @Param("userId")String userId, @Param("identifier")String identifier,@CallbackParam final IPluginCallback callback){
        JSONObject obj=new JSONObject();
        // Answers with one key, for example {"isInBlacklist":false}, taken directly from
        // ContactService.
        obj.put("isInBlacklist",ContactService.getInstance().isInBlackList(targetType,userId,identifier));
        PluginCallBackUtil.callSuccess(callback,obj);
    }

    @Action(action = "isNewRelation")
    public void isNewRelation(@CallbackParam final IPluginCallback callback){
        JSONObject obj=new JSONObject();
        // Reports the same flag that picks the add-friend flow, so callers can tell which relation
        // flow is active.
        obj.put("isNewRelation",RelationABTestManager.getInstance().isNew());
        PluginCallBackUtil.callSuccess(callback,obj);
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
