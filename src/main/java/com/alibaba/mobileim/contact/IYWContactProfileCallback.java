package com.alibaba.mobileim.contact;

import android.content.Intent;

/**
 * Lets the app supply the profile (name, avatar) of a contact of its own app key, and the
 * screen that shows it.
 */
public interface IYWContactProfileCallback {

    IYWContact onFetchContactInfo(String userId);

    Intent onShowProfileActivity(String userId);
}
