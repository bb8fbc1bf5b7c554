package com.d.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/** Stand-in for the obfuscated image loader's storage helper: hands on to UIL's StorageUtils. */
public class e {

    /** The app's own cache directory of that name (created when missing). */
    public static File a(Context context, String dir) {
        return StorageUtils.getOwnCacheDirectory(context, dir);
    }
}
