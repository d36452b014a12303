package com.alibaba.mobileim.lib.model.message;

/**
 * A system message (contact or tribe request) and how it was answered.
 */
public interface ISysMessage {

    boolean isAccepted();

    boolean isIgnored();
}
