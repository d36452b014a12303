package com.alibaba.mobileim.gingko.model.tribe;

/**
 * A tribe (group chat) as the SDK hands it to the app.
 */
public interface YWTribe {

    long getTribeId();

    String getTribeName();

    String getTribeNotice();

    String getTribeIcon();

    String getMasterId();

    int getMemberCount();

    /** Receive setting of the tribe's messages (ITribe.TYPE_REC, TYPE_REJ, ...). */
    int getMsgRecType();

    /** Whether at-messages of the tribe are received (ITribe.TYPE_REC_AT, TYPE_REJ_AT). */
    int getAtFlag();

    /** Kind of the tribe (YWTribeType value). */
    int getTribeType();

    YWTribeRole getTribeRole();
}
