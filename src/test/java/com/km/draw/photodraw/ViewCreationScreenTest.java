/*
 * Checks the gallery of saved drawings. Each test writes a 20×20 transparent PNG into the folder
 * made from external storage plus the image_path string. It then expects the grid to list the file
 * and to open it with its absolute path in the "imgPath" extra. It also expects a screen first
 * opened empty to pick the drawing up after a pause and resume.
 */
package com.km.draw.photodraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ViewCreationScreenTest {

    /**
     * Creates the folder first, because FileOutputStream cannot create missing parent directories;
     * the file name stays fixed, so each test deals with a single drawing.
     */
    private static File saveDrawing() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory()
                + RuntimeEnvironment.getApplication().getString(R.string.image_path));
        folder.mkdirs();
        return TestPictures.png(new File(folder, "drawing.png"), Color.TRANSPARENT, 20, 20);
    }

    @Test
    public void listsASavedPngAndOpensIt() throws Exception {
        File png = saveDrawing();

        ViewCreationScreen screen = Robolectric.buildActivity(ViewCreationScreen.class).setup().get();
        GridView grid = screen.findViewById(R.id.gridView);
        assertEquals(1, grid.getAdapter().getCount());
        // Clicking position 0 stands for the only drawing listed, and the intent it starts carries
        // that drawing's path.
        shadowOf(grid).performItemClick(0);

        assertEquals(png.getAbsolutePath(), shadowOf(screen).getNextStartedActivity().getStringExtra("imgPath"));
    }

    @Test
    public void aDrawingSavedAfterAnEmptyVisitShowsInTheGrid() throws Exception {
        ActivityController<ViewCreationScreen> controller = Robolectric.buildActivity(ViewCreationScreen.class).setup();
        ViewCreationScreen screen = controller.get();
        // The warning text is shown while the folder holds no drawings.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textWarn).getVisibility());

        saveDrawing();
        // The drawing is written while the screen is open, so only the pause and resume cycle
        // gives the screen a chance to list it again.
        controller.pause().resume();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gridView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.textWarn).getVisibility());
        assertEquals(1, ((GridView) screen.findViewById(R.id.gridView)).getAdapter().getCount());
    }
}
