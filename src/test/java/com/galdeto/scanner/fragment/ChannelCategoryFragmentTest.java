/*
 * Checks MainActivity's channel category tab: it shows seven rows with "All" first counting all 15
 * channels and "HD" last, and a tap on a category starts DetailsActivity with type
 * "ChannelsDetails" and that category's name.
 */
package com.galdeto.scanner.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.galdeto.scanner.AppTest;
import com.galdeto.scanner.MainActivity;
import com.galdeto.scanner.R;
import com.galdeto.scanner.activity.DetailsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChannelCategoryFragmentTest extends AppTest {

    @Test
    public void categoriesShowCountsAllFirstHdLastAndATapOpensTheCategory() {
        MainActivity activity = start(MainActivity.class, null);
        // Index 1 selects the second tab, the category list.
        RecyclerView list = tab(activity, 1).findViewById(R.id.list);

        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("All", text(row(list, 0), R.id.title));
        assertEquals("15 Channels", text(row(list, 0), R.id.txtCount));
        assertEquals("News", text(row(list, 4), R.id.title));
        assertEquals("HD", text(row(list, 6), R.id.title));
        // HD counts 4 channels, which is the same count the HD type filter gives in
        // DataManagerTest.
        assertEquals("4 Channels", text(row(list, 6), R.id.txtCount));

        row(list, 4).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Both the target class and the extras are checked, because DetailsActivity chooses its
        // page from the type extra.
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ChannelsDetails", intent.getStringExtra("type"));
        assertEquals("News", intent.getStringExtra("name"));
    }
}
