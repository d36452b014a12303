package com.alibaba.wireless.divine.model;

/**
 * A diagnose command sent down by the server (remote config): run the named repair ("recover")
 * or report ("collect") action of a module, with its argument.
 */
public class DCommand {
    public static final String TYPE_RECOVER = "recover";
    public static final String TYPE_COLLECT = "collect";

    private String moduleName;
    private String actionName;
    private String type;
    private String arg;
    private boolean batchCommand;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getArg() {
        return arg;
    }

    public void setArg(String arg) {
        this.arg = arg;
    }

    public boolean isBatchCommand() {
        return batchCommand;
    }

    public void setBatchCommand(boolean batchCommand) {
        this.batchCommand = batchCommand;
    }
}
