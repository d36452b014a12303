/*
 * Holds header fields that unpackBiz parses; strings default to empty, while degrade type and
 * action default to null.
 */
package com.alibaba.mobileim.channel.message.template;

class Business {
    String mTitle = "";
    String mSummary = "";
    String mIcon = "";
    String mGroupid = "";
    int mGroupType = 0;
    String mDegreeType;
    int mDegradeDefaultType = 0;
    String mDegreeText = "";
    String mActionJson;
    int mExpTime=0;
}
