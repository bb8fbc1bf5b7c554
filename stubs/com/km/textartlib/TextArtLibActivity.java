// Stand-in for the text-art library's TextArtLibActivity (com.km.textartlib): a text editor started for a
// result. It shows the EXTRA_BACKGROUND drawable behind an EditText; Done renders the typed text to a
// transparent PNG in the cache folder and returns RESULT_OK with "textimgurl" (its path). Empty text: it
// says so and stays open.
package com.km.textartlib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TextArtLibActivity extends Activity {

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        int background = getIntent().getIntExtra(TextArtConstants.EXTRA_BACKGROUND, 0);
        if (background != 0) {
            root.setBackgroundResource(background);
        }
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(this);
        editText.setHint("Type your text");
        editText.setTextSize(40);
        column.addView(editText, new LinearLayout.LayoutParams(-1, -2));
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> onDone());
        column.addView(done);
        root.addView(column);
        setContentView(root);
    }

    private void onDone() {
        String text = editText.getText().toString();
        if (text.trim().isEmpty()) {
            Toast.makeText(this, "Please type some text.", Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(editText.getCurrentTextColor());
        paint.setTextSize(editText.getTextSize());
        paint.setTypeface(editText.getTypeface());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = Math.max(1, metrics.descent - metrics.ascent);
        String[] lines = text.split("\n");
        float width = 1;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width), (int) Math.ceil(lineHeight * lines.length),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 0, i * lineHeight - metrics.ascent, paint);
        }
        File file = new File(getCacheDir(), "textart_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Unable to save the text.", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("textimgurl", file.getAbsolutePath()));
        finish();
    }
}
