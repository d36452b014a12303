/*
 * Gives callers one static entry point to five in-app services: tribe, group, system conversation,
 * conversation and contact, each typed by its interface. Every method only forwards to the
 * matching implementation's getInstance() and keeps no state here, so callers get whatever
 * lifetime and sharing that method provides.
 */
package com.alibaba.wireless.wangwang.service2;

import com.alibaba.wireless.wangwang.service2.contact.ContactService;
import com.alibaba.wireless.wangwang.service2.contact.GroupService;
import com.alibaba.wireless.wangwang.service2.contact.IContactService;
import com.alibaba.wireless.wangwang.service2.contact.IGroupService;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationService;
import com.alibaba.wireless.wangwang.service2.conversation.IConversationService;
import com.alibaba.wireless.wangwang.service2.conversation.ISysConversationService;
import com.alibaba.wireless.wangwang.service2.conversation.SysConversationService;
import com.alibaba.wireless.wangwang.service2.tribe.ITribeService;
import com.alibaba.wireless.wangwang.service2.tribe.TribeService;

/**
 * 服务总管
 */
public class WWServiceManager {

    /**
     * Callers depend only on ITribeService, so swapping the implementation means changing this one
     * return statement.
     */
    public static ITribeService getTribeService() {
        return TribeService.getInstance();
    }

    public static IGroupService getGroupService() {
        return GroupService.getInstance();
    }

    public static ISysConversationService getSysConversationService() {
        return SysConversationService.getInstance();
    }

    /**
     * Kept apart from getSysConversationService: each returns a different implementation class
     * behind its own interface.
     */
    public static IConversationService getConversationService() {
        return ConversationService.getInstance();
    }

    public static IContactService getContactService() {
        return ContactService.getInstance();
    }
}
