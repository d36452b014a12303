/*
 * Fetches the logged-in user's contact relation groups from the message SDK's "im_bc" data service
 * and hands them to a caller-supplied Callback as IMGroupModel lists. The service is a single
 * shared instance reached through getInstance. Each list method resolves the account identifier
 * from the current user id and queries with a RelationGroupParam of -1 and "0". The recursive
 * variant filters and renames the SDK groups before passing them on.
 */
package com.alibaba.wireless.im.service.contactgroup;

import android.text.TextUtils;

import com.alibaba.wireless.user.AliMemberHelper;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroup;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroupParam;

import java.util.ArrayList;
import java.util.List;

public class ContactGroupService {

    private ContactGroupService() {
    }

    /**
     * The holder class is initialised only on the first getInstance call, and class initialisation
     * runs once, so exactly one instance is created, lazily.
     */
    private static class StaticSingletonHolder {
        private static final ContactGroupService instance = new ContactGroupService();
    }

    public static ContactGroupService getInstance() {
        return ContactGroupService.StaticSingletonHolder.instance;
    }

    public void listSubRelationGroups(final Callback callback) {
        String identifier = TaoIdentifierProvider.getIdentifier(AliMemberHelper.getService().getUserId());

        MsgSdkAPI.getInstance().getDataService(identifier, "im_bc").getRelationGroupService().listSubRelationGroups(new RelationGroupParam(-1L, "0"), new DataCallback<List<RelationGroup>>() {

            @Override
            public void onData(List<RelationGroup> data) {
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String key, String codeMsg, Object replyObj) {
            }
        });
    }

    public void listSubRelationGroupsRecursive(final Callback callback) {
        String identifier = TaoIdentifierProvider.getIdentifier(AliMemberHelper.getService().getUserId());

        MsgSdkAPI.getInstance().getDataService(identifier, "im_bc").getRelationGroupService().listSubRelationGroupsRecursive(new RelationGroupParam(-1L, "0"), new DataCallback<List<RelationGroup>>() {

            @Override
            public void onData(List<RelationGroup> data) {
                List<IMGroupModel> list = new ArrayList<>();
                for (RelationGroup group : data) {
                    // Entries carrying the same group id, -1, that the query parameter uses are
                    // left out of the result.
                    if (group.relationGroupParam.groupId == -1) {
                        continue;
                    }

                    IMGroupModel imGroupModel = new IMGroupModel();
                    imGroupModel.setGroupName(group.groupName);
                    // Group id 0 is always shown under the default "unnamed group" label
                    if (group.relationGroupParam.groupId == 0) {
                        imGroupModel.setGroupName("未命名分组");
                    }
                    imGroupModel.setGroupId(group.relationGroupParam.groupId);
                    // Each model starts with an empty member list; no users are loaded here.
                    imGroupModel.setUserModelList(new ArrayList<>());

                    // This check runs after the renaming above, so a group with id 0 always passes
                    // it. For example, id 5 with name "  " is dropped, while id 0 with an empty
                    // name is kept under the default label.
                    if (TextUtils.isEmpty(imGroupModel.getGroupName()) || imGroupModel.getGroupName().trim().isEmpty()) {
                        continue;
                    }

                    list.add(imGroupModel);
                }

                // The callback is called from onData, and with an empty list if every group
                // is filtered out; onError passes it an empty list, and onComplete never reaches it.
                callback.onData(list);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String key, String codeMsg, Object replyObj) {
                callback.onData(new ArrayList<>());
            }
        });
    }


    /**
     * Implementations receive the filtered group list, possibly empty, once for each onData or
     * onError the SDK delivers.
     */
    public interface Callback {
        void onData(List<IMGroupModel> list);
    }
}
