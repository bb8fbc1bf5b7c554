/*
 * Checks that FontNameParser reads the expected name from a bundled font file, and that five calls
 * leave the process's count of open files unchanged.
 */
package com.km.draw.photodraw.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;

public class FontNameParserTest {

    private static int openFiles() {
        // Counts the entries of /proc/self/fd, one per open descriptor, so this test runs only
        // where that folder exists, as on Linux.
        return new File("/proc/self/fd").list().length;
    }

    @Test
    public void readsTheFullNameAndClosesTheFile() {
        FontNameParser parser = new FontNameParser();
        int before = openFiles();
        for (int i = 0; i < 5; i++) {
            assertEquals("DejaVu Sans Bold", parser.getFontName("src/main/assets/fonts/Chunkfive.otf"));
        }
        assertEquals(before, openFiles());
    }
}
