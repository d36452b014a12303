// Stand-in for the fastjson library (not served): writing options; PrettyFormat indents, the others change nothing here.
package com.alibaba.fastjson.serializer;

public enum SerializerFeature {
    PrettyFormat,
    WriteClassName,
    DisableCircularReferenceDetect,
    NotWriteDefaultValue,
    NeedClassSchema,
    WriteNullBooleanAsFalse,
    WriteNullIntegerAsZero,
    WriteNullLongAsZero,
    WriteNullShortAsZero,
    WriteNullStringAsEmpty,
    WriteNullBigDecimalAsZero,
    WriteNullBigIntegerAsZero,
    WriteMapNullValue
}
