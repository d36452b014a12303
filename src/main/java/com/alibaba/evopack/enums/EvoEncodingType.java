/*
 * Enum whose single constant carries the charset name "utf-8", returned by getType.
 */
package com.alibaba.evopack.enums;

public enum EvoEncodingType {
    
    UTF_8("utf-8");

    private String type;

    EvoEncodingType(String t){
        this.type = t;
    }

    public String getType() {
        return this.type;
    }
}
