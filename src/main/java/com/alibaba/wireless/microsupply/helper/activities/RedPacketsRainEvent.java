/*
 * EventBus payload naming the activity class the red-packet rain is posted for, and whether its
 * start time should be checked.
 */
package com.alibaba.wireless.microsupply.helper.activities;

public class RedPacketsRainEvent {

    public String clazzName;
    public boolean checkStartTime;

    public RedPacketsRainEvent(String clazzName , boolean checkStartTime){
        this.clazzName = clazzName;
        this.checkStartTime = checkStartTime;
    }
}
