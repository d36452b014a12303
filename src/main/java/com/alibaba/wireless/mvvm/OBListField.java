/*
 * Observable list field whose mutators change the held list in place. Each change is reported as
 * an IObserableListField record giving kind, start position and count, not as a list snapshot.
 * Mutations are serialized on a private lock. The list must already be set, since every add,
 * remove and clear method dereferences value.
 */
package com.alibaba.wireless.mvvm;

import java.util.Iterator;
import java.util.List;

public class OBListField extends OBField<List> {

	private final Object lock = new Object();

	public void add(Object obj) {
		synchronized (lock) {
			// The index is read before adding, so appending to a three-item list reports INSERT at
			// 3 with count 1.
			int index = value.size();
			boolean isAddSucc = value.add(obj);
			if (isAddSucc)
				notifyListChange(IObserableListField.ChangeState.INSERT, index, 1);
		}
	}

	public void add(int position, Object obj) {
		synchronized (lock) {
			// Positional insert always reports; an out-of-range position throws from the list
			// before any notification.
			value.add(position, obj);
			notifyListChange(IObserableListField.ChangeState.INSERT, position, 1);
		}
	}

	public void addAll(List objs) {
		synchronized (lock) {
			// The count is objs.size(); adding an empty list makes addAll return false, so nothing
			// is sent.
			int startIndex = value.size();
			boolean isAddSucc = value.addAll(objs);
			if (isAddSucc)
				notifyListChange(IObserableListField.ChangeState.INSERT, startIndex, objs.size());
		}
	}

	public void addAll(int position, List objs) {
		synchronized (lock) {
			boolean isAddSucc = value.addAll(position, objs);
			if (isAddSucc)
				notifyListChange(IObserableListField.ChangeState.INSERT, position, objs.size());
		}
	}

	public void remove(Object obj) {
		synchronized (lock) {
			// The index is read before removal; a missing object gives -1, but remove then returns
			// false and nothing is sent. With duplicates, only the first occurrence is removed and
			// reported.
			int index = value.indexOf(obj);
			boolean isDeleteSucc = value.remove(obj);
			if (isDeleteSucc)
				notifyListChange(IObserableListField.ChangeState.REMOVE, index, 1);
		}
	}


	public void remove(int position) {
		synchronized (lock) {
			value.remove(position);
			notifyListChange(IObserableListField.ChangeState.REMOVE, position, 1);
		}
	}

	public void removeAll(List objs) {
		// Sends one REMOVE per match, using its index at that moment: removing b and c from
		// [a,b,c] sends REMOVE at 1, then REMOVE at 1 again. The lock is held per element, not
		// across the iteration.
		for (Iterator it = value.iterator(); it.hasNext(); ) {
			final Object obj = it.next();
			if (objs.contains(obj)) {
				synchronized (lock) {
					int index = value.indexOf(obj);
					it.remove();
					notifyListChange(IObserableListField.ChangeState.REMOVE, index, 1);
				}
			}
		}
	}

	/**
	 * An empty list sends nothing; otherwise one REMOVE starting at 0 covers the old size.
	 */
	public void clear() {
		synchronized (lock) {
			int size = value.size();
			if (size > 0) {
				value.clear();
				notifyListChange(IObserableListField.ChangeState.REMOVE, 0, size);
			}
		}
	}

	/**
	 * Carries no range: position and count are both zero.
	 */
	public void notifyDataSetChanged() {
		notifyListChange(IObserableListField.ChangeState.CHANGE, 0, 0);
	}


	private class ChangeData implements IObserableListField {

		private ChangeState changeState;
		private int startPosition;
		private int itemCount;

		public ChangeData(ChangeState changeState, int startPosition, int itemCount) {
			this.changeState = changeState;
			this.startPosition = startPosition;
			this.itemCount = itemCount;
		}

		@Override
		public ChangeState changeState() {
			return changeState;
		}

		@Override
		public int startPosition() {
			return startPosition;
		}

		@Override
		public int itemCount() {
			return itemCount;
		}
	}

	/**
	 * Unlike OBField.notifyDataChange, this always goes to notifyObservers and sends a fresh
	 * ChangeData instead of a cloned field.
	 */
	public void notifyListChange(IObserableListField.ChangeState state, int startPosition, int itemCount) {
		this.setChanged();
		this.notifyObservers(new ChangeData(state, startPosition, itemCount));
	}
}
