package com.alibaba.wireless.divine.model;

/**
 * A module under diagnosis; its pages group the paths it records.
 */
public class DModule {
    private final String name;

    public DModule(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public DPage createPage(String pageName) {
        return new DPage(this, pageName);
    }
}
