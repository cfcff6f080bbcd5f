/* Stand-in for AndEngine (see README.md): hands out recycled items first, else new ones. */
package org.anddev.andengine.util.pool;

import java.util.ArrayList;

public abstract class GenericPool<T> {
	private final ArrayList<T> mAvailableItems = new ArrayList<T>();

	protected abstract T onAllocatePoolItem();

	public synchronized T obtainPoolItem() {
		if (this.mAvailableItems.isEmpty()) {
			return this.onAllocatePoolItem();
		}
		return this.mAvailableItems.remove(this.mAvailableItems.size() - 1);
	}

	public synchronized void recyclePoolItem(final T pItem) {
		this.mAvailableItems.add(pItem);
	}
}
