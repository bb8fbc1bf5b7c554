// Stand-in for the gallery library's GalleryTabActivity (com.km.gallerywithstickerlibrary): a photo
// picker started for a result. It shows the image files of the external Pictures and DCIM folders as a
// grid under the EXTRA_TITLE title; a tap returns RESULT_OK with the String extra "path" (absolute file
// path); Back returns RESULT_CANCELED.
package com.km.gallerywithstickerlibrary.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class GalleryTabActivity extends Activity {

    private final ArrayList<File> images = new ArrayList<>();
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(GalleryConstants.EXTRA_TITLE));
        title.setTextSize(20);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);

        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("No pictures found on this device.");
            empty.setPadding(24, 24, 24, 24);
            root.addView(empty);
        } else {
            cellSize = getResources().getDisplayMetrics().widthPixels / 3;
            GridView grid = new GridView(this);
            grid.setNumColumns(3);
            grid.setAdapter(new ThumbAdapter());
            grid.setOnItemClickListener((parent, view, position, id) -> {
                setResult(RESULT_OK, new Intent().putExtra("path", images.get(position).getAbsolutePath()));
                finish();
            });
            root.addView(grid, new LinearLayout.LayoutParams(-1, -1));
        }
        setContentView(root);
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f);
            } else if (f.getName().toLowerCase(Locale.US).matches(".*\\.(jpe?g|png|webp|gif|bmp)")) {
                images.add(f);
            }
        }
    }

    private class ThumbAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(GalleryTabActivity.this);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setLayoutParams(new AbsListView.LayoutParams(-1, cellSize));
            }
            String path = images.get(position).getAbsolutePath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / Math.max(1, cellSize));
            options.inJustDecodeBounds = false;
            view.setImageBitmap(BitmapFactory.decodeFile(path, options));
            return view;
        }
    }
}
