package com.alibaba.wireless.wangwang.model;

/**
 * A chat event handed to the chat screen as JSON: its name and parameters.
 */
public class EventModel {
    private String event;
    private ParamModel param;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public ParamModel getParam() {
        return param;
    }

    public void setParam(ParamModel param) {
        this.param = param;
    }
}
