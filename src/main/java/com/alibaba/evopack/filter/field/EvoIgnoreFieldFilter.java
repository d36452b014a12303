/*
 * Marks a field as excluded when its accessor method or the field itself carries the EvoIgnore
 * annotation, using one stateless shared instance.
 */
package com.alibaba.evopack.filter.field;

import com.alibaba.evopack.annotation.EvoIgnore;
import com.alibaba.evopack.util.EvoFieldInfo;

public class EvoIgnoreFieldFilter implements IEvoFieldFilter {

    private static final EvoIgnoreFieldFilter intance = new EvoIgnoreFieldFilter();

    private EvoIgnoreFieldFilter() {
    }

    public static EvoIgnoreFieldFilter getInstance() {
        return intance;
    }

    @Override
    public boolean process(Class<?> targetClass, EvoFieldInfo field) {
        // A null field always gives false. A field whose method is null still reaches the second
        // check on the field's own annotation.
        return (field != null && field.getMethod() != null && field.getMethod().isAnnotationPresent(EvoIgnore.class))
                || (field != null && field.getAnnotation(EvoIgnore.class) != null);
    }

}
