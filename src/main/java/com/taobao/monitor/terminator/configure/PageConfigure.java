/*
 * Keeps static page and URL lists that other code queries to decide how a page is treated. Pages
 * go into exact-match sets (black list and simple pages). URLs go into a list matched by
 * substring. All state lives in static collections shared by the whole process. Entries are only
 * ever added, never removed.
 */
package com.taobao.monitor.terminator.configure;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Page相关配置开关
 */
public class PageConfigure {

  private static Set<String> whitePages =new HashSet<>();
  private static Set<String> blackPages = new HashSet<>();

  //一些特殊的Page
  private static Set<String> simplePages = new HashSet<>();

  //简单URL, url包含其中任一项即命中
  private static List<String> simpleUrls = new ArrayList<>();

  private PageConfigure() {}

  /**
   * 添加向黑名单
   * @param page
   */
  public static void addBlackPage(String page) {
    // Duplicates are absorbed by the set.
    blackPages.add(page);
  }
  /**
   * 判断Page在不在黑名单中
   * @param page
   */
  public static boolean inBlackPage(String page) {
    // Exact string match on the page name.
    return blackPages.contains(page);
  }

  /**
   * 添加简单Page
   * @param page
   */
  public static void addSimplePage(String page) {
    simplePages.add(page);
  }

  public static boolean inSimplePage(String page) {
    return simplePages.contains(page);
  }

  public static void addSimpleUrl(String url){
    // Kept in insertion order, and duplicates are allowed. inSimpleUrl scans in this order.
    simpleUrls.add(url);
  }

  /**
   * url包含simpleUrls中任一项即返回true
   * @param url
   * @return
   */
  public static boolean inSimpleUrl(String url){
      if (url == null) {
          // A null URL never matches, instead of throwing in contains.
          return false;
      }
    for (String startUrl:simpleUrls){
      // Substring test: entry "abc" matches url "xabcx". The first entry found is enough.
      if (url.contains(startUrl)){
        return true;
      }
    }
    return false;
  }
}
