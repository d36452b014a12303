package com.alibaba.wireless.divine.model;

/**
 * One kind of work of a module (e.g. "init", "push"); each run of it is a path.
 */
public class DPage {
    private final DModule module;
    private final String name;

    public DPage(DModule module, String name) {
        this.module = module;
        this.name = name;
    }

    public DModule getModule() {
        return module;
    }

    public String getName() {
        return name;
    }

    public DPath createPath() {
        return createPath(null);
    }

    public DPath createPath(String pathName) {
        return new DPath(this, pathName);
    }
}
