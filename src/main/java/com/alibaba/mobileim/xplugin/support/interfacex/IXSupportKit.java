/*
 * Lists what the support plugin's kit supplies: an intent for the conversation activity,
 * conversation and contacts screens for the Open and TB variants, each both as an instance and as
 * its class, and a search object.
 */
package com.alibaba.mobileim.xplugin.support.interfacex;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.kit.contact.IYWContactsFragmentMgr;

/**
 * Screens the support plugin provides.
 */
public interface IXSupportKit {

    Intent getConversationActivityIntent(Context context);

    Fragment getOpenConversationFragment();

    Fragment getTBConversationFragment();

    Class<?> getOpenConversationFragmentClass();

    Class<?> getTBConversationFragmentClass();

    IYWContactsFragmentMgr getOpenContactsFragment();

    IYWContactsFragmentMgr getTBContactsFragment();

    Class<?> getOpenContactsFragmentClass();

    Class<?> getTBContactsFragmentClass();

    IXSupportSearch createSearch();
}
