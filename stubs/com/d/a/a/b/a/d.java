package com.d.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

/** Stand-in for the obfuscated image loader's weak-reference memory cache (UIL WeakMemoryCache). */
public class d extends WeakMemoryCache {
}
