// Stand-in for the gallery library's StickerCategoryActivity (com.km.gallerywithstickerlibrary): a sticker
// picker started for a result. It lists the sticker categories and stickers of the picture server
// (R.string.picture_server_url; stubs/server/PictureServer), the user ticks one or more, and Done returns
// RESULT_OK with "StickerpathList" (ArrayList<String> of the stickers' URLs).
package com.km.gallerywithstickerlibrary.sticker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.km.gallerywithstickerlibrary.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StickerCategoryActivity extends Activity {

    private final ArrayList<CheckBox> boxes = new ArrayList<>();
    private LinearLayout list;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setText("Loading stickers…");
        status.setPadding(24, 24, 24, 24);
        root.addView(status);
        ScrollView scroll = new ScrollView(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1));
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> onDone());
        root.addView(done);
        setContentView(root);
        new LoadTask().execute(getString(R.string.picture_server_url));
    }

    private void onDone() {
        ArrayList<String> paths = new ArrayList<>();
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                paths.add((String) box.getTag());
            }
        }
        if (paths.isEmpty()) {
            Toast.makeText(this, "Tick at least one sticker.", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("StickerpathList", paths));
        finish();
    }

    private static ArrayList<String> readLines(String url) throws IOException {
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    // category -> (sticker URL -> image), read from the picture server
    private class LoadTask extends AsyncTask<String, Void, Map<String, Map<String, Bitmap>>> {
        @Override
        protected Map<String, Map<String, Bitmap>> doInBackground(String... base) {
            Map<String, Map<String, Bitmap>> categories = new LinkedHashMap<>();
            try {
                for (String category : readLines(base[0] + "stickers")) {
                    Map<String, Bitmap> stickers = new LinkedHashMap<>();
                    for (String url : readLines(base[0] + "stickers/" + category)) {
                        try (InputStream in = new URL(url).openStream()) {
                            stickers.put(url, BitmapFactory.decodeStream(in));
                        }
                    }
                    categories.put(category, stickers);
                }
            } catch (IOException e) {
                Log.e("StickerCategory", "picture server", e);
            }
            return categories;
        }

        @Override
        protected void onPostExecute(Map<String, Map<String, Bitmap>> categories) {
            if (categories.isEmpty()) {
                status.setText("No stickers: the picture server can't be reached.");
                return;
            }
            status.setText("Tick the stickers to add");
            for (Map.Entry<String, Map<String, Bitmap>> category : categories.entrySet()) {
                TextView header = new TextView(StickerCategoryActivity.this);
                header.setText(category.getKey());
                header.setPadding(24, 16, 24, 0);
                list.addView(header);
                LinearLayout row = new LinearLayout(StickerCategoryActivity.this);
                for (Map.Entry<String, Bitmap> sticker : category.getValue().entrySet()) {
                    CheckBox box = new CheckBox(StickerCategoryActivity.this);
                    box.setTag(sticker.getKey());
                    box.setCompoundDrawablesWithIntrinsicBounds(null,
                            new BitmapDrawable(getResources(), sticker.getValue()), null, null);
                    boxes.add(box);
                    row.addView(box);
                }
                HorizontalScrollView rowScroll = new HorizontalScrollView(StickerCategoryActivity.this);
                rowScroll.addView(row);
                list.addView(rowScroll);
            }
        }
    }
}
