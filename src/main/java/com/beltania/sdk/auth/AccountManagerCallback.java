package com.beltania.sdk.auth;

import java.lang.ref.WeakReference;

/** An account manager callback that holds its target weakly, so a finished activity can go. */
public abstract class AccountManagerCallback<T, V> implements android.accounts.AccountManagerCallback<V> {
	/**
	 * Subclasses must handle get() returning null after the target is collected.
	 */
	protected final WeakReference<T> mRef;

	public AccountManagerCallback(T target) {
		mRef = new WeakReference<>(target);
	}
}
