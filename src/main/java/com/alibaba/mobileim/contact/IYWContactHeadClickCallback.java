package com.alibaba.mobileim.contact;

import android.content.Intent;

/**
 * Gives the screen to open when a contact's head is clicked.
 */
public interface IYWContactHeadClickCallback {

    Intent onShowProfileActivity(String userId, String appKey);
}
