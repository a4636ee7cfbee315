/*
 * Exposes an Android Lifecycle and lets callers add or remove observers on it.
 */
package com.evrirex.meta.base.live.framework.interfaces;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

public interface ILifecycle {
	Lifecycle getLifecycleOwner();

	void addObserver(LifecycleObserver observer);

	void removeObserver(LifecycleObserver observer);
}
