// Stand-in for the Dinamic template SDK (not served): marks a constructor's setter with the template attributes it takes.
package com.taobao.android.dinamic.dinamic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DinamicAttr {
    String[] attrSet();
}
