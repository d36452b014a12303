/*
 * Observable value holder contract: get and set a value, optionally with a tag, notify observers,
 * and report whether the field is two-way bound.
 */
package com.alibaba.wireless.mvvm;

import com.alibaba.wireless.mvvm.observable.Observer;

public interface IObserableField<T> {

	T get();

	void set(T value);

	String getTag();

	void set(Object value, String tag);

	void notifyDataChange();

	void addObserver(Observer observer);

	void deleteObservers();

	boolean isDoubbleBinding();
}
