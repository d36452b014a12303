package com.alibaba.mobileim.channel.itf;

import java.util.ArrayList;

/**
 * Type of one packed field: base type (PackData.FT_*), the length mode of strings and
 * vectors (1, 2 or 4 bytes) and the element types of vectors and maps.
 */
public class FieldType {
    public byte baseType_;
    public int packMode_;
    public ArrayList<FieldType> subType_;
}
