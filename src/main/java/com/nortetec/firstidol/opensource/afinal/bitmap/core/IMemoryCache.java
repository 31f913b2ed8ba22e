/*
 * Contract for an in-memory store of bitmaps keyed by string, with lookup, insert, single removal
 * and full clearing.
 */
package com.nortetec.firstidol.opensource.afinal.bitmap.core;

import android.graphics.Bitmap;

public interface IMemoryCache {
	Bitmap get(String key);
	void put(String key, Bitmap value);
	void remove(String key);
	void evictAll();
}
