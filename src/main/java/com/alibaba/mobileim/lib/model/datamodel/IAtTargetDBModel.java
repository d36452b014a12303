package com.alibaba.mobileim.lib.model.datamodel;

import android.content.ContentValues;

/**
 * An at-message with the rows of its targets (one per member at'ed) and of their read acks.
 */
public interface IAtTargetDBModel {

    ContentValues[] getAtMsgTargetsValues();

    ContentValues getAtMsgTargetAckValues();
}
