/*
 * Shared string keys: list decoration and spacing, column span count, and the pull-to-refresh and
 * load-more signals with their completions.
 */
package com.alibaba.wireless.roc.util;

public class RocConst {
    public final static String ROC_EVENT_DECORATION = "decoration"; //双栏的spacing
    public final static String ROC_SPAN_COUNT = "spanCount";        //双栏
    public final static String ROC_SPACING = "spacing";             //双栏
    public final static String ROC_PULL_TO_REFRESH_COMPLETED = "pullToRefreshCompleted"; // 下拉刷新完成
    public final static String ROC_LOAD_MORE = "loadMore";              // 加载下一页
    public final static String ROC_LOAD_MORE_COMPLETED = "loadMoreCompleted";  // 加载下一页完成
}
