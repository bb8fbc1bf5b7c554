/*
 * Saves the bitmap off the main thread, then reports on the main thread. doInBackground makes the
 * folder and writes a PNG named after the current time in milliseconds, returning the file, or
 * null when anything fails. onPostExecute then either calls the callback with the file or shows
 * the save-failed toast.
 */
package com.km.draw.photodraw.curvytext.font;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.km.draw.photodraw.R;
import com.km.draw.photodraw.curvytext.listener.ImageSaveCallback;
import com.km.draw.photodraw.curvytext.text.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the picture as a PNG into the creations folder (external storage + R.string.image_path,
 * the folder ViewCreationScreen lists) and hands the file to the callback on the main thread.
 */
public class SaveImageTask extends AsyncTask<Void, Void, File> {
    private final Context context;
    private final Bitmap bitmap;
    private final ImageSaveCallback callback;

    public SaveImageTask(Context context, Bitmap bitmap, ImageSaveCallback callback) {
        this.context = context;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    protected File doInBackground(Void... params) {
        // Concatenated with no separator added, so the image_path string has to start with one.
        File folder = new File(Environment.getExternalStorageDirectory() + context.getString(R.string.image_path));
        // The result of mkdirs isn't checked. If the folder can't be made, opening the stream
        // throws, and the IOException handler below returns null.
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress returns false when the PNG can't be written, and that is reported the same
            // way as an IOException.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file : null;
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every path. closeQuietly accepts the null left when the stream never opened.
            StreamUtils.closeQuietly(out);
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file != null) {
            callback.onImageSaved(file);
        } else {
            Toast.makeText(context, R.string.unable_to_save_msg, Toast.LENGTH_SHORT).show();
        }
    }
}
