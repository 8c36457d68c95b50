package com.h.a.z.u.free;

/**
 * Receives the free coins that a provider has granted.
 */
public interface IFreeResultListener {

	void onResult(int coins);
}
