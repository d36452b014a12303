/*
 * Two-level category tree of a supplier's goods: result holds top categories, each with an id, a
 * name and children, and each child carries only an id and a name, so the tree never goes deeper
 * than two levels. Every level implements IMTOPDataObject.
 */
package com.alibaba.wireless.microsupply.supplier.detail.helper;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A supplier's goods categories: each top category with its sub categories.
 */
public class SupplierClazzifyResponseData implements IMTOPDataObject {

    /**
     * Null until set, so callers have to check it before iterating; the same holds for children.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements IMTOPDataObject {
        /**
         * A long that stays 0 when it is never set, for both levels.
         */
        private long catId;
        private String catName;
        private List<ChildrenBean> children;

        public long getCatId() {
            return catId;
        }

        public void setCatId(long catId) {
            this.catId = catId;
        }

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public static class ChildrenBean implements IMTOPDataObject {
            private long catId;
            private String catName;

            public long getCatId() {
                return catId;
            }

            public void setCatId(long catId) {
                this.catId = catId;
            }

            public String getCatName() {
                return catName;
            }

            public void setCatName(String catName) {
                this.catName = catName;
            }
        }
    }
}
