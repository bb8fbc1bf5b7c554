package com.d.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Stand-in for the obfuscated image loader's configuration: holds a UIL ImageLoaderConfiguration. */
public class e_2 {

    final ImageLoaderConfiguration configuration;

    e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Builder: hands each setting on to UIL's ImageLoaderConfiguration.Builder. */
    public static class a extends ImageLoaderConfiguration.Builder {

        public a(Context context) {
            super(context);
        }

        public a a(int threads) {
            threadPoolSize(threads);
            return this;
        }

        public a b(int priority) {
            threadPriority(priority);
            return this;
        }

        public a a() {
            denyCacheImageMultipleSizesInMemory();
            return this;
        }

        public a a(MemoryCache cache) {
            memoryCache(cache);
            return this;
        }

        public a a(FileNameGenerator generator) {
            diskCacheFileNameGenerator(generator);
            return this;
        }

        public a a(DiskCache cache) {
            diskCache(cache);
            return this;
        }

        public a a(c_2 options) {
            defaultDisplayImageOptions(options.options);
            return this;
        }

        public e_2 b() {
            return new e_2(build());
        }
    }
}
