/*
 * Typed MTOP output object whose payload is a Relation, read back through the overridden getData.
 */
package com.alibaba.wireless.microsupply.common.nav.relation;

import mtopsdk.mtop.domain.BaseOutDo;

public class RelationResponse extends BaseOutDo {
    private Relation data;

    /**
     * Narrows the return type to Relation, so callers need no cast.
     */
    @Override
    public Relation getData() {
        return this.data;
    }

    public void setData(Relation relation) {
        this.data = relation;
    }
}
