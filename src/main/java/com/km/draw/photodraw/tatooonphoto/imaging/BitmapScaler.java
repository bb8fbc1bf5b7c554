/*
 * Scales a bitmap to a target size in one of two ways. CROP cuts a centred region of the source
 * that has the target's aspect ratio and stretches it over the whole target. FIT draws the whole
 * source into the largest top-left rectangle of the source's aspect ratio that fits the target.
 * fitBitmap gets both rectangles from the two compute methods and draws one into the other on a
 * new ARGB_8888 bitmap sized to the destination rectangle, so FIT output can be smaller than
 * requested.
 */
package com.km.draw.photodraw.tatooonphoto.imaging;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapScaler {
	public static enum ScaleMode { CROP, FIT }
	
	static public Bitmap fitBitmap(Bitmap bitmap, int newWidth, int newHeight, ScaleMode scaleMode) {
		Rect srcRect = computeSourceRect(bitmap.getWidth(), bitmap.getHeight(), newWidth, newHeight, scaleMode);
		Rect dstRect = computeDestRect  (bitmap.getWidth(), bitmap.getHeight(), newWidth, newHeight, scaleMode);
		Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(scaledBitmap);
		// FILTER_BITMAP_FLAG smooths the resampling when sizes differ.
		canvas.drawBitmap(bitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaledBitmap;
	}
	
	// Computes the source rectangle, filling the destination with it 
	static public Rect computeSourceRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode) {
		if (scaleMode == ScaleMode.CROP) {
			float sa = srcWidth / (float)srcHeight;
			float da = dstWidth / (float)dstHeight;
			// Example: for a 400x200 source and a 100x100 target, aspect 2.0 exceeds 1.0, so the
			// crop is 200 wide from x=100, giving Rect(100,0,300,200).
			if (sa > da) {
				int sdw = (int)(srcHeight * da);
				int x = (srcWidth - sdw) / 2;
				return new Rect(x, 0, x + sdw, srcHeight);
			} else {
				int sdh = (int)(srcWidth / da);
				int y = (srcHeight - sdh) / 2;
				return new Rect(0, y, srcWidth, y + sdh);
			}
		} else {
			return new Rect(0, 0, srcWidth, srcHeight);
		}
	}
	
	// Computes the destination rectangle, given source and destination sizes
	static public Rect computeDestRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode) {
		if (scaleMode == ScaleMode.FIT) {
			float sa = srcWidth / (float)srcHeight;
			float da = dstWidth / (float)dstHeight;
			// Example: for 400x200 into 100x100, the height is 100/2.0=50, giving Rect(0,0,100,50)
			// and a 100x50 output bitmap.
			if (sa > da) {
				int ddh = (int)(dstWidth / sa);
				return new Rect(0, 0, dstWidth, ddh);
			} else {
				int ddw = (int)(dstHeight * sa);
				return new Rect(0, 0, ddw, dstHeight);
			}				
		} else {
			return new Rect(0, 0, dstWidth, dstHeight);
		}		
	}
}
