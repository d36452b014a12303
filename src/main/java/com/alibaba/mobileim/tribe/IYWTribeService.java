/*
 * Declares every tribe operation of the logged-in account. Results of the server calls arrive
 * through an IWxCallback, while a few getters answer synchronously. YWTribeManager declares
 * nothing, so all operations live here.
 */
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener;

import java.util.List;

/**
 * The tribes of the logged-in account: listing, fetching, making and changing them, their
 * members and the account's settings in them.
 */
public interface IYWTribeService extends YWTribeManager {

    /**
     * Reports through the callback, while getAllTribes below answers synchronously with a list.
     */
    void getAllTribesFromServer(IWxCallback cb);

    List<YWTribe> getAllTribes();

    /**
     * Fetches one tribe through the callback, while getTribe below returns it at once.
     */
    void getTribeFromServer(IWxCallback cb, long tid);

    YWTribe getTribe(long tid);

    void getMembersFromServer(IWxCallback cb, long tid);

    void getMembers(IWxCallback callback, long tid);

    void exitFromTribe(IWxCallback cb, long tid);

    /**
     * Loose-argument form. The overload below takes a YWTribeCreationParam, which also carries the
     * tribe kind, defaulting to a chatting tribe.
     */
    void createTribe(IWxCallback cb, String tribeName, String notice, List<String> contacts);

    void createTribe(IWxCallback callback, YWTribeCreationParam creationParam);

    void inviteMembers(IWxCallback cb, long tid, List<String> users);

    void joinTribe(IWxCallback cb, long tid);

    /**
     * Overload for tribes that check joins: the check mode plus the verification text.
     */
    void joinTribe(IWxCallback cb, long tid, YWTribeCheckMode checkMode, String vinfo);

    void expelMember(IWxCallback cb, long tid, String exMember);

    void modifyTribeInfo(IWxCallback cb, long tid, String tribeName, String notice);

    /**
     * Same change as the overload below, with the check mode given as an int instead of
     * YWTribeCheckMode.
     */
    void modifyTribeCheckMode(IWxCallback cb, long tId, int checkMode, String vinfo);

    void modifyTribeCheckMode(IWxCallback cb, long tId, YWTribeCheckMode checkMode, String vinfo);

    /**
     * Listeners are added and removed by the same instance.
     */
    void addTribeListener(IYWTribeChangeListener tribeChangeListener);

    void removeTribeListener(IYWTribeChangeListener tribeChangeListener);

    void setMemberRole(IWxCallback callback, long tribeId, String userId, int role);

    void disbandTribe(IWxCallback callback, long tribeId);

    void accept(IWxCallback callback, long tribeId, String inviteUserId);

    void setTribeManager(IWxCallback callback, long tribeId, String userId);

    void cancelTribeManager(IWxCallback callback, long tribeId, String userId);

    void getTribeSystemMessages(IWxCallback callback);

    void updateTribeSystemMessage(YWMessage message);

    void modifyTribeUserNick(long tribeId, String appKey, String userId, String nickName, IWxCallback callback);

    void blockAtMessage(YWTribe tribe, IWxCallback callback);

    void unblockAtMessage(YWTribe tribe, IWxCallback callback);

    void blockTribe(YWTribe tribe, IWxCallback result);

    void unblockTribe(YWTribe tribe, IWxCallback result);

    void receiveNotAlertTribeMsg(YWTribe tribe, IWxCallback result);

    void getMySelfInfoInTribe(long tribeId, IWxCallback callback);

    void getTribesMsgRecSettingsFromServer(List<Long> tribeIds, int flag, IWxCallback result);

    void getTribeMemberNickFromServer(long tribeId, List<String> userIds, String appKey, IWxCallback callback);

    /**
     * Overload restricted to a user id, next to the one without arguments below.
     */
    void clearTribeSystemMessages(long userId);

    void clearTribeSystemMessages();
}
