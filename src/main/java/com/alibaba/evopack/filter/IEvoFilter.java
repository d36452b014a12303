/*
 * Declares an empty marker interface with no methods or constants.
 */
package com.alibaba.evopack.filter;

public interface IEvoFilter {
	
}
