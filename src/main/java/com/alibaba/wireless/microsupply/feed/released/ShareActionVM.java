package com.alibaba.wireless.microsupply.feed.released;

import com.alibaba.wireless.mvvm.util.UIField;

/**
 * One share target of the release-success screen: its id (ReleaseSuccessVM.SHARE_TO_*), the name
 * and icon shown.
 */
public class ShareActionVM {

    private int id;

    @UIField
    public String name;

    @UIField
    public int icon;

    public ShareActionVM(int id, String name, int icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }
}
