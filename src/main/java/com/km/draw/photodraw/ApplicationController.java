package com.km.draw.photodraw;

import android.app.Application;

import com.d.a.a.a.b.b;
import com.d.a.b.a.d;
import com.d.a.b.c_2;
import com.d.a.b.d_2;
import com.d.a.b.e_2;
import com.d.a.c.e;
import com.km.draw.photodraw.core.ImageLoaderManager;

import java.io.File;

/**
 * Application subclass that keeps a static reference to itself and sets up two separately
 * configured image loaders before any activity starts.
 */
public class ApplicationController extends Application {

    private static ApplicationController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance is assigned before any loader setup, so it is already set if a later
        // step throws.
        instance = this;

        e.a(getApplicationContext(), getString(R.string.uil_cache));
        c_2 defaultOptions = new c_2.a()
                .a(R.drawable.ic_launcher)
                .a()
                .b()
                .a(d.EXACTLY)
                .c();

        e_2 defaultConfiguration = new e_2.a(getApplicationContext())
                .a(5)
                .b(4)
                .a()
                .a(new com.d.a.a.b.a.d())
                .a(new com.d.a.a.b.a.b(10485760))        // 10MB
                .a(new b())
                .a(defaultOptions)
                .b();


        // This first configuration goes to the default loader; the sticker loader below gets a
        // second one that differs by adding its own cache directory.
        d_2.b().a(defaultConfiguration);


        // separate loader for stickers, cached in its own directory
        File cacheDir = e.a(getApplicationContext(), getString(R.string.dexati_stickers) + getString(R.string.cache));
        e_2 config = new e_2.a(getApplicationContext())
                .b(4)
                .a(5)
                .a()
                .a(new com.d.a.a.b.a.d())
                .a(new com.d.a.a.b.a.b(10 * 1024 * 1024))
                .a(new com.d.a.a.a.a.b(cacheDir))
                .a(new b())
                .a(defaultOptions)
                .b();
        ImageLoaderManager.getInstance().init(config);
    }
}
