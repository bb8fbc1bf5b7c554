package com.d.a.b.a;

/** Stand-in for the obfuscated image loader's scale type: the UIL ImageScaleType of the same name. */
public enum d {
    EXACTLY
}
