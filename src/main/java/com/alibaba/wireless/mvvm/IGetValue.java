/*
 * Supplies a value on demand; OBField's linkField methods call it to recompute a derived field.
 */
package com.alibaba.wireless.mvvm;

public interface IGetValue {

	Object get();
}
