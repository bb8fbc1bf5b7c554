package com.d.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Stand-in for the obfuscated image loader itself: a UIL ImageLoader under the obfuscated names. */
public class d_2 extends ImageLoader {

    private static volatile d_2 instance;

    protected d_2() {
    }

    /** The default loader. */
    public static d_2 b() {
        if (instance == null) {
            synchronized (d_2.class) {
                if (instance == null) {
                    instance = new d_2();
                }
            }
        }
        return instance;
    }

    public void a(e_2 configuration) {
        init(configuration.configuration);
    }

    /** Loads the image at the URI (file://, http://, drawable://, assets://) on the calling thread. */
    public Bitmap a(String uri) {
        return loadImageSync(uri);
    }

    public void c() {
        stop();
    }

    public void d() {
        clearMemoryCache();
    }
}
