package com.alibaba.mobileim.gingko.presenter.tribe;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.ITribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;

import java.util.List;

/**
 * The tribes of an account: kept locally, synced with the server, and changed on the server.
 * Callbacks hear the result objects of each operation.
 */
public interface ITribeManager extends IXTribeManager {

    /** Loads the tribes kept locally. */
    void initTribe();

    void addTribeListener(IYWTribeChangeListener listener);

    void removeTribeListener(IYWTribeChangeListener listener);

    /** Fetches the tribe list from the server; the callback hears the list of tribes. */
    void syncTribes(IWxCallback callback);

    List<ITribe> getTribes();

    ITribe getSingleTribe(long tid);

    void getTribeInfo(long tid, IWxCallback callback);

    /** Members from the server; the callback hears the list of WXTribeMember. */
    void getMembers(long tid, IWxCallback callback);

    /** Members loaded before. */
    void getLocalMembers(long tid, IWxCallback callback);

    void getMySelfInfoInTribe(long tid, IWxCallback callback);

    void getTribeMemberNickFromServer(long tid, List<String> userIds, IWxCallback callback);

    void createTribe(IWxCallback callback, String tribeName, String notice, List<String> members);

    void createNormalTribe(IWxCallback callback, String tribeName, String notice, List<String> members, int checkMode);

    void joinTribe(long tid, YWTribeCheckMode checkMode, String vinfo, IWxCallback callback);

    void quitTribeFromServer(long tid, IWxCallback callback);

    void closeTribe(long tid, IWxCallback callback);

    void expelTribeMember(EgoAccount account, IWxCallback callback, long tid, String userId);

    void agreeTribeInvite(EgoAccount account, IWxCallback callback, long tid, String inviter);

    void modifyTribeInfo(long tid, String tribeName, String notice, IWxCallback callback);

    void modifyTribeCheckMode(long tid, int checkMode, String vinfo, IWxCallback callback);

    void modifyTribeCheckMode(long tid, YWTribeCheckMode checkMode, String vinfo, IWxCallback callback);

    void modifyTribeUserNick(long tid, String userId, String nick, IWxCallback callback);

    /** @param level 2 manager, 3 normal member */
    void setMemberLevel(long tid, String userId, int level, IWxCallback callback);

    void blockTribe(ITribe tribe, IWxCallback callback);

    void unblockTribe(ITribe tribe, IWxCallback callback);

    void receiveNotAlertTribeMsg(ITribe tribe, IWxCallback callback);

    void blockAtMessage(ITribe tribe, IWxCallback callback);

    void unblockAtMessage(ITribe tribe, IWxCallback callback);

    void getTribeSystemMessages(IWxCallback callback, Account account);

    void updateTribeSystemMessage(YWMessage message);

    void clearTribeSystemMessages(long userId);

    void clearTribeSystemMessages();
}
