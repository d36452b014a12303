package com.alibaba.wireless.microsupply.feed.intelligentcopy.sdk.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One marketing scene the smart copy can be written for: its id and the name shown.
 */
public class SceneItemData implements IMTOPDataObject {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
