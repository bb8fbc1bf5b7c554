/*
 * Sets up app-wide image loading when the process starts. It keeps a static reference to itself,
 * then builds two Universal Image Loader configurations that share the same display options: the
 * launcher icon while loading, memory and disk caching, and exact scaling. The first configuration
 * initialises the library's global ImageLoader singleton. The second, with an unlimited disk cache
 * in its own directory, goes to ImageLoaderManager. Both are initialised here, before any screen
 * asks them to load an image.
 */
package com.km.draw.photodraw;

import android.app.Application;

import com.km.draw.photodraw.core.ImageLoaderManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ApplicationController extends Application {

    /**
     * Assigned in onCreate, so it stays null until the Application object has been created.
     */
    private static ApplicationController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The returned directory is not kept; only the sticker configuration below passes a disk
        // cache directory explicitly.
        StorageUtils.getOwnCacheDirectory(getApplicationContext(), getString(R.string.uil_cache));
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        ImageLoaderConfiguration defaultConfiguration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(5)
                .threadPriority(4)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCache(new LruMemoryCache(10485760))        // 10MB
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(defaultOptions)
                .build();


        // ImageLoader must be initialised once before any load call, such as the loadImageSync
        // call in DrawOverPictureActivity's StickerLoadTask.
        ImageLoader.getInstance().init(defaultConfiguration);


        // separate loader for stickers, cached in its own directory
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), getString(R.string.dexati_stickers) + getString(R.string.cache));
        // 10 * 1024 * 1024 is 10,485,760 bytes, the same memory limit as the default loader; what
        // differs is the UnlimitedDiskCache rooted at cacheDir.
        ImageLoaderConfiguration stickerConfiguration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(4)
                .threadPoolSize(5)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCache(new LruMemoryCache(10 * 1024 * 1024))
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoaderManager.getInstance().init(stickerConfiguration);
    }
}
