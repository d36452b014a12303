/*
 * Hears changes to the account's tribes: invitations, members joining, quitting or being removed,
 * manager and role changes, destruction and info updates. TribeManager calls onInvite,
 * onTribeDestroyed and onTribeInfoUpdated, each with the affected tribe.
 */
package com.alibaba.mobileim.gingko.presenter.tribe;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;

/**
 * Told of changes of the account's tribes.
 */
public interface IYWTribeChangeListener {

    void onInvite(YWTribe tribe, YWTribeMember inviter);

    void onUserJoin(YWTribe tribe, YWTribeMember user);

    void onUserQuit(YWTribe tribe, YWTribeMember user);

    void onUserRemoved(YWTribe tribe, YWTribeMember user);

    void onTribeDestroyed(YWTribe tribe);

    void onTribeInfoUpdated(YWTribe tribe);

    void onTribeManagerChanged(YWTribe tribe, YWTribeMember user);

    void onTribeRoleChanged(YWTribe tribe, YWTribeMember user);
}
