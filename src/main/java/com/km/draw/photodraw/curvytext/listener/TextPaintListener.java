package com.km.draw.photodraw.curvytext.listener;

import android.graphics.Shader;

/**
 * Receives the texture chosen in the Shader tab.
 */
public interface TextPaintListener {
    void onShaderSelected(Shader shader);
}
