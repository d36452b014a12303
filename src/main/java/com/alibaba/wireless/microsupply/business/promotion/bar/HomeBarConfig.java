/*
 * Holds time-windowed bottom bar configurations. getCurrentConfig picks the first one whose window
 * contains the current server time. Each BarConfig pairs a ConfigTime with a HomeBarButton of five
 * button resources; generateTaskQueue lists them in a fixed order, and checkButtonData tests that
 * the required buttons have drawables.
 */
package com.alibaba.wireless.microsupply.business.promotion.bar;

import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.ArrayList;
import java.util.List;

public class HomeBarConfig {

    public List<BarConfig> onlineConfig;

    /**
     * When windows overlap, list order decides. Returns null if the list is null or no entry is in
     * time.
     */
    public BarConfig getCurrentConfig() {
        //时间有重合的情况？用第一个才配置的
        if (onlineConfig != null) {
            for (BarConfig config : onlineConfig) {
                if (config.isInTime()) {
                    return config;
                }
            }
        }
        return null;
    }


    public static class BarConfig {
        public ConfigTime time;
        public HomeBarButton bar;

        /**
         * The window is half-open: with start 100 and end 200, time 199 is in and 200 is out. A
         * missing time is never in range.
         */
        public boolean isInTime() {
            long currentTime = TimeStampManager.getServerTime();
            return time != null && time.getStartTime() <= currentTime && time.getEndTime() > currentTime;
        }

        /**
         * Returns an empty list when bar is null; otherwise the list can hold null entries.
         */
        public List<ButtonRes> generateTaskQueue() {
            return bar != null ? bar.generateTaskQueue() : new ArrayList<ButtonRes>();
        }

        /**
         * True only when homepage, wangWang, stockGoods and profile are all present with a
         * drawable; supplier is not checked.
         */
        public boolean checkButtonData() {
            return !(bar == null || bar.homepage == null || bar.wangWang == null || bar.stockGoods == null || bar.profile == null || bar.homepage.getDrawable() == null || bar.wangWang.getDrawable() == null || bar.stockGoods.getDrawable() == null || bar.profile.getDrawable() == null);
        }
    }


    /**
     * Both times default to 0, which makes an empty window that is never in time.
     */
    public static class ConfigTime {
        private long startTime;
        private long endTime;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }


    public static class HomeBarButton {
        public ButtonRes homepage;
        public ButtonRes supplier;
        public ButtonRes wangWang;
        public ButtonRes stockGoods;
        public ButtonRes profile;

        /**
         * Fixed order: homepage, supplier, wangWang, stockGoods, profile. Null buttons are added
         * as they are.
         */
        private List<ButtonRes> generateTaskQueue() {
            List<ButtonRes> tasks = new ArrayList<>();
            tasks.add(homepage);
            tasks.add(supplier);
            tasks.add(wangWang);
            tasks.add(stockGoods);
            tasks.add(profile);
            return tasks;
        }

    }

}
