package com.km.draw.photodraw.curvytext.text;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {
    /**
     * Closes the stream if there is one; a failure to close is ignored.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }
}
