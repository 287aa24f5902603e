/*
 * Checks that the grid on tab 2 of MainActivity gives each child grid layout-animation parameters
 * by row and column. It schedules a layout animation and then draws once, because the parameters
 * are attached to the children only during that draw.
 */
package com.galdeto.scanner.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.animation.GridLayoutAnimationController;

import com.galdeto.scanner.AppTest;
import com.galdeto.scanner.MainActivity;
import com.galdeto.scanner.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class GridRecyclerViewTest extends AppTest {

    @Test
    public void broadcasterGridAnimatesByRowAndColumn() {
        MainActivity activity = start(MainActivity.class, null);
        GridRecyclerView grid = tab(activity, 2).findViewById(R.id.list);
        row(grid, 0);
        grid.scheduleLayoutAnimation();
        // Without this draw, layoutAnimationParameters would not yet be set on the children.
        grid.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));

        // Four broadcasters in two columns: rows 0 and 1.
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            GridLayoutAnimationController.AnimationParameters parameters = (GridLayoutAnimationController.AnimationParameters)
                    grid.getChildAt(i).getLayoutParams().layoutAnimationParameters;
            assertEquals(2, parameters.columnsCount);
            assertEquals(2, parameters.rowsCount);
            // Index i maps row-major into two columns; for example, child 3 is column 1, row 1.
            assertEquals(i % 2, parameters.column);
            assertEquals(i / 2, parameters.row);
        }
    }
}
