package com.alibaba.mobileim.lib.model.message;

/**
 * A message telling that the sender posted a new dynamic (moment); chat screens that can't show it say so.
 */
public class AddDynamicMessage extends Message {
}
