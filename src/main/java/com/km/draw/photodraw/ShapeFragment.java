/*
 * Shows a three-column grid of remote thumbnails and turns a tap into a local file. showCategory
 * cancels any running ListTask, empties the grid and starts a new ListTask. That task reads the
 * category's list of addresses, then downloads each picture and passes back a small decoded copy.
 * onProgressUpdate adds each address and thumbnail to two lists that share indexes, and the
 * adapter draws from them. A tap reads urls at the grid position and starts a DownloadTask, which
 * fetches the full bytes into the cache folder and gives the file's path to the listener.
 */
package com.km.draw.photodraw;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.km.gallerywithstickerlibrary.gallery.listener.ImageSelectionListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

/**
 * Remote picture chooser drawn into a host layout (not an Android Fragment): showCategory(category) shows
 * the category's pictures from the picture server (R.string.picture_server_url, "pictures/<category>"
 * lists one URL a line); a tapped picture is downloaded to a local file whose path goes to the
 * listener.
 */
public class ShapeFragment {
    /**
     * Fixed grid row height in pixels, and also the target short side that ListTask divides by
     * when it picks the decode sample size.
     */
    private static final int THUMB_SIZE = 200;
    private final Activity activity;
    private final ImageSelectionListener listener;
    /**
     * urls and thumbs grow together, so index i of each belongs to the same grid cell.
     * onProgressUpdate adds to both or to neither, and showCategory clears both.
     */
    private final ArrayList<String> urls = new ArrayList<>();
    private final ArrayList<Bitmap> thumbs = new ArrayList<>();
    private final BaseAdapter adapter;
    /**
     * The list load now in progress, kept so the next showCategory can cancel it before it adds
     * pictures from the old category.
     */
    private ListTask listTask;

    public ShapeFragment(Activity activity, RelativeLayout container, ImageSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
        GridView grid = new GridView(activity);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            public int getCount() {
                // Counts thumbs, which always has as many entries as urls, so getItem and the
                // click handler can index urls at any shown position.
                return thumbs.size();
            }

            public Object getItem(int position) {
                return urls.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell when there is one. Every cell this adapter creates is
                // an ImageView, so the cast holds.
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(ShapeFragment.this.activity);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, THUMB_SIZE));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setImageBitmap(thumbs.get(position));
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap starts its own download on the thread pool, so it runs alongside a list
                // load that may still be going instead of queueing behind it.
                new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urls.get(position));
            }
        });
        container.addView(grid, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the pictures of a category ("nature", "forest", "taj", "waterfall"). */
    public void showCategory(String category) {
        // cancel(true) can't recall progress already posted. That is why onProgressUpdate checks
        // its own task's isCancelled before adding anything.
        if (listTask != null) {
            listTask.cancel(true);
        }
        urls.clear();
        thumbs.clear();
        // Empties the grid at once, before any picture of the new category arrives.
        adapter.notifyDataSetChanged();
        listTask = new ListTask();
        // The base address is joined with no separator added. For category "forest" the request
        // goes to the base string followed by "pictures/forest", so the base has to end with a
        // slash.
        listTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.getString(R.string.picture_server_url) + "pictures/" + category);
    }

    /**
     * Reads the whole response into memory in 8 KB chunks. The stream is closed in finally on
     * success and on failure, and an IOException goes back to the caller.
     */
    private static byte[] read(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private void showError() {
        Toast.makeText(activity, R.string.unable_to_load_file, Toast.LENGTH_SHORT).show();
    }

    /** Reads the list, then each picture as a thumbnail, handing them on one by one. */
    private class ListTask extends AsyncTask<String, Object, Boolean> {
        protected Boolean doInBackground(String... params) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(params[0]).openStream(), "UTF-8"));
                ArrayList<String> list = new ArrayList<>();
                for (String line; (line = reader.readLine()) != null; ) {
                    // Lines are trimmed, and empty ones are dropped so that no request is made for
                    // a blank address.
                    if (line.trim().length() > 0) list.add(line.trim());
                }
                reader.close();
                for (String url : list) {
                    // Cancellation is checked once per picture, so a cancelled load stops before
                    // its next download.
                    if (isCancelled()) break;
                    byte[] data = read(url);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // First pass: reads only the width and height, without building a bitmap.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    // Sample size is the short side divided by 200, at least 1. For 1600x1200 that
                    // is 6, which BitmapFactory rounds down to the power of two 4, giving 400x300.
                    // A 150x150 picture gives 0, raised to 1.
                    options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / THUMB_SIZE);
                    options.inJustDecodeBounds = false;
                    // The bitmap is null when the bytes can't be decoded. onProgressUpdate skips
                    // such pairs, so the two lists stay matched.
                    publishProgress(url, BitmapFactory.decodeByteArray(data, 0, data.length, options));
                }
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        protected void onProgressUpdate(Object... values) {
            if (!isCancelled() && values[1] != null) {
                urls.add((String) values[0]);
                thumbs.add((Bitmap) values[1]);
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * AsyncTask doesn't call onPostExecute for a cancelled task, so switching category never
         * shows the error toast.
         */
        protected void onPostExecute(Boolean ok) {
            if (!ok) showError();
        }
    }

    /** Saves the picture under the app's cache folder and hands the file's path on. */
    private class DownloadTask extends AsyncTask<String, Void, File> {
        protected File doInBackground(String... params) {
            try {
                File dir = new File(activity.getCacheDir(), "remote");
                dir.mkdirs();
                // Everything up to "/pictures/" is dropped and the remaining slashes become
                // underscores, so ".../pictures/forest/a.jpg" is saved as "forest_a.jpg". Tapping
                // the same picture again overwrites that file.
                File file = new File(dir, params[0].replaceAll("^.*/pictures/", "").replace('/', '_'));
                FileOutputStream out = new FileOutputStream(file);
                // The full download finishes before anything is written. A failed read throws
                // before write, which leaves the empty file that the stream has just created.
                out.write(read(params[0]));
                out.close();
                return file;
            } catch (IOException e) {
                return null;
            }
        }

        protected void onPostExecute(File file) {
            if (file == null) {
                showError();
            } else {
                // Runs on the main thread with the absolute path of the saved file.
                listener.onImageSelected(file.getAbsolutePath());
            }
        }
    }
}
