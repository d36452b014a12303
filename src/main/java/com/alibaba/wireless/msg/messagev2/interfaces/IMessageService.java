package com.alibaba.wireless.msg.messagev2.interfaces;

/**
 * The message center's settings: whether a system message's notification rings and vibrates.
 */
public interface IMessageService {

    boolean getMessageNotificationSound();

    void setMessageNotificationSound(boolean sound);

    boolean getMessageNotificationVibrate();

    void setMessageNotificationVibrate(boolean vibrate);
}
