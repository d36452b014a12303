package com.alibaba.wireless.microsupply.feedback.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The model of the getCategoryInfo answer: the feedback categories to pick from.
 */
public class CategoryQueryInfoResult implements IMTOPDataObject {

    private List<SuggestionCategory> suggestionCategories;

    public List<SuggestionCategory> getSuggestionCategories() {
        return suggestionCategories;
    }

    public void setSuggestionCategories(List<SuggestionCategory> suggestionCategories) {
        this.suggestionCategories = suggestionCategories;
    }
}
