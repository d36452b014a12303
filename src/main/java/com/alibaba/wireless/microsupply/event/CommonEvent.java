package com.alibaba.wireless.microsupply.event;

/**
 * An app-wide event on the default bus, told apart by its name (e.g. "ADD_MANIFEST_SUCCESS").
 */
public class CommonEvent {

    private String name;

    public CommonEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
