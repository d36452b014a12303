/*
 * Payload of the mode responses: the offered modes in cybModeList, each with a key, title,
 * description and selected flag, plus the keys currently selected.
 */
package com.alibaba.wireless.microsupply.modesetting.sdk.pojo;

import java.util.List;

/**
 * 模式设置模块
 */

public class ModeSettingData {

    public boolean success;
    public List<ModeItem> cybModeList;
    public List<String>  selectedModeKeys;

    public static class ModeItem {
        public String description;
        public String modeKey;
        public boolean selected;
        public String title;
    }
}
