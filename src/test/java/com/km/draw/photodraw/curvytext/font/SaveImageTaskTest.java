package com.km.draw.photodraw.curvytext.font;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.km.draw.photodraw.R;
import com.km.draw.photodraw.curvytext.listener.ImageSaveCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveImageTaskTest {

    @Test
    public void writesThePngIntoTheCreationsFolderAndHandsItOn() throws Exception {
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        picture.setPixel(5, 5, Color.RED);
        final List<File> saved = new ArrayList<>();
        SaveImageTask task = new SaveImageTask(RuntimeEnvironment.getApplication(), picture, new ImageSaveCallback() {
            public void onImageSaved(File file) {
                saved.add(file);
            }
        });
        task.execute();
        task.get();
        shadowOf(Looper.getMainLooper()).idle();

        File folder = new File(Environment.getExternalStorageDirectory()
                + RuntimeEnvironment.getApplication().getString(R.string.image_path));
        assertEquals(1, saved.size());
        assertEquals(folder.getCanonicalPath(), saved.get(0).getParentFile().getCanonicalPath());
        Bitmap back = BitmapFactory.decodeFile(saved.get(0).getPath());
        assertEquals(30, back.getWidth());
        assertEquals(Color.RED, back.getPixel(5, 5));
        assertEquals(Color.BLUE, back.getPixel(20, 10));
    }
}
