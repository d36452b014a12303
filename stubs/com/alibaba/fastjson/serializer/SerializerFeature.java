// Stand-in for fastjson (not served): the writing options that callers pass to JSON.toJSONString.
package com.alibaba.fastjson.serializer;

public enum SerializerFeature {
    PrettyFormat
}
