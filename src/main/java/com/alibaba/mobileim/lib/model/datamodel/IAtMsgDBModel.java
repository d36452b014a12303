package com.alibaba.mobileim.lib.model.datamodel;

import android.content.ContentValues;

/**
 * A message that also goes into the table of at-messages.
 */
public interface IAtMsgDBModel {

    ContentValues getAtMsgContentValues();
}
