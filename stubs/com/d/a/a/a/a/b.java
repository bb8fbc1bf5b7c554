package com.d.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

/** Stand-in for the obfuscated image loader's disk cache in one directory (UIL UnlimitedDiskCache). */
public class b extends UnlimitedDiskCache {

    public b(File dir) {
        super(dir);
    }
}
