/*
 * Receives the server's group-list response and replaces the account's cached and stored groups
 * with it. onSuccess keeps only responses with retcode 0, records success or failure in the state
 * and notifies the listener either way. dealWithGroupRsp must follow a successful onSuccess. It
 * does nothing when the timestamp is unchanged. Otherwise it rebuilds the caller's list, deletes
 * and reinserts the database rows, and saves the new timestamp.
 */
package com.alibaba.mobileim.lib.presenter.contact.callback;

import android.content.ContentValues;
import android.content.Context;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetWwGroup;
import com.alibaba.mobileim.channel.itf.mimsc.UserGroup;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.mobileim.lib.model.contact.Group;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;

import java.util.ArrayList;
import java.util.List;

public class GetGroupsCallback implements IWxCallback {
	private static final String TAG = GetGroupsCallback.class.getSimpleName();
	private CompleteCallBack mListener;
	private ImRspGetWwGroup mGroups;
	private CONTACTS_STATE mState = CONTACTS_STATE.STATE_INIT;
	public GetGroupsCallback(CompleteCallBack listner) {
		mListener = listner;
	}
	public CONTACTS_STATE getState() {
		return mState;
	}

	public void setState(CONTACTS_STATE mState) {
		this.mState = mState;
	}

	@Override
	public void onSuccess(Object... objects) {
		if (objects != null && objects.length == 1) {
			ImRspGetWwGroup rsp = (ImRspGetWwGroup) objects[0];
			// Only retcode 0 is success; a null response or any other code is a failure.
			if (rsp != null && rsp.getRetcode() == 0) {
				mGroups = rsp;
				mState = CONTACTS_STATE.STATE_SUCCESS;
				mListener.onFinish();
			} else {
				mState = CONTACTS_STATE.STATE_FAILED;
				mListener.onFinish();
				if (IMChannel.DEBUG) {
					String msg = "getGroups failed ";
					if (rsp != null) {
						msg += " retCode =" + rsp.getRetcode();
					}
					WxLog.e(TAG, msg);
				}
			}
		} else {
			mState = CONTACTS_STATE.STATE_FAILED;
			mListener.onFinish();
			if (IMChannel.DEBUG) {
				WxLog.d(TAG, "failed");
			}
		}
	}

	/**
	 * Fills the caller's cachedGroups list in place. Returns false, leaving the list and the
	 * database untouched, when the timestamp matches the account's.
	 */
	public boolean dealWithGroupRsp(List<IGroup> cachedGroups,Account account) {

		Context context = IMChannel.getApplication();
		int timeStamp = mGroups.getTimestamp();
		if (timeStamp == account.getWwGroupTimeStamp()) {
			return false;
		}
		ArrayList<UserGroup> userGroups = mGroups.getGroupList();
		// A null group list leaves the cache and the database alone, yet the timestamp below still
		// advances and the method returns true.
		if (userGroups != null) {
			cachedGroups.clear();
			for (UserGroup wwGroup : userGroups) {
				if (wwGroup != null) {
					Group group = new Group();
					group.setId(wwGroup.getGroupId());
					group.setName(wwGroup.getGroupName());
					group.setParentId(wwGroup.getParentId());
					cachedGroups.add(group);
				}
			}
			// Rows for this account's id are deleted, with no further selection, before the new
			// set is inserted, so the stored groups are replaced as a whole.
			DataBaseUtils.deleteValue(
					context, ContactsConstract.Groups.CONTENT_URI, account.getWXContext().getID(), null, null);
			// An empty or all-null list still yields one group: a placeholder with id 0 and parent
			// 0, added to both the cache and the database.
			if (cachedGroups.size() == 0) {
				Group group = new Group();
				group.setId(0L);
				group.setName("未分组联系人");
				group.setParentId(0L);
				cachedGroups.add(group);
			}
			ContentValues[] values = new ContentValues[cachedGroups.size()];
			final int size = cachedGroups.size();
			for (int i = 0; i < size; i++) {
				// Every element was added above as a Group, so the cast from IGroup holds.
				values[i] = ((Group)cachedGroups.get(i)).getContentValues();
			}
			DataBaseUtils.insertValue(
					context, ContactsConstract.Groups.CONTENT_URI, account.getWXContext().getID(), values);
		}
		account.setWwGroupTimeStamp(timeStamp);
		return true;
	}

	@Override
	public void onError(int code, String info) {
		mListener.onFinish();
		if (IMChannel.DEBUG) {
			WxLog.d(TAG, "onError code=" + code + " info=" + info);
		}
	}

	@Override
	public void onProgress(int progress) {

	}

}
