/*
 * Keeps a list of IndexChangeListener objects and passes an index change to each in the order they
 * were added. It skips the owner given at construction, compared by reference.
 */
package cn.galvizo.data;

import java.util.ArrayList;
import java.util.List;

import cn.galvizo.ctrl.IndexChangeListener;

public final class ListenerBroadcaster
{
	protected List listeners = new ArrayList();
	protected IndexChangeListener owner = null;

	public ListenerBroadcaster(IndexChangeListener owner)
	{
		this.owner = owner;
	}

	public final void notifyListeners(int index)
	{
		for (int i = 0; i < this.listeners.size(); ++i)
		{
			if (this.owner != this.listeners.get(i))
				((IndexChangeListener) this.listeners.get(i)).onIndexChanged(index);
		}
	}

	/**
	 * Null listeners, and listeners already present by equals, are ignored, so each listener is
	 * notified once per change.
	 */
	public final void addListener(IndexChangeListener listener)
	{
		if (listener != null && !this.listeners.contains(listener))
			this.listeners.add(listener);
	}
}
