package com.d.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

/** Stand-in for the obfuscated image loader's cache file-name generator (UIL HashCodeFileNameGenerator). */
public class b extends HashCodeFileNameGenerator {
}
