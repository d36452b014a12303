/*
 * Plain data holder for a mode list result: a success flag, each mode's key, title, description
 * and selected state, plus selected keys.
 */
package com.alibaba.wireless.microsupply.business_v2.modesetting.sdk.pojo;

import java.util.List;

public class ModeSettingData {
    public List<ModeItem> cybModeList;
    public boolean success;
    public List<String> selectedModeKeys;

    public static class ModeItem {
        public String modeKey;
        public boolean selected;
        public String title;
        public String description;
    }
}
