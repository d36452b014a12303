// Stand-in for the plugin-framework SDK (not served): marks a plugin method callable under the action name.
package com.alibaba.tboot.plugin.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Action {
    String action();
}
