/*
 * Loads typefaces and lists font files from a fixed set of system directories, naming each file
 * with FontNameParser.
 */
package com.km.draw.photodraw.util;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;

public class FontUtils {

	/**
	 * The path is tried first as a file and then as an asset path. The result is null only if both
	 * attempts throw.
	 */
	public static Typeface loadTypeface(Context context, String path) {
		Typeface typeface;
		try {
			typeface = Typeface.createFromFile(path);
		} catch (Exception e1) {
			try {
				typeface = Typeface.createFromAsset(context.getAssets(), path);
			} catch (Exception e2) {
				typeface = null;
			}
		}

		return typeface;
	}

	/**
	 * Maps font name to file path. A name found again later overwrites the earlier path. The map is
	 * empty when nothing is found.
	 */
	public static HashMap<String, String> listSystemFonts() {
		// The directories are scanned in this order, so a name found in both /system/fonts and
		// /data/fonts ends up mapped to the /data/fonts file. Files the parser gives no name for
		// are skipped.
		String[] rootDirectoryPaths = new String[]{"/system/fonts",
				"/system/font", "/data/fonts"};
		HashMap<String, String> fontNames = new HashMap<String, String>();
		FontNameParser fontNameParser = new FontNameParser();

		for (String rootDirectoryPath : rootDirectoryPaths) {
			File rootDirectory = new File(rootDirectoryPath);
			if (rootDirectory.exists()) {
				File[] fontFiles = rootDirectory.listFiles();
				if (fontFiles != null) {
					for (File fontFile : fontFiles) {
						String fontName = fontNameParser.getFontName(fontFile.getAbsolutePath());
						if (fontName != null) {
							fontNames.put(fontName, fontFile.getAbsolutePath());
						}
					}
				}
			}
		}

		return fontNames;
	}

}
