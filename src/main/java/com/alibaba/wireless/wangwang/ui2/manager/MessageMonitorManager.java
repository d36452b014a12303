/*
 * MessageMonitorManager is a single shared instance that checks the app's own notification
 * switches and the phone's ringer, volume, vibration and notification settings. For the logged-in
 * user it keeps a map of warning items for the settings that are off. startMonitor runs on a
 * background thread: appMonitor fills modelList for the current user id, then serverMonitor
 * records a per-user timestamp, and only then does isCheckCompleted turn true. getModelList hands
 * the UI the items whose switchOn is false. setStatus flips one cached item and writes the
 * matching setting through WXDataPreferences or MessageMonitorUtil, reporting the outcome through
 * Callback. Every method keys its data by the WXAliContext user id and does no work when that id
 * is empty.
 */
package com.alibaba.wireless.wangwang.ui2.manager;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.im.init.ABConfigCenter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.model.ItemModel;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.wangwang.ui2.util.MessageMonitorUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageMonitorManager implements IMessageMonitor {
    /**
     * The three status values move idle to checking to complete inside the startMonitor task;
     * status is volatile so the background thread's writes reach callers of isCheckCompleted.
     */
    private final int STATUS_IDLE = 1;
    private final int STATUS_CHECKING = 2;
    private final int STATUS_CHECK_COMPLETE = 3;
    private volatile int status = STATUS_IDLE;
    /**
     * Outer key is the user id and inner key is an item id, one of the string constants below, so
     * each setting has at most one item per user; each appMonitor run replaces the user's whole
     * inner map.
     */
    private Map<String, Map<String, ItemModel>> modelList = new HashMap<>();

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static MessageMonitorManager messageMonitorManager = new MessageMonitorManager();


    public static MessageMonitorManager getInstance(){
        return messageMonitorManager;
    }

    /**
     * These ids double as map keys in appMonitor and as switch cases in setStatus; the first three
     * are never put in the map by appMonitor but setStatus still writes them.
     */
    public static final String NEW_MESSAGE_NOTIFY = "newMessageNotify";//开启新消息提醒
    public static final String RING_MESSAGE_NOTIFY = "ringMessageNotify";//开启消息铃声
    public static final String VIBRATE_MESSAGE_NOTIFY = "vibrateMessageNotify";//开启消息振动

    public static final String PC_AND_PHONE_RECEIVER = "pcAndPhoneReceiver";//开启双端接收消息
    public static final String NOTIFY_NEW_MSG = "notifyNewMsg";

    public static final String SOUND_AND_VIRBATE_IN_APP_WITH_WANGWANG = "soundAndVirbateInAppWithWangWang";//开启聊天消息铃声和振动
    public static final String SOUND_IN_APP_WITH_WANGWANG = "soundInAppWithWangWang";//开启聊天消息铃声
    public static final String VIRBATE_IN_APP_WITH_WANGWANG = "virbateInAppWithWangWang";//开启聊天消息振动
    public static final String SOUND_AND_VIRBATE_IN_APP_WITH_MSG = "soundAndVirbateInAppWithMsg";//开启系统消息的振动和铃声
    public static final String SOUND_IN_APP_WITH_MSG = "soundInAppWithMsg";//开启系统消息铃声提醒
    public static final String VIRBATE_IN_APP_WITH_MSG = "virbateInAppWithMsg";//开启系统消息振动提醒
    public static final String HAS_NOTIFY_PERMANENT_IN_APP = "hasNotifyPermanentInApp";//开启通知常驻

    /**
     * System-level ids are also copied into targetUrl; setStatus has no case for them, so toggling
     * one falls to the default branch and fails.
     */
    public static final String SOUND_IN_SYS = "soundInSys";//开启铃声模式
    public static final String SWITCH_SOUND_AND_VIRBATE = "switchSoundAndVirbate";//调整音量和振动
    public static final String VIRBATE_IN_SYS = "virbateInSys";//开启振动
    public static final String SWITCH_SOUND_AND_VIRBATE_IN_SYS = "switchSoundAndVirbateInSys";
    public static final String SWITCH_VIRBATE_NOTIFY_IN_SYS = "switchVirbateNotifyInSys";//振动通知关闭
    public static final String SWITCH_SOUND_IN_SYS = "switchSoundInSys";//调整音量
    public static final String SWITCH_NOTIFY_IN_SYS = "switchNotifyInSys";//系统消息通知开关关闭
    public static final String SWITCH_SOUND_NOTIFY_IN_SYS = "switchSoundNotifyInSys";//声音通知关闭

    /**
     * Suffix only; the stored key is the user id followed by this text, so each account keeps its
     * own timestamp.
     */
    private static final String KEY_MESSAGE_MONITOR_TIME = "key_message_monitor_time";


    @Override
    public void startMonitor() {
        // Both checks run in order on one background task, and status becomes complete only after
        // both return, so a caller polling isCheckCompleted never sees a half-filled run reported
        // as done.
        AliThreadPool.instance().runTaskInBackground(new Runnable() {
            @Override
            public void run() {
                status = STATUS_CHECKING;
                appMonitor();
                serverMonitor();
                status = STATUS_CHECK_COMPLETE;
            }
        });
    }

    private void setMonitorTime(){
        SharePreferenceHelper.putValueWithKey(AppUtil.getApplication(), WXAliContext.getInstance().getUserId() + KEY_MESSAGE_MONITOR_TIME, System.currentTimeMillis());
    }

    /**
     * Returns 0 when nothing has been stored yet for this user, which marks a first run.
     */
    private long getMonitorTime(){
        return (long) SharePreferenceHelper.getValueWithKey(AppUtil.getApplication(), WXAliContext.getInstance().getUserId() + KEY_MESSAGE_MONITOR_TIME, 0L);
    }

    /**
     * Reads the previous run's timestamp before overwriting it with the current time, so the next
     * call sees this call's time; swapping the two steps would always read a time of roughly now.
     */
    private void serverMonitor(){
        long monitorTime = getMonitorTime();
        int unReadMsgTime = 0;
        if(monitorTime != 0){
            unReadMsgTime = (int)(System.currentTimeMillis() - monitorTime)/1000/60;
        }

        setMonitorTime();
    }

    /**
     * Builds a fresh map of warning items and only stores it at the end, so a reader never sees a
     * partly built map for this user.
     */
    private void appMonitor() {
        String userId = WXAliContext.getInstance().getUserId();
        // With no logged-in user it returns early and leaves any earlier map in modelList
        // untouched.
        if (TextUtils.isEmpty(userId)){
            return;
        }
        Map<String, ItemModel> map = new HashMap<>();
        // The dual-receive item exists only outside the new IM and takes its real switch state, so
        // it may be stored with switchOn true and then be filtered out by getModelList; every
        // other item here is built with switchOn false.
        if (!ABConfigCenter.isNewIM()) {
            ItemModel model = new ItemModel();
            model.id = PC_AND_PHONE_RECEIVER;
            model.title = "开启双端接收消息";
            model.content = "您的“电脑和手机都接收消息提醒”的开关已关闭，如果您电脑上已登陆则手机上不会有提醒。";
            model.switchOn = MessageMonitorUtil.hasPhoneAndPCInApp();
            map.put(PC_AND_PHONE_RECEIVER, model);
        }
        // When the app's master notify switch is off, the single NOTIFY_NEW_MSG item stands in for
        // all the chat, system-message and permanent-notification items below.
        if (MessageMonitorUtil.notifySwitchInApp()) {
            // Chat sound and vibration map to at most one item: sound on and vibration off gives
            // the vibration item, sound off and vibration on gives the sound item, both off gives
            // the combined item, and both on gives none.
            if (MessageMonitorUtil.hasSoundInAppWithWangWang()) {
                if (!MessageMonitorUtil.hasVirbateInAppWithWangWang()) {
                    ItemModel model = new ItemModel();
                    model.id = VIRBATE_IN_APP_WITH_WANGWANG;
                    model.title = "开启聊天消息振动";
                    model.content = "您的APP聊天消息的振动提醒开关已关闭，在嘈杂环境中容易错过聊天消息";
                    model.switchOn = false;
                    map.put(VIRBATE_IN_APP_WITH_WANGWANG, model);
                }
            } else {
                if (MessageMonitorUtil.hasVirbateInAppWithWangWang()) {
                    ItemModel model = new ItemModel();
                    model.id = SOUND_IN_APP_WITH_WANGWANG;
                    model.title = "开启聊天消息铃声";
                    model.content = "您的APP聊天消息的铃声提醒已关闭，聊天消息到达时将不会有提示音";
                    model.switchOn = false;
                    map.put(SOUND_IN_APP_WITH_WANGWANG, model);
                } else {
                    ItemModel model = new ItemModel();
                    model.id = SOUND_AND_VIRBATE_IN_APP_WITH_WANGWANG;
                    model.title = "开启聊天消息铃声+振动";
                    model.content = "您的APP聊天消息铃声和振动提醒已关闭，聊天消息到达时将不会有提示音和振动提醒";
                    model.switchOn = false;
                    map.put(SOUND_AND_VIRBATE_IN_APP_WITH_WANGWANG, model);
                }
            }

            // Same four-way table as the chat messages, applied to the system-message sound and
            // vibration switches.
            if (MessageMonitorUtil.hasSoundInAppWithMsg()) {
                if (!MessageMonitorUtil.hasVirbateInAppWithMsg()) {
                    ItemModel model = new ItemModel();
                    model.id = VIRBATE_IN_APP_WITH_MSG;
                    model.title = "开启系统消息振动";
                    model.content = "您的APP系统消息的振动提醒开关已关闭，在嘈杂环境中容易错过系统消息提醒";
                    model.switchOn = false;
                    map.put(VIRBATE_IN_APP_WITH_MSG, model);
                }
            } else {
                if (MessageMonitorUtil.hasVirbateInAppWithMsg()) {
                    ItemModel model = new ItemModel();
                    model.id = SOUND_IN_APP_WITH_MSG;
                    model.title = "开启系统消息铃声";
                    model.content = "您的APP系统消息的铃声提醒已关闭，系统消息到达时将不会有提示音";
                    model.switchOn = false;
                    map.put(SOUND_IN_APP_WITH_MSG, model);

                } else {
                    ItemModel model = new ItemModel();
                    model.id = SOUND_AND_VIRBATE_IN_APP_WITH_MSG;
                    model.title = "开启系统消息铃声+振动";
                    model.content = "您的APP系统消息铃声和振动提醒已关闭，系统消息到达时将不会有提示音和振动提醒";
                    model.switchOn = false;
                    map.put(SOUND_AND_VIRBATE_IN_APP_WITH_MSG, model);
                }
            }


            // The permanent-notification item is added only when that option is shown at all and
            // is currently off.
            boolean showNotifyPermanent = MessageMonitorUtil.isShowNotifyPermanent();
            boolean hasNotifyPermanent = MessageMonitorUtil.hasNotifyPermanent();

            if(showNotifyPermanent && !hasNotifyPermanent){
                ItemModel model = new ItemModel();
                model.id = HAS_NOTIFY_PERMANENT_IN_APP;
                model.title = "开启通知栏常驻";
                model.content = "您的通知栏常驻已经关闭，您在通知栏中不能方便地了解消息状态";
                model.switchOn = false;
                map.put(HAS_NOTIFY_PERMANENT_IN_APP, model);
            }
        } else {
            ItemModel model = new ItemModel();
            model.id = NOTIFY_NEW_MSG;
            model.title = "开启新消息提醒";
            model.content = "您APP的“新消息提醒”开关已关闭，消息到达后将不会有提醒";
            model.switchOn = false;
            map.put(NOTIFY_NEW_MSG, model);
        }


        // Phone ringer state: silent mode and any mode that is neither silent nor normal both
        // produce the same SOUND_IN_SYS item, and only normal mode goes on to check volume and
        // vibration.
        if (MessageMonitorUtil.isSilentModeInSys()){
            ItemModel model = new ItemModel();
            model.id = SOUND_IN_SYS;
            model.targetUrl = SOUND_IN_SYS;
            model.title = "开启铃声模式";
            model.content = "您的手机已开启静音模式，新消息来时将无提示音";
            model.switchOn = false;
            map.put(SOUND_IN_SYS, model);
        }else {
            if (MessageMonitorUtil.isNormalModeInSys()) {
                // Volume at or above 50 only checks vibration, so 60 with vibration off gives
                // VIRBATE_IN_SYS; 30 with vibration on gives SWITCH_SOUND_IN_SYS; 30 with
                // vibration off gives SWITCH_SOUND_AND_VIRBATE.
                if (MessageMonitorUtil.getSoundNumInSys() >= 50) {
                    if (!MessageMonitorUtil.hasVirbateInSys()) {
                        ItemModel model = new ItemModel();
                        model.id = VIRBATE_IN_SYS;
                        model.targetUrl = VIRBATE_IN_SYS;
                        model.title = "开启手机振动";
                        model.content = "您的手机振动已关闭，在嘈杂环境中容易错过消息提醒";
                        model.switchOn = false;
                        map.put(VIRBATE_IN_SYS, model);
                    }
                } else {
                    if (MessageMonitorUtil.hasVirbateInSys()) {
                        ItemModel model = new ItemModel();
                        model.id = SWITCH_SOUND_IN_SYS;
                        model.targetUrl = SWITCH_SOUND_IN_SYS;
                        model.title = "调整音量";
                        model.content = "您的手机音量小于50%，您可能因为音量过小而错过消息提醒";
                        model.switchOn = false;
                        map.put(SWITCH_SOUND_IN_SYS, model);
                    } else {
                        ItemModel model = new ItemModel();
                        model.id = SWITCH_SOUND_AND_VIRBATE;
                        model.targetUrl = SWITCH_SOUND_AND_VIRBATE;
                        model.title = "调整音量和振动";
                        model.content = "您的手机音量小于50%，且手机振动已关闭，容易错过消息提醒";
                        model.switchOn = false;
                        map.put(SWITCH_SOUND_AND_VIRBATE, model);
                    }
                }
            } else {
                ItemModel model = new ItemModel();
                model.id = SOUND_IN_SYS;
                model.targetUrl = SOUND_IN_SYS;
                model.title = "开启铃声模式";
                model.content = "您的手机已开启静音模式，新消息来时将无提示音";
                model.switchOn = false;
                map.put(SOUND_IN_SYS, model);
            }
        }

        // The system notification check is independent of the ringer branch above, so it can add a
        // second system item alongside one of those.
        if (!MessageMonitorUtil.isNotificationEnabledInSys()){
            ItemModel model = new ItemModel();
            model.id = SWITCH_NOTIFY_IN_SYS;
            model.targetUrl = SWITCH_NOTIFY_IN_SYS;
            model.title = "开启通知";
            model.content = "您手机针对“阿里巴巴”APP的消息通知已关闭，新消息来将没有任何通知提醒";
            model.switchOn = false;
            map.put(SWITCH_NOTIFY_IN_SYS, model);
        }

        // put replaces the user's previous map, so items for settings fixed since the last run
        // disappear.
        modelList.put(userId, map);
    }

    @Override
    public List<ItemModel> getModelList() {
        String userId =  WXAliContext.getInstance().getUserId();
        if(TextUtils.isEmpty(userId)){
            return null;
        }
        Map<String, ItemModel> map = modelList.get(userId);
        if (map != null && map.size() > 0) {
            List<ItemModel> list = new ArrayList<>();
            Collection<ItemModel> values = map.values();
            Iterator<ItemModel> iterator = values.iterator();
            ItemModel model;
            while (iterator.hasNext()){
                model = iterator.next();
                if(!model.switchOn){
                    list.add(model);
                }
            }
            return list;
        }
        return null;
    }


    @Override
    public void updateInnerData() {
        appMonitor();
    }

    @Override
    public boolean isNeedShow() {
        return false;
    }

    @Override
    public synchronized boolean isCheckCompleted() {
        return status == STATUS_CHECK_COMPLETE;
    }


    /**
     * The cached item's switchOn is set before the setting is written, so getModelList stops
     * listing an item as soon as it is switched on. Combined ids write both switches with the same
     * value. Any id without a case, including every system id, reports failure with a
     * not-supported message.
     */
    public void setStatus(String id, boolean status, Callback callback){
        String userId =  WXAliContext.getInstance().getUserId();
        if(TextUtils.isEmpty(userId)){
            // The callback is used directly here, so callers must pass one; with no logged-in user
            // nothing is changed.
            callback.onFailed("请先登录!");
            return;
        }
        ItemModel model = getItemModel(userId, id);
        if (model != null) {
            model.switchOn = status;
        }

        switch (id){
            case NEW_MESSAGE_NOTIFY:
                WXDataPreferences.getInstance(AppUtil.getApplication()).setIfTipWhenNewMsg(userId, status);
                callback.onSuccess();
                break;
            case RING_MESSAGE_NOTIFY:
                WXDataPreferences.getInstance(AppUtil.getApplication()).setInitUserSettingSound(userId, status);
                callback.onSuccess();
                break;
            case VIBRATE_MESSAGE_NOTIFY:
                WXDataPreferences.getInstance(AppUtil.getApplication()).setInitUserSettingVibration(userId, status);
                callback.onSuccess();
                break;
            case PC_AND_PHONE_RECEIVER:
                // Reporting is left to MessageMonitorUtil, which receives the callback; every
                // other case calls onSuccess right after its write returns.
                MessageMonitorUtil.setPCAndPhoneReceive(status, callback);
                break;
            case NOTIFY_NEW_MSG:
                MessageMonitorUtil.setNewMessageNotify(status);
                callback.onSuccess();
                break;
            case SOUND_IN_APP_WITH_WANGWANG :
                MessageMonitorUtil.setSoundInAppWithWangWang(userId, status);
                callback.onSuccess();
                break;
            case VIRBATE_IN_APP_WITH_WANGWANG:
                MessageMonitorUtil.setVirbateInAppWithWangWang(userId, status);
                callback.onSuccess();
                break;
            case SOUND_AND_VIRBATE_IN_APP_WITH_WANGWANG:
                MessageMonitorUtil.setSoundInAppWithWangWang(userId, status);
                MessageMonitorUtil.setVirbateInAppWithWangWang(userId, status);
                callback.onSuccess();
                break;
            case VIRBATE_IN_APP_WITH_MSG:
                MessageMonitorUtil.setVirbateInAppWithMsg(status);
                callback.onSuccess();
                break;
            case SOUND_IN_APP_WITH_MSG:
                MessageMonitorUtil.setSoundInAppWithMsg(status);
                callback.onSuccess();
                break;
            case SOUND_AND_VIRBATE_IN_APP_WITH_MSG:
                MessageMonitorUtil.setSoundInAppWithMsg(status);
                MessageMonitorUtil.setVirbateInAppWithMsg(status);
                callback.onSuccess();
                break;
            case HAS_NOTIFY_PERMANENT_IN_APP:
                MessageMonitorUtil.setNotifyPermanent(status);
                callback.onSuccess();
                break;
            default:
                callback.onFailed("暂不支持该操作!");
        }
    }

    /**
     * Returns null when there is no map for this user or the id was not added by the last
     * appMonitor run, in which case setStatus skips the cache and still writes the setting.
     */
    private ItemModel getItemModel(String userId, String id){
        ItemModel model = null;
        if(modelList != null && modelList.size() > 0 && modelList.get(userId) != null){
            model = modelList.get(userId).get(id);
            if(model != null){
                return model;
            }
        }
        return null;
    }


    /**
     * setStatus reports through this interface; onFailed carries a user-facing message.
     */
    public interface Callback{
        void onSuccess();
        void onFailed(String msg);
    }

}
