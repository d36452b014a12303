package com.alibaba.wireless.video.publish.model;

import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a paged picker list, bound as $list, and the page last loaded.
 */
public class ListUIModel {

    public OBListField list = new OBListField();

    public int currentPage = 1;

    /**
     * Page 1 replaces the rows. A later page comes with the items of every page so far (the pages
     * are merged into one answer), so only those past the rows shown are added.
     */
    public void build(List<?> items, int page) {
        currentPage = page;
        int shown = page <= 1 || list.get() == null ? 0 : list.get().size();
        List<ViewModelPOJO> rows = new ArrayList<>();
        if (items != null) {
            for (int i = shown; i < items.size(); i++) {
                rows.add(POJOBuilder.build(items.get(i)));
            }
        }
        if (page <= 1) {
            list.set(rows);
        } else {
            list.addAll(rows);
        }
    }

    public void clearData() {
        if (list.get() != null) {
            list.get().clear();
        }
    }

    public boolean isEmpty() {
        return list.get() == null || list.get().isEmpty();
    }

    /** The pojos of the rows shown. */
    public List<Object> items() {
        List<Object> items = new ArrayList<>();
        if (list.get() != null) {
            for (Object row : list.get()) {
                items.add(((ViewModelPOJO) row).getPojo());
            }
        }
        return items;
    }
}
