package com.d.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/** Stand-in for the obfuscated image loader's size-limited memory cache (UIL LruMemoryCache). */
public class b extends LruMemoryCache {

    public b(int maxBytes) {
        super(maxBytes);
    }
}
