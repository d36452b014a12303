/*
 * Mutable holder for one launch's routing data, filled by FlowRouter while it reads the clipboard
 * or the launching intent and later handed to a navigator. The fields are plain values with no
 * validation; the only derived answer is isFlow, which decides whether the launch is routed or
 * started normally.
 */
package com.alibaba.wireless.flowgateway;

import android.text.TextUtils;

public class FlowContext {

    /**
     * Launch modes stored in flowType; FlowRouter starts every context at FLOW_NORMAL and switches
     * to FLOW_NORMAL_CLIP only when a first-install clipboard value survives checking.
     */
    public static final int FLOW_LINK = 1;
    public static final int FLOW_SHARE = 2;
    public static final int FLOW_NORMAL_CLIP = 3;
    public static final int FLOW_NORMAL = 4;

    /**
     * Query parameter names FlowRouter reads from the parsed URL; the back URL is also tried in
     * lower case, as backurl.
     */
    public static final String FLOW_KEY_BIZ = "amug_biz";
    public static final String FLOW_KEY_SOURCE = "amug_fl_src";
    public static final String FLOW_KEY_BACK_URL = "backUrl";

    //当前跳转的模式
    private int flowType;
    //通过scheme唤起App
    private String scehme;
    //链接的host
    private String host;
    //链路
    private String linkUrl;
    //来源包名
    private String sourcePackage;
    //处理后的URL
    private String url;
    //业务
    private String biz;
    //来源
    private String source;
    //场景
    private String scene;
    //返回地址
    private String backUrl;
    //剪切板信息
    private String clipUrl;
    //判断是否是第一次
    private boolean newInstall;
    //上下文重定向
    private boolean needRedirect;

    public int getFlowType() {
        return flowType;
    }

    public void setFlowType(int flowType) {
        this.flowType = flowType;
    }

    public String getScehme() {
        return scehme;
    }

    public void setScehme(String scehme) {
        this.scehme = scehme;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSourcePackage() {
        return sourcePackage;
    }

    public void setSourcePackage(String sourcePackage) {
        this.sourcePackage = sourcePackage;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public boolean isNewInstall() {
        return newInstall;
    }

    public void setNewInstall(boolean newInstall) {
        this.newInstall = newInstall;
    }

    public String getClipUrl() {
        return clipUrl;
    }

    public void setClipUrl(String clipUrl) {
        this.clipUrl = clipUrl;
    }

    /**
     * True when either a checked clipboard value or a parsed link URL is present. A raw linkUrl
     * alone does not count: if the parser returns an empty string, url stays null and the launch
     * is treated as normal.
     */
    public boolean isFlow() {
        return (!TextUtils.isEmpty(clipUrl) || !TextUtils.isEmpty(url));
    }

    public boolean isNeedRedirect() {
        return needRedirect;
    }

    public void setNeedRedirect(boolean needRedirect) {
        this.needRedirect = needRedirect;
    }
}
