/*
 * Holds the bottom-bar setup parsed from JSON: invite fields plus an ordered list of tab buttons.
 * Only tabItems takes part in equals and hashCode, so two configs that differ only in invite
 * fields compare equal.
 */
package com.alibaba.wireless.microsupply.home.view.bar;

import java.util.ArrayList;
import java.util.List;

public class BarConfig {

    public String userIdentity;
    public String invitePageUrl;
    public String inviteCode;
    public String inviterLoginId;
    public String scrollToTopImageUrl;
    public List<ButtonRes> tabItems;

    public boolean redirectToInvitePage;
    public boolean redirectToOldInvitePage;

    /**
     * Returns the tab list itself, not a copy, so changes to it change this config; a null
     * tabItems yields a new empty list.
     */
    public List<ButtonRes> generateTaskQueue() {
        if (tabItems != null) {
            return tabItems;
        }
        // 出错？构造一个默认的列表返回吧
        return new ArrayList<>();
    }

    /**
     * True only when tabItems is non-null and every button yields a drawable; an empty list gives
     * true, a null list gives false.
     */
    public boolean checkButtonData() {
        if (tabItems != null) {
            for (int i = 0; i < tabItems.size(); i++) {
                ButtonRes res = tabItems.get(i);
                if (res.getDrawable() == null) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public boolean isInTime() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BarConfig barConfig = (BarConfig) o;

        return tabItems != null ? tabItems.equals(barConfig.tabItems) : barConfig.tabItems == null;
    }

    @Override
    public int hashCode() {
        return tabItems != null ? tabItems.hashCode() : 0;
    }
}
