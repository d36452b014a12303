/*
 * Records one page's loading stage: page identity, redirect, appearance, reasons, duration, a list
 * of StageElements, error codes and network errors, and keyed extra info. Each element added
 * through addElement is first checked against two bad-case rules. If either matches, the stage is
 * marked as a bad case for good, and hasErrorCode then reports false whatever errors were
 * recorded. Error codes and net errors are kept in sets, so repeats collapse. Instances are
 * created only inside this package.
 */
package com.taobao.monitor.terminator.impl;

import com.taobao.monitor.terminator.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 阶段对象
 */
public class Stage {
  //页面名称
  private String pageName;
    //页面Url
  private String pageUrl = null;
    //重定向页面
  private String redirectUrl;
  //页面外观信息
  private Map<String, ?> appearance;
    //页面加载状态原因
  private Reasons reasons;
  //pageType
  private String pageType = "UNKNOWN";
    //阶段元素
  private final List<StageElement> elements = new ArrayList<>();
    //错误码集合，每项为codeName+code
  private final Set<String> errors = new HashSet<>();
    //附加信息，按key分组
  private Map<String, Object> appendInfos;
  //是否有弱网
  private boolean hasWeakNet = false;
  //是否是badcase
  private boolean isBadCase = false;
    //耗时
  private long duration = 0;
  /**
   * Kept apart from errors. The bad-case flag does not affect hasNetErrors.
   */
  private final Set<String> netErrors = new HashSet<>();

  Stage(String name, String url) {
    pageName = name;
    pageUrl = url;
  }
  public String getPageName() {
    return pageName;
  }
  public String getPageUrl() {
    return pageUrl;
  }
  public String getRedirectUrl() {
    return redirectUrl;
  }
    /**
     * 设置重定向
     */
  public void setRedirectUrl(String redirectUrl) {
    this.redirectUrl = redirectUrl;
  }

  public List<StageElement> getElements() {
    return elements;
  }
  public void addElement(StageElement element) {
    // The check runs before storing, so every element passes through it exactly once.
    handleBadCase(element);
    elements.add(element);
  }

  /**
   * 处理一些badcase
   */
  private void handleBadCase(StageElement element) {
    // 1. 下单页无收货地址导致的ERROR
    if ("com.taobao.android.purchase.TBPurchaseActivity".equals(pageName) && isNoAddressError(element)) {
      // Never reset to false. One matching element marks the whole stage.
      isBadCase = true;
    }
    // 2. H5容器排除的链接
    if ("com.taobao.browser.BrowserActivity".equals(pageName) && isH5Exclude(element)) {
      isBadCase = true;
    }
  }

  public boolean hasWeakNet() {
    return hasWeakNet;
  }

  public void setHasWeakNet(boolean hasWeakNet) {
    this.hasWeakNet = hasWeakNet;
  }

    /**
     * 添加错误码
     */
  public void addErrorCode(String codeName, String code) {
    //codeName+code
    errors.add(StringUtils.safeString(codeName) + StringUtils.safeString(code));
  }

  public void addNetError(String netError) {
    netErrors.add(StringUtils.safeString(netError));
  }

  public boolean hasErrorCode() {
    //拒绝一些不需要统计的页面的错误码
    if (isBadCase) {
      // A bad-case stage hides its error codes here, though getErrors still returns them.
      return false;
    }
    return errors.size() != 0;
  }
  public Set<String> getErrors() {
    return errors;
  }

  public Set<String> getNetErrors() {
    return netErrors;
  }

  public boolean hasNetErrors() {
    return netErrors.size() != 0;
  }

  public String getPageType() {
    return pageType;
  }

  public void setPageType(String pageType) {
    this.pageType = pageType;
  }

  public void recycle() {
    for (StageElement element : elements) {
      // Each element is handed to StageElement.recycle. The list itself keeps its entries.
      StageElement.recycle(element);
    }
  }

  /**
   * 是否是没有地址的错误
   */
  private boolean isNoAddressError(StageElement element) {
    String stageType = element.getStageType();
    // Only MTOP elements of type ERROR are inspected.
    if ("MTOP".equals(element.getBizType())
            && "ERROR".equals(stageType)) {
      Map<String, Object> stats = element.getValues();
        if (stats != null) {
            String statsStr = stats.toString();
            // Matches a map whose text contains a retCode entry with value NO_ADDRESS, e.g.
            // "{retCode=NO_ADDRESS}".
            if (statsStr != null && statsStr.contains("retCode=NO_ADDRESS")) {
                return true;
            }
        }
    }
    return false;
  }

  /**
   * H5容器排除了链接
   */
  private boolean isH5Exclude(StageElement element) {
    String stageName = element.getStageName();
    return "H5".equals(element.getBizType()) && "WindVane.Exclude".equals(stageName);
  }

  public Map<String, ?> getAppearance() {
    return appearance;
  }

  public void setAppearance(Map<String, ?> appearance) {
    this.appearance = appearance;
  }

  public Reasons getReasons() {
    return reasons;
  }

  public void setReasons(Reasons reasons) {
    this.reasons = reasons;
  }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

  //按key添加附加信息，已存在则合并
  public void addAppendInfo(String extraKey,
                            Map<String, Object> extraInfos) {
    if (extraInfos == null) {
      return;
    }
    if (appendInfos == null) {
      appendInfos = new HashMap<>();
      // The caller's map is stored itself, not copied.
      appendInfos.put(extraKey,extraInfos);
    } else {
      Map<String,Object> tempInfos=(Map)appendInfos.get(extraKey);
      if (tempInfos==null){
        appendInfos.put(extraKey,extraInfos);
      }else{
        // A later call with the same key merges into that stored map, so the map from the first
        // call is changed in place. A new value for an existing key overwrites the old one.
        tempInfos.putAll(extraInfos);
      }
    }
  }

  public Map<String, Object> getAppendInfos() {
    return appendInfos;
  }
}
