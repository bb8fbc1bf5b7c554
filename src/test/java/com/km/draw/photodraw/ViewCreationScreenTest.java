package com.km.draw.photodraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Environment;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ViewCreationScreenTest {

    @Test
    public void listsASavedPngAndOpensIt() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory()
                + RuntimeEnvironment.getApplication().getString(R.string.image_path));
        folder.mkdirs();
        File png = TestPictures.png(new File(folder, "drawing.png"), Color.TRANSPARENT, 20, 20);

        ViewCreationScreen screen = Robolectric.buildActivity(ViewCreationScreen.class).setup().get();
        GridView grid = screen.findViewById(R.id.gridView);
        assertEquals(1, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);

        assertEquals(png.getAbsolutePath(), shadowOf(screen).getNextStartedActivity().getStringExtra("imgPath"));
    }
}
