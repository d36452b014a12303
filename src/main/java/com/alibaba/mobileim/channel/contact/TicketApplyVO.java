package com.alibaba.mobileim.channel.contact;

/**
 * Answer of a ticket (bonus) application: its code and message.
 */
public class TicketApplyVO {

    public int code;
    public String message;
}
