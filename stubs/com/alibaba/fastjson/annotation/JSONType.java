// Stand-in for the fastjson library (not served): class-level JSON settings (type name, features); read by nothing here.
package com.alibaba.fastjson.annotation;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface JSONType {
    String typeName() default "";

    SerializerFeature[] serialzeFeatures() default {};
}
