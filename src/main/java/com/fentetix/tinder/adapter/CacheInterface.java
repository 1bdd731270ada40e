/*
 * Contract for a string-keyed bitmap cache that is initialised, filled, read and cleared.
 */
package com.fentetix.tinder.adapter;

import android.graphics.Bitmap;

public interface CacheInterface {

    void initCache();
    void saveCache(String key, Bitmap value);
    Bitmap getCache(String key);
    void clearData();
}
