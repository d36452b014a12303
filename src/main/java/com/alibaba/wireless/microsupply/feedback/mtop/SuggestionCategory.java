/*
 * A feedback category from the getCategoryInfo answer, held as a plain bean with an id and a name;
 * id reads 0 and name null until set.
 */
package com.alibaba.wireless.microsupply.feedback.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A feedback category of the getCategoryInfo answer.
 */
public class SuggestionCategory implements IMTOPDataObject {

    private long id;

    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
