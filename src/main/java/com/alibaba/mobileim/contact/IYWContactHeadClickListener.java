package com.alibaba.mobileim.contact;

import android.support.v4.app.Fragment;

/**
 * Told when a contact's head is clicked in a chat.
 */
public interface IYWContactHeadClickListener {

    void onUserHeadClick(Fragment fragment, String userId, String appKey, boolean isConversationCustom);
}
