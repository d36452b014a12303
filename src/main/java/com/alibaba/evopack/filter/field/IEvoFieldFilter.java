/*
 * Contract for deciding whether a given field of a target class should be excluded.
 */
package com.alibaba.evopack.filter.field;

import com.alibaba.evopack.util.EvoFieldInfo;

public interface IEvoFieldFilter {
	
    boolean process(Class<?> targetClass, EvoFieldInfo field);

}
