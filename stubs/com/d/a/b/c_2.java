package com.d.a.b;

import com.d.a.b.a.d;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/** Stand-in for the obfuscated image loader's display options: holds UIL DisplayImageOptions. */
public class c_2 {

    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    /** Builder: hands each setting on to UIL's DisplayImageOptions.Builder. */
    public static class a extends DisplayImageOptions.Builder {

        public a a(int loadingImage) {
            showImageOnLoading(loadingImage);
            return this;
        }

        public a a() {
            cacheInMemory(true);
            return this;
        }

        public a b() {
            cacheOnDisk(true);
            return this;
        }

        public a a(d scaleType) {
            imageScaleType(ImageScaleType.valueOf(scaleType.name()));
            return this;
        }

        public c_2 c() {
            return new c_2(build());
        }
    }
}
